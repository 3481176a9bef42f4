/*
 * Reads a purchase time sent as epoch seconds in a string and formats it as a year-month-day date
 * for display.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.ele.base.utils.TimeUnits;

public class Purchase {

    /**
     * Uses one shared formatter with the device's default locale.
     */
    private static final SimpleDateFormat DATE_FORMAT
            = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

    @SerializedName("purchase_time")
    private String purchaseTime;

    @SerializedName("target_url")
    private String targetUrl;

    public String getPurchaseDate() {
        String date = "";
        try {
            // Converts seconds to milliseconds before building the Date. A null or non-numeric
            // time makes parseLong throw NumberFormatException, and the method then returns "".
            long time = TimeUnits.SECONDS.toMillis(Long.parseLong(purchaseTime));
            date = DATE_FORMAT.format(new Date(time));
        } catch (NumberFormatException ignored) {
        }
        return date;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

}
