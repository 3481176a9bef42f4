/*
 * Reads one key of a named group through OrangeConfig and turns it into a string, long, int,
 * double or boolean. A missing key gives the caller's default, and so does a numeric value that
 * does not parse. Boolean values outside the accepted words also give the default.
 */
package me.ele.config;

import com.taobao.orange.OrangeConfig;

/**
 * Typed reads of one key in a named config group, served by the program's orange config. A
 * missing key, or a value that does not parse as the wanted type, gives the default.
 */
public class ConfigStore {

    private ConfigStore() {
    }

    private static String raw(String name, String key) {
        // A null default lets the typed reads tell a missing key apart from a value.
        return OrangeConfig.getInstance().getConfig(name, key, null);
    }

    public static String get(String name, String key, String defVal) {
        String value = raw(name, key);
        return value != null ? value : defVal;
    }

    public static long get(String name, String key, long defVal) {
        try {
            String value = raw(name, key);
            // Surrounding spaces are trimmed, so " 42 " gives 42; text, or a number too large for
            // a long, throws and gives the default.
            return value != null ? Long.parseLong(value.trim()) : defVal;
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static int get(String name, String key, int defVal) {
        try {
            String value = raw(name, key);
            return value != null ? Integer.parseInt(value.trim()) : defVal;
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static double get(String name, String key, double defVal) {
        try {
            String value = raw(name, key);
            return value != null ? Double.parseDouble(value.trim()) : defVal;
        } catch (NumberFormatException e) {
            return defVal;
        }
    }

    public static boolean get(String name, String key, boolean defVal) {
        String value = raw(name, key);
        if (value == null) {
            return defVal;
        }
        value = value.trim();
        // Only true or false in any case, or 1 or 0, are accepted; a value such as "yes" gives the
        // default.
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defVal;
    }
}
