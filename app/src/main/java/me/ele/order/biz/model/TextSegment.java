/*
 * Gson-mapped piece of text with its own colour, size, boldness, background and scheme; the text
 * and bold values can also be overwritten after parsing through the two setters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TextSegment {
    @SerializedName("scheme")
    private String scheme;

    @SerializedName("text")
    private String text;

    @SerializedName("color")
    private String color;

    /**
     * Zero when the key is absent.
     */
    @SerializedName("size")
    private int size;

    @SerializedName("bold")
    private boolean bold;

    @SerializedName("background_color")
    private String backgroundColor;

    /**
     * Unlike the other keys this one is camelCase, so the JSON must use exactly "timeCountDown";
     * the field is false when the key is absent.
     */
    @SerializedName("timeCountDown")
    private boolean timeCountDown;

    public boolean isTimeCountDown() {
        return timeCountDown;
    }

    public String getScheme() {
        return scheme;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public int getSize() {
        return size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
