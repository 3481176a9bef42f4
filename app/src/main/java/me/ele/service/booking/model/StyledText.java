/*
 * Maps the color, text and font_size JSON keys onto a color string, text and integer size, which
 * callers read through getters.
 */
package me.ele.service.booking.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 带样式的文本
 */

public class StyledText implements Serializable {
    @SerializedName("color")
    protected String color;
    @SerializedName("text")
    protected String text;
    /**
     * The size stays 0 when font_size is missing from the JSON.
     */
    @SerializedName("font_size")
    protected int size;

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
