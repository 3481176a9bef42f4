package com.alibaba.analytics.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null, empty, or text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Null stays null; a String is returned as it is; anything else gives its toString.
     */
    public static String convertObjectToString(Object value) {
        if (value == null) {
            return null;
        }
        return value instanceof String ? (String) value : value.toString();
    }
}
