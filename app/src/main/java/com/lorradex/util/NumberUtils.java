/*
 * Converts template strings to int, float, double or long, trimming them first. The integer forms
 * retry as a double, so decimal and exponent text still gives a number.
 */
package com.lorradex.util;

/**
 * Parses numbers from template strings. A null, empty or malformed value gives the default.
 */
public class NumberUtils {

    public static int parseInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            // The cast drops the fraction toward zero and saturates out of range: "-3.7" gives -3,
            // "2147483648" gives Integer.MAX_VALUE, and "NaN" gives 0.
            try {
                // "3.0" and the like are read as numbers and truncated
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            // Empty or blank text fails here and gives the default.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double toDouble(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String value, int defaultValue) {
        return parseInt(value, defaultValue);
    }

    public static long toLong(String value, long defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // Uses the same narrowing as parseInt: "1e3" gives 1000, and fractions are dropped.
            try {
                return (long) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
