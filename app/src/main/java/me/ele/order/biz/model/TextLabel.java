/*
 * Describes one styled text segment read from JSON: its text, color, int size, bold flag,
 * background color, a count-down flag and a scheme. Only text and bold can be changed after
 * parsing; the other values come from the JSON alone.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TextLabel {

    /**
     * 文字
     */
    @SerializedName("text")
    private String text;

    /**
     * 文字颜色
     */
    @SerializedName("color")
    private String color;

    /**
     * 文字size
     */
    @SerializedName("size")
    private int size;

    /**
     * 是否加粗
     */
    @SerializedName("bold")
    private boolean bold;

    /**
     * 背景色
     */
    @SerializedName("background_color")
    private String backgroundColor;

    /**
     * Unlike the other keys here, this one is camelCase, and the JSON must spell it exactly that
     * way for it to bind.
     */
    @SerializedName("timeCountDown")
    private boolean timeCountDown ;

    @SerializedName("scheme")
    private String scheme ;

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
