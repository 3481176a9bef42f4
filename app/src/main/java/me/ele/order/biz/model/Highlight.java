/*
 * One fragment of highlighted text with an optional color string, filled by Gson and joined into a
 * styled line by OrderStatusInfo.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class Highlight {

    @SerializedName("text")
    private String text;
    @SerializedName("color")
    private String color;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
