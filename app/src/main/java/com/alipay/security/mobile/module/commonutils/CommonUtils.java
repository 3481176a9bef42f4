package com.alipay.security.mobile.module.commonutils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * String helpers of the device security module.
 */
public class CommonUtils {

    /**
     * True for null, an empty string, or a string of whitespace only.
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
     * "" for null, else the string itself.
     */
    public static String getNonNullString(String str) {
        return str == null ? "" : str;
    }

    /**
     * The throwable's stack trace as text.
     */
    public static String getStackString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
