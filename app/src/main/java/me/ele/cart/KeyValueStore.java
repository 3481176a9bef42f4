/*
 * Keeps string values in memory in three separate static maps: removable, primary and secondary.
 * Each map has its own setter and getter, and only the removable one supports removal. Nothing is
 * persisted.
 */
package me.ele.cart;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {

    /**
     * Static maps are shared by all callers, and a key in one map is independent of the same key
     * in the others.
     */
    private static final Map<String, String> removableValues = new HashMap<>();
    private static final Map<String, String> primaryValues = new HashMap<>();
    private static final Map<String, String> secondaryValues = new HashMap<>();


    public static void setPrimaryValue(String key, String v) {
        // Null or empty keys are ignored, so no entry is ever stored under them.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        primaryValues.put(key, v);
    }

    public static String getPrimaryValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Returns null for a key that was never set, unlike the "" returned for an empty key.
        return primaryValues.get(key);
    }

    public static void setSecondaryValue(String key, String v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        secondaryValues.put(key, v);
    }

    public static String getSecondaryValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return secondaryValues.get(key);
    }

    public static String getRemovableValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return removableValues.get(key);
    }

    public static void setRemovableValue(String key, String v) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        removableValues.put(key, v);
    }

    public static String removeRemovableValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Returns the removed value, or null if the key had none.
        return removableValues.remove(key);
    }
}
