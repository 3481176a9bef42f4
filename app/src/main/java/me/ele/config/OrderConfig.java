/*
 * Reads typed order settings from ConfigStore, always under the namespace me.ele.warlock.order.
 * Each one-argument getter delegates to its two-argument form with a default of 0, the empty
 * string or false.
 */
package me.ele.config;

public class OrderConfig {
    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        // The namespace literal is repeated in all five two-argument getters, so changing it means
        // editing each one.
        return ConfigStore.get("me.ele.warlock.order", key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return ConfigStore.get("me.ele.warlock.order", key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return ConfigStore.get("me.ele.warlock.order", key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigStore.get("me.ele.warlock.order", key, defaultValue);
    }

    public static double getDouble(String key) {
        // The int literal 0 widens to 0.0 here.
        return getDouble(key, 0);
    }

    public static double getDouble(String key, double defaultValue) {
        return ConfigStore.get("me.ele.warlock.order", key, defaultValue);
    }
}
