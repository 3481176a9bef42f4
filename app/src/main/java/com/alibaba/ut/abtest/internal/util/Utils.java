package com.alibaba.ut.abtest.internal.util;

/**
 * Value conversions.
 */
public class Utils {
    /** Parses a long, giving 0 for a null or malformed value. */
    public static long toLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
