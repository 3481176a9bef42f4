/*
 * A Serializable phone-number notice from JSON, with a modified flag and alert text. The field
 * alterText and its getter carry the alert_text key.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneAlert implements Serializable{
    @SerializedName("phone_number")
    String phoneNumber;
    @SerializedName("modified")
    boolean isModified;
    @SerializedName("alert_text")
    String alterText;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isModified() {
        return isModified;
    }

    public String getAlterText() {
        return alterText;
    }
}
