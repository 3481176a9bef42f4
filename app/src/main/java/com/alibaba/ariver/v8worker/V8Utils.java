package com.alibaba.ariver.v8worker;

/**
 * Small string helpers for the worker.
 */
public class V8Utils {

    /** Whether str begins with prefix, ignoring case; false when either is null. */
    public static boolean startsWithIgnoreCase(String str, String prefix) {
        if (str == null || prefix == null) {
            return false;
        }
        return str.regionMatches(true, 0, prefix, 0, prefix.length());
    }
}
