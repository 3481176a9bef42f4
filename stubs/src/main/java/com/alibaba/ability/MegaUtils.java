// Stand-in for the ability framework's helper of the same name (com.alibaba.ability): the framework is not had here.
package com.alibaba.ability;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

/** Reads typed values out of an ability call's parameter map, with a default; runs work on the main thread. */
public final class MegaUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile Context appContext;

    private MegaUtils() {
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void runOnMain(Runnable task) {
        // On the main thread the task runs before this returns.
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }

    private static Object value(Map<String, ?> map, String key) {
        return map == null || key == null ? null : map.get(key);
    }

    public static String getStringValueOrDefault(Map<String, ?> map, String key, String def) {
        Object v = value(map, key);
        return v == null ? def : v.toString();
    }

    public static Integer getIntValueOrDefault(Map<String, ?> map, String key, Integer def) {
        Object v = value(map, key);
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            // Text is parsed as a double and cut toward zero, so "3.9" gives 3 and "-2.5" gives
            // -2; text that won't parse gives def.
            return v == null ? def : Integer.valueOf((int) Double.parseDouble(v.toString()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Long getLongValueOrDefault(Map<String, ?> map, String key, Long def) {
        Object v = value(map, key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? def : Long.valueOf((long) Double.parseDouble(v.toString()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Double getDoubleValueOrDefault(Map<String, ?> map, String key, Double def) {
        Object v = value(map, key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? def : Double.valueOf(v.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static Boolean getBooleanValueOrDefault(Map<String, ?> map, String key, Boolean def) {
        Object v = value(map, key);
        if (v instanceof Boolean) return (Boolean) v;
        // Only the text "true" or "false", in any case, is read; "yes" or the number 1 gives def.
        if (v != null && ("true".equalsIgnoreCase(v.toString()) || "false".equalsIgnoreCase(v.toString()))) {
            return Boolean.valueOf(v.toString());
        }
        return def;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapValueOrDefault(Map<String, ?> map, String key) {
        Object v = value(map, key);
        return v instanceof Map ? (Map<String, Object>) v : null;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListValueOrDefault(Map<String, ?> map, String key) {
        Object v = value(map, key);
        return v instanceof List ? (List<Object>) v : null;
    }
}
