/*
 * Static helpers for the canvas code: main-thread checks and dispatch, lenient conversion of
 * loosely typed values to boolean, float, int and string, and a screen density lookup.
 * Unrecognized value types fall back to a default rather than failing. The map getters return
 * their default when the map is null or the key is empty or absent, and otherwise delegate to
 * toBool, toInteger or toStr. toInteger in turn relies on isEmptyValue and toFloat for strings
 * that are not plain digits.
 */
package com.alibaba.triver.flutter.canvas.misc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.util.Map;

public class CanvasUtil {
    private static transient IpChange $ipChange;

    /**
     * A thread without a looper gets null from myLooper, so it counts as off the UI thread.
     */
    public static boolean isOnUiThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256173")) {
            return ((Boolean) ipChange.ipc$dispatch("256173", new Object[0])).booleanValue();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    /**
     * On the main thread the runnable runs synchronously and finishes before this returns.
     * Otherwise it is queued on a fresh Handler bound to the main looper.
     */
    public static void runOnUiThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256185")) {
            ipChange.ipc$dispatch("256185", new Object[]{runnable});
        } else if (isOnUiThread()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * Shorthand for toFloat with 0.0f as the default.
     */
    public static float toFloat(Object obj) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256207") ? ((Float) ipChange.ipc$dispatch("256207", new Object[]{obj})).floatValue() : toFloat(obj, 0.0f);
    }

    /**
     * Strings match "true" or "1" case-insensitively, and any other non-empty string gives false
     * rather than the default. Integers count as true only when positive, so -1 gives false. Long,
     * Double and every other type return defaultValue.
     */
    public static boolean toBool(Object obj, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256191")) {
            return ((Boolean) ipChange.ipc$dispatch("256191", new Object[]{obj, Boolean.valueOf(defaultValue)})).booleanValue();
        } else if (obj == null) {
            return defaultValue;
        } else {
            if (obj instanceof String) {
                String str = (String) obj;
                if (TextUtils.isEmpty(str)) {
                    return defaultValue;
                }
                if (TextUtils.equals("true", str.toLowerCase()) || TextUtils.equals("1", str.toLowerCase())) {
                    return true;
                }
                return false;
            } else if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            } else {
                if (obj instanceof Integer) {
                    return ((Integer) obj).intValue() > 0;
                }
                return defaultValue;
            }
        }
    }

    /**
     * Strings that are empty, "null" in any letter case, or "undefined" return defaultValue, as do
     * unparseable ones; "1.5" gives 1.5f and "abc" gives the default. Integer, Long, Double, Float
     * and BigDecimal are narrowed to float, and anything else returns defaultValue.
     */
    public static float toFloat(Object obj, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256218")) {
            return ((Float) ipChange.ipc$dispatch("256218", new Object[]{obj, Float.valueOf(defaultValue)})).floatValue();
        } else if (obj == null) {
            return defaultValue;
        } else {
            if (obj instanceof String) {
                String str = (String) obj;
                if (isEmptyValue(str) || TextUtils.equals(str, "undefined")) {
                    return defaultValue;
                }
                try {
                    return Float.parseFloat(str);
                } catch (Exception e) {
                    return defaultValue;
                }
            } else if (obj instanceof Integer) {
                return ((Integer) obj).floatValue();
            } else {
                if (obj instanceof Long) {
                    return ((Long) obj).floatValue();
                }
                if (obj instanceof Double) {
                    return ((Double) obj).floatValue();
                }
                if (obj instanceof Float) {
                    return ((Float) obj).floatValue();
                }
                if (obj instanceof BigDecimal) {
                    return ((BigDecimal) obj).floatValue();
                }
                return defaultValue;
            }
        }
    }

    /**
     * A missing key and a key mapped to null both give the empty string.
     */
    public static String getMapStringValue(Map<String, ?> map, String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256154") ? (String) ipChange.ipc$dispatch("256154", new Object[]{map, str}) : (map == null || TextUtils.isEmpty(str) || !map.containsKey(str)) ? "" : toStr(map.get(str));
    }

    /**
     * defaultValue applies both when the key is absent and when toBool cannot interpret the stored
     * value.
     */
    public static boolean getMapBooleanValue(Map<String, ?> map, String str, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256136") ? ((Boolean) ipChange.ipc$dispatch("256136", new Object[]{map, str, Boolean.valueOf(defaultValue)})).booleanValue() : (map == null || TextUtils.isEmpty(str) || !map.containsKey(str)) ? defaultValue : toBool(map.get(str), defaultValue);
    }

    public static int getMapIntValue(Map<String, ?> map, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256147")) {
            return ((Integer) ipChange.ipc$dispatch("256147", new Object[]{map, str})).intValue();
        }
        // An absent key yields 0, which cannot be told apart from a stored zero.
        if (map == null || TextUtils.isEmpty(str) || !map.containsKey(str)) {
            return 0;
        }
        Object obj = map.get(str);
        if (!(obj instanceof Integer)) {
            return toInteger(obj);
        }
        return ((Integer) obj).intValue();
    }

    /**
     * Null becomes the empty string, a String is returned as is, and other objects go through
     * String.valueOf.
     */
    public static String toStr(Object obj) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256235") ? (String) ipChange.ipc$dispatch("256235", new Object[]{obj}) : obj == null ? "" : obj instanceof String ? (String) obj : String.valueOf(obj);
    }

    /**
     * Digit-only strings go through Integer.valueOf, which throws NumberFormatException when the
     * value exceeds int range. Other strings are parsed as floats and truncated, so "3.7" gives 3
     * and "-5" gives -5, while "undefined" and unparseable text end at 0. Long values keep only
     * their low 32 bits, and Double and Float truncate toward zero.
     */
    public static int toInteger(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256230")) {
            return ((Integer) ipChange.ipc$dispatch("256230", new Object[]{obj})).intValue();
        } else if (obj == null) {
            return 0;
        } else {
            if (obj instanceof String) {
                String str = (String) obj;
                if (isEmptyValue(str)) {
                    return 0;
                }
                if (TextUtils.isDigitsOnly(str)) {
                    return Integer.valueOf(str).intValue();
                }
                return (int) toFloat(obj);
            } else if (obj instanceof Integer) {
                return ((Integer) obj).intValue();
            } else {
                if (obj instanceof Long) {
                    return ((Long) obj).intValue();
                }
                if (obj instanceof Double) {
                    return ((Double) obj).intValue();
                }
                if (obj instanceof Float) {
                    return ((Float) obj).intValue();
                }
                if (obj instanceof BigDecimal) {
                    return ((BigDecimal) obj).intValue();
                }
                return 0;
            }
        }
    }

    /**
     * True for null or empty input, or the word null in any letter case such as "NULL".
     * TextUtils.isEmpty catches null before toLowerCase runs.
     */
    public static boolean isEmptyValue(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256168") ? ((Boolean) ipChange.ipc$dispatch("256168", new Object[]{str})).booleanValue() : TextUtils.isEmpty(str) || TextUtils.equals("null", str.toLowerCase());
    }

    /**
     * Returns the display scale factor relative to 160 dpi, for example 3.0 on a 480 dpi screen.
     */
    public static float queryDeviceDensity(Context context) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "256179") ? ((Float) ipChange.ipc$dispatch("256179", new Object[]{context})).floatValue() : context.getResources().getDisplayMetrics().density;
    }
}
