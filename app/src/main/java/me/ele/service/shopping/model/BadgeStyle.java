/*
 * Gson-bound holder for a badge's text plus its background, text and border colour strings, with
 * JSON keys matching the field names.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BadgeStyle implements Serializable {

    @SerializedName("text")
    public String text;

    @SerializedName("bgColor")
    public String bgColor;

    @SerializedName("textColor")
    public String textColor;

    @SerializedName("borderColor")
    public String borderColor;

}
