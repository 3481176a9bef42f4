/*
 * Turns loose hex color strings into the "#AARRGGBB" form that Color.parseColor accepts, then
 * parses them with a fallback. normalizeColor accepts 3, 6 or 8 hex digits with or without a
 * leading '#', and gives the 3- and 6-digit forms full alpha FF. parseColorOr returns the caller's
 * fallback when normalization yields null or parsing throws.
 */
package me.ele.newretail.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 *
 * 颜色相关的工具方法
 *
 */
public class ColorUtil {
    private static transient IpChange $ipChange;

    @ColorInt
    public static int parseColorOr(String color, @ColorInt int whenFailed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14332")) {
            return ((Integer) change.ipc$dispatch("14332", new Object[]{color, Integer.valueOf(whenFailed)})).intValue();
        }
        String normalized = normalizeColor(color);
        if (normalized != null) {
            try {
                return Color.parseColor(normalized);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return whenFailed;
    }

    public static String normalizeColor(String color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14351")) {
            return (String) change.ipc$dispatch("14351", new Object[]{color});
        }
        if (color == null) {
            return null;
        }

        // String.matches must match the whole string, so input with spaces, extra characters or
        // another digit count falls through to null.
        if (color.matches("[0-9a-fA-F]{6}")) {
            return "#FF" + color;
        }
        if (color.matches("^#[0-9a-fA-F]{6}")) {
            return "#FF" + color.substring(1);
        }
        // Eight digits are read as alpha first, in the #AARRGGBB order that Color.parseColor uses.
        if (color.matches("[0-9a-fA-F]{8}")) {
            return "#" + color;
        }
        if (color.matches("^#[0-9a-fA-F]{8}")) {
            return color;
        }
        // Shorthand doubles each digit: "f0a" becomes "#FFff00aa".
        if (color.matches("[0-9a-fA-F]{3}")) {
            return "#FF" + color.charAt(0)
                    + color.charAt(0)
                    + color.charAt(1)
                    + color.charAt(1)
                    + color.charAt(2)
                    + color.charAt(2);
        }
        if (color.matches("^#[0-9a-fA-F]{3}")) {
            return "#FF" + color.charAt(1)
                    + color.charAt(1)
                    + color.charAt(2)
                    + color.charAt(2)
                    + color.charAt(3)
                    + color.charAt(3);
        }
        return null;
    }
}
