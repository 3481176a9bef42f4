/*
 * Typed reads from ConfigStore, all under one fixed namespace string. Each one-argument overload
 * delegates to its two-argument form with the default 0L, 0, "", false or 0.0 as the fallback.
 */
package me.ele.config;

public class ShoppingConfig {
    public static long getLong(final String key) {
        return getLong(key, 0L);
    }

    public static long getLong(final String key, long fallback) {
        return ConfigStore.get("me.ele.warlock.shopping", key, fallback);
    }

    public static int getInt(final String key) {
        return getInt(key, 0);
    }

    public static int getInt(final String key, int fallback) {
        return ConfigStore.get("me.ele.warlock.shopping", key, fallback);
    }

    public static String getString(final String key) {
        return getString(key, "");
    }

    public static String getString(final String key, String fallback) {
        return ConfigStore.get("me.ele.warlock.shopping", key, fallback);
    }

    public static boolean getBoolean(final String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(final String key, boolean fallback) {
        return ConfigStore.get("me.ele.warlock.shopping", key, fallback);
    }

    public static double getDouble(final String key) {
        return getDouble(key, 0.0);
    }

    public static double getDouble(final String key, double fallback) {
        return ConfigStore.get("me.ele.warlock.shopping", key, fallback);
    }
}
