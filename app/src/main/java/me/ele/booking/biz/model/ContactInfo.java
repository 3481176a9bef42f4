/*
 * Holds a title, phone and subtitle that Gson reads from the title, phone and sub_title keys;
 * there are no setters, so only deserialization fills them.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("phone")
    private String phone;
    @SerializedName("sub_title")
    private String subTitle;

    public String getTitle() {
        return title;
    }

    public String getPhone() {
        return phone;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
