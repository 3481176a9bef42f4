/*
 * Mutable styled-text holder that Gson fills from the size, color, background_color and text keys.
 * Style values stay strings exactly as received, since nothing here parses or validates them. The
 * setters accept any value, including null.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class StyledText2 {
    @SerializedName("size")
    private String size;

    @SerializedName("color")
    private String color;

    @SerializedName("background_color")
    private String backgroundColor;

    @SerializedName("text")
    private String text;

    public String getSize() {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
