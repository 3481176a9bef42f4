package me.ele.wm.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colour text helpers for the takeout pages.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    /**
     * True for a colour Color.parseColor reads, such as "#FF5500" or "red".
     */
    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        try {
            Color.parseColor(color);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The colour's value; call isValidColor first, as an invalid colour throws.
     */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }
}
