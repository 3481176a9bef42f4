/*
 * Static typed reads of application configuration, each delegating to ConfigStore.get under one
 * fixed configuration name. Each type has a one-argument form, which passes a fixed fallback of 0,
 * "", false or 0.0. It also has a two-argument form, which passes the caller's fallback.
 */
package me.ele.config;

public class AppConfig {
    private static final String APP_CONFIG_FILE_NAME = "me.ele.warlock.application";

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long val) {
        // The value returned, stored or fallback, is decided by ConfigStore. This class only
        // supplies the configuration name and the fallback.
        return ConfigStore.get(APP_CONFIG_FILE_NAME, key, val);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int val) {
        return ConfigStore.get(APP_CONFIG_FILE_NAME, key, val);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defVal) {
        return ConfigStore.get(APP_CONFIG_FILE_NAME, key, defVal);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defVal) {
        return ConfigStore.get(APP_CONFIG_FILE_NAME, key, defVal);
    }

    public static double getDouble(String key) {
        return getDouble(key, 0D);
    }

    public static double getDouble(String key, double defVal) {
        return ConfigStore.get(APP_CONFIG_FILE_NAME, key, defVal);
    }
}
