// Stand-in for the maker's DinamicX SDK: only the members that the program calls.
package com.taobao.android.dinamicx.expression;

public class DXNumberUtil {

    public static boolean isFloatPointNum(Object value) {
        return value instanceof Double || value instanceof Float;
    }

    /** True when the text is written with a decimal point, so it must be read as a floating point number. */
    public static boolean hasDigit(String value) {
        return value != null && value.indexOf('.') >= 0;
    }

    public static boolean compareNumber(Number a, Number b) {
        if (isFloatPointNum(a) || isFloatPointNum(b)) {
            return Double.compare(a.doubleValue(), b.doubleValue()) == 0;
        }
        return a.longValue() == b.longValue();
    }

    public static boolean parseBoolean(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        return Boolean.parseBoolean(String.valueOf(value).trim());
    }

    /** Reads a decimal integer; text that is no integer gives -1. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
