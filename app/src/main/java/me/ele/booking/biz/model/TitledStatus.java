/*
 * Availability plus main and sub titles; here is_available is read as a JSON boolean rather than
 * an int flag.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitledStatus implements Serializable {
    @SerializedName("is_available")
    private boolean is_available;
    @SerializedName("main_title")
    private String main_title;
    @SerializedName("sub_title")
    private String sub_title;

    public boolean isAvailable() {
        return is_available;
    }

    public String getMainTitle() {
        return main_title;
    }

    public String getSubTitle() {
        return sub_title;
    }
}
