package com.alibaba.ut.abtest.internal.util;

/**
 * String helpers.
 */
public class StringUtils {
    /** Removes every whitespace character; null stays null. */
    public static String deleteWhitespace(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
