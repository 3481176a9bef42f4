/*
 * Gson-mapped holder for one short number string read from the short_number key.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ShortNumber {
    @SerializedName("short_number")
    private String shortNumber;

    public String getShortNumber() {
        return shortNumber;
    }
}
