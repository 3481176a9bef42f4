/*
 * Static typed reads of config values under one fixed namespace, each passing its key and a
 * default to ConfigStore. The one-argument forms default to 0, 0, empty string, false and 0.0.
 */
package me.ele.config;

public class BookingConfig {
    public static final String BOOKING_NAMESPACE = "me.ele.warlock.booking";

    public static long getLong(String key) {
        // The cast picks the long overload instead of the int one.
        return getLong(key, (long) 0);
    }

    public static long getLong(String key, long defaultValue) {
        // Which overload of ConfigStore.get runs follows from the default's type.
        return ConfigStore.get(BOOKING_NAMESPACE, key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return ConfigStore.get(BOOKING_NAMESPACE, key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return ConfigStore.get(BOOKING_NAMESPACE, key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return ConfigStore.get(BOOKING_NAMESPACE, key, defaultValue);
    }

    public static double getDouble(String key) {
        return getDouble(key, 0.0d);
    }

    public static double getDouble(String key, double defaultValue) {
        return ConfigStore.get(BOOKING_NAMESPACE, key, defaultValue);
    }
}
