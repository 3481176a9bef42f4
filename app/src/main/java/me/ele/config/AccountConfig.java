/*
 * Reads account settings from ConfigStore under one fixed namespace, with an overload for each
 * value type. Each one-argument getter passes a zero-like default: 0, "", false or 0.0.
 */
package me.ele.config;

public class AccountConfig {

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The type of the default chooses which ConfigStore.get overload is called.
     */
    public static long getLong(String key, long defaultV) {
        return ConfigStore.get("me.ele.warlock.account", key, defaultV);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultV) {
        return ConfigStore.get("me.ele.warlock.account", key, defaultV);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultV) {
        return ConfigStore.get("me.ele.warlock.account", key, defaultV);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultV) {
        return ConfigStore.get("me.ele.warlock.account", key, defaultV);
    }

    public static double getDouble(String key) {
        return getDouble(key, 0);
    }

    public static double getDouble(String key, double defaultV) {
        return ConfigStore.get("me.ele.warlock.account", key, defaultV);
    }
}
