/*
 * Gson model for one styled text run: its text, color and background color. The background key is
 * the snake_case "background_color", unlike the "backgroundColor" key in TagFlag.
 */
package me.ele.orderdetail.mtop.model;

import com.google.gson.annotations.SerializedName;

public class CommonText {
    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;

    @SerializedName("background_color")
    public String backgroundColor;

    public String getText() {
        return text;
    }

    public String getColor() {
        return color;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }
}
