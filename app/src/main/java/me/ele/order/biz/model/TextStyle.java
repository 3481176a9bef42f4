/*
 * Holds a text with its size, color and background color read from JSON, all kept as strings and
 * each with a setter. The size is a string here, unlike the int size of TextLabel.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class TextStyle {
    @SerializedName("text")
    private String text;
    @SerializedName("size")
    private String size;
    @SerializedName("color")
    private String color;
    @SerializedName("background_color")
    private String backgroundColor;

    public String getText() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getSize() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
