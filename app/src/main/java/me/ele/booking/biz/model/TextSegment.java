/*
 * One styled run of badge text: a color string, the text and a font size; size stays 0 when
 * font_size is absent.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextSegment implements Serializable {
    @SerializedName("color")
    protected String color;

    @SerializedName("text")
    protected String text;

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
