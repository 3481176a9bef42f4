/*
 * Wraps a single short_number string parsed from JSON, with only a getter.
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
