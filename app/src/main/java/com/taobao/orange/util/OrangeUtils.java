package com.taobao.orange.util;

public class OrangeUtils {

    /**
     * Logs a warning when the value type asked for differs from the type stored with the config.
     */
    public static void validateTypeCompatibility(int expectedType, int actualType, String tag) {
        if (expectedType != actualType) {
            OLog.w(tag, "validateTypeCompatibility type mismatch", "expected", expectedType, "actual", actualType);
        }
    }
}
