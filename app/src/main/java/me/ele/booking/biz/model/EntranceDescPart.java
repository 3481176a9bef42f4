/*
 * One segment of the v2 entrance description, consumed by EntranceDescription.buildEntranceDesc.
 * That method turns size into sp and parses color, and style 1 adds strikethrough.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntranceDescPart implements Serializable {

    @SerializedName("size")
    private int size;

    @SerializedName("text")
    private String text;

    @SerializedName("style")
    private int style;

    @SerializedName("color")
    private String color;

    EntranceDescPart() {
    }

    public int getSize() {
        return size;
    }

    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }

    public String getColor() {
        return color;
    }
}
