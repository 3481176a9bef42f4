/*
 * Holds a Gson-bound delivery label and turns its colour strings into Android colour ints. Every
 * colour goes through the one helper, parse, which falls back to a per-field default instead of
 * throwing.
 */
package me.ele.shopping.biz.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A delivery label: its text, text colour, optional left-to-right gradient and border colour,
 * each colour given as a "#RRGGBB" string.
 */
public class DeliveryTip implements Serializable {

    @SerializedName("text")
    private String text;

    @SerializedName("text_color")
    private String textColor;

    @SerializedName("gradient")
    private List<String> gradient;

    @SerializedName("border")
    private String border;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        // A missing or unreadable text_color gives black, while the gradient entries and the
        // border fall back to transparent.
        return parse(textColor, Color.BLACK);
    }

    public List<String> getGradient() {
        return gradient;
    }

    /**
     * Gives one int per gradient string, in list order, and an empty array when gradient is
     * absent. An unparsable entry becomes transparent rather than being dropped, so the length
     * always matches the list.
     */
    public int[] getGradientList() {
        if (gradient == null) {
            return new int[0];
        }
        int[] colors = new int[gradient.size()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = parse(gradient.get(i), Color.TRANSPARENT);
        }
        return colors;
    }

    public int getBorder() {
        return parse(border, Color.TRANSPARENT);
    }

    /**
     * Adds the leading '#' when it is missing, so "FF0000" and "#FF0000" parse alike.
     * Color.parseColor throws IllegalArgumentException on malformed input, and that case returns
     * fallback.
     */
    private static int parse(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
