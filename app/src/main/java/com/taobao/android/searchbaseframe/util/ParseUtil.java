package com.taobao.android.searchbaseframe.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Reads numbers and colours from the strings that the server sends, with a fallback for values
 * that are missing or malformed.
 */
public final class ParseUtil {
    private ParseUtil() {
    }

    public static int parseInt(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A colour such as "#RRGGBB" or "#AARRGGBB". */
    public static int parseColor(String value, int fallback) {
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        try {
            return Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
