/*
 * Describes one styled text piece from JSON: the text, its font color, background color, size,
 * boldness, a scheme and whether a countdown is shown. Only the text and the bold flag can be
 * changed after parsing.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class StyledText {

    /**
     * 是否显示倒计时
     */
    @SerializedName("timeCountDown")
    private boolean timeCountDown;
    /**
     * 字体颜色
     */
    @SerializedName("color")
    private String color;
    /**
     * 文本
     */
    @SerializedName("text")
    private String text;
    /**
     * 背景色
     */
    @SerializedName("background_color")
    private String backgroundColor;
    /**
     * 字体大小
     */
    @SerializedName("size")
    private int size;
    /**
     * 是否加粗
     */
    @SerializedName("bold")
    private boolean bold;
    /**
     * schema
     */
    @SerializedName("scheme")
    private String scheme;

    /**
     * Reads the camelCase timeCountDown key, unlike the snake_case keys of the other fields, and
     * is false when the key is absent.
     */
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

    /**
     * Returns zero when the JSON has no size key, as Gson leaves the int at its default.
     */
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
