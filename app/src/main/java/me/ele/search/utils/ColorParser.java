/*
 * Parses a color string, adding a leading "#" when missing, and returns defaultColor when parsing
 * throws, which also covers a null string.
 */
package me.ele.search.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class ColorParser {

    @ColorInt
    public static int parseColorOrDefault(String colorStr, int defaultColor) {
        try {
            if (!colorStr.startsWith("#")) {
                colorStr = "#" + colorStr;
            }
            return Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultColor;
    }
}
