package com.taobao.orange.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class OrangeUtils {

    /**
     * URL-encodes a value (UTF-8) so that it can travel in a request header; null stays null and a
     * value that cannot be encoded is returned as it is.
     */
    public static String getEncodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            OLog.w("OrangeUtils", "getEncodeValue", e);
            return value;
        }
    }

    /**
     * Reverses getEncodeValue for a response header value; null stays null and a value that
     * cannot be decoded is returned as it is.
     */
    public static String getDecodeValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            OLog.w("OrangeUtils", "getDecodeValue", e);
            return value;
        }
    }

    /** The number in the text, or 0 when the text is empty or not a number. */
    public static long parseLong(String value) {
        if (value == null || value.length() == 0) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Logs a warning when the value type asked for differs from the type stored with the config.
     */
    public static void validateTypeCompatibility(int expectedType, int actualType, String tag) {
        if (expectedType != actualType) {
            OLog.w(tag, "validateTypeCompatibility type mismatch", "expected", expectedType, "actual", actualType);
        }
    }

    /**
     * Whether the V2 cache is shared with the channel process over AIDL, so the channel process
     * must watch the cache files for replacement; follows the GlobalOrange switch set before init.
     */
    public static boolean enableV2AIDL() {
        return com.taobao.orange.GlobalOrange.enableV2AIDL;
    }
}
