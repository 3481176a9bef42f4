package com.taobao.taopai.business.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the query parameters of a page URI; each parser returns its default when the parameter
 * is absent or can't be read.
 */
public class UriSupport {

    /**
     * Every query parameter, the first value of each; empty for an opaque URI.
     */
    public static Map<String, String> getParameters(@Nullable Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        if (uri == null || !uri.isHierarchical()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    @Nullable
    private static String get(@Nullable Uri uri, String key) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }

    public static boolean parseBool(Uri uri, String key) {
        return parseBool(uri, key, false);
    }

    /**
     * "1" and "true" are true, any other value false.
     */
    public static boolean parseBool(Uri uri, String key, boolean defaultValue) {
        String value = get(uri, key);
        if (value == null) {
            return defaultValue;
        }
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    /**
     * "0" and "false" are false, any other value true.
     */
    public static boolean parseBool2(Uri uri, String key, boolean defaultValue) {
        String value = get(uri, key);
        if (value == null) {
            return defaultValue;
        }
        return !("0".equals(value) || "false".equalsIgnoreCase(value));
    }

    public static int parseInt(Uri uri, String key, int defaultValue) {
        return parseInt(uri, key, 10, defaultValue);
    }

    /**
     * An integer written in the given radix, such as a bit mask written in binary ("1011").
     */
    public static int parseInt(Uri uri, String key, int radix, int defaultValue) {
        String value = get(uri, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim(), radix);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(Uri uri, String key, long defaultValue) {
        String value = get(uri, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A size written as width x height, such as "1280x720".
     */
    public static int[] parseSize(Uri uri, String key, int[] defaultValue) {
        String value = get(uri, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        String[] parts = value.toLowerCase().split("[x*,]");
        if (parts.length != 2) {
            return defaultValue;
        }
        try {
            return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A comma-separated list; null when absent.
     */
    @Nullable
    public static String[] parseTextArray(Uri uri, String key) {
        String value = get(uri, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value.split(",");
    }
}
