package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One sale window of a food, in server UTC seconds, as compared with FoodWithSpecs' server_utc.
 * toString gives the text shown for the next window, as start-end in local HH:mm.
 */
public class SaleTimeRange implements Serializable {

    @SerializedName("begin")
    private int begin;

    @SerializedName("end")
    private int end;

    public int getBegin() {
        return begin;
    }

    public int getEnd() {
        return end;
    }

    @Override
    public String toString() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return format.format(new Date(begin * 1000L)) + "-" + format.format(new Date(end * 1000L));
    }
}
