/* Stand-in for the crash report REST SDK's helpers: string checks. */
package com.alibaba.motu.tbrest.utils;

public class StringUtils {
    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }
}
