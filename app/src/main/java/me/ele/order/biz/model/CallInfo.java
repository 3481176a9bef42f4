/*
 * Holds a phone number read by Gson, plus a flag that counts as set only when is_ninja equals
 * exactly 1.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class CallInfo {
    @SerializedName("phone_number")
    private String phoneNumber;
    @SerializedName("is_ninja")
    private int ninja;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isNinja() {
        return ninja == 1;
    }

}
