/*
 * Rider phone number and an is_ninja flag, parsed by Gson.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RiderContact {
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("is_ninja")
    private int isNinja;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isNinja() {
        // True only for the value 1.
        return isNinja == 1;
    }
}
