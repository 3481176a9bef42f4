package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

/**
 * Reads the system's build properties (android.os.SystemProperties, which apps reach by
 * reflection).
 */
public class SystemProperties {

    /** The property's value; "" when it is unset or can't be read. */
    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : (String) value;
        } catch (Throwable e) {
            return "";
        }
    }
}
