// Stand-in for the maker's Dinamic template engine: only the members that the program calls.
package com.taobao.android.dinamic.property;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parsing of template attribute values.
 */
public final class DAttrUtils {

    private DAttrUtils() {
    }

    /** Parses a color string such as "#FF0000"; an empty or bad value gives defaultColor. */
    public static int parseColor(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
