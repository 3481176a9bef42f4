/*
 * Holds a piece of text with its color and font size, read from color, text and font_size; without
 * setters, values arrive through deserialization or subclasses.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColoredText implements Serializable {
    @SerializedName("color")
    protected String color; // 字体颜色
    @SerializedName("text")
    protected String text; // 字符
    @SerializedName("font_size")
    protected int size; // 字号

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public int getSize() {
        return size;
    }
}
