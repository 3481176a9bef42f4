/*
 * Gson model for a small label: text plus color and background color strings, read from the keys
 * "text", "color" and "backgroundColor". The colors are stored as given, with no format check
 * here. OrderDetailCancelRetainAction uses it as its flag.
 */
package me.ele.orderdetail.mtop.model;

import com.google.gson.annotations.SerializedName;

public class TagFlag {
    @SerializedName("text")
    public String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @SerializedName("color")
    public String color;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @SerializedName("backgroundColor")
    public String backgroundColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

}
