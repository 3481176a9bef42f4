/*
 * Pairs a text with a color string, both read from JSON and both replaceable through setters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ColoredText {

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
