/*
 * Holds a phone number read by Gson, with an integer flag exposed as a boolean.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class NinjaPhone {

    @SerializedName("is_ninja")
    private int isNinja;

    @SerializedName("phone_number")
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Only exactly 1 is true, and a missing key leaves 0, which gives false.
     */
    public boolean isNinja() {
        return isNinja == 1;
    }
}
