/*
 * Keeps a static string-to-string configuration map and reads it back as typed values. Each typed
 * getter returns the caller's default when the key is absent or its text fails to parse, logging
 * the parse error. The equality checks parse the same way, but they return false on absence or
 * failure.
 */
package com.taobao.android.sopatch.common;

import com.taobao.android.sopatch.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class Switcher {

    /**
     * Shared by every Switcher method. The map starts empty, so until update is called each getter
     * returns its default.
     */
    private static final Map<String, String> CONFIGURE = new HashMap<String, String>();

    public Switcher() {
    }

    /**
     * Merges into the existing map rather than replacing it: keys in the argument overwrite, and
     * other keys keep their earlier values. A null argument does nothing.
     */
    public static void update(Map<String, String> configure) {
        if (configure == null) {
            return;
        }

        CONFIGURE.putAll(configure);
    }

    /**
     * For example, a stored "42" returns 42, while a stored "4.2" or "abc" throws
     * NumberFormatException, which is logged, and the default is returned.
     */
    public static int value(String key, int defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static long value(String key, long defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Long.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static double value(String key, double defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Double.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }

        return defaultValue;
    }

    public static float value(String key, float defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Float.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * Needs no parsing, so any stored text, even an empty string, wins over the default.
     */
    public static String value(String key, String defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            return value;
        }

        return defaultValue;
    }

    /**
     * Boolean.valueOf does not throw: "TRUE" or "true" gives true, and any other stored text, such
     * as "1" or "yes", gives false rather than the default.
     */
    public static boolean value(String key, boolean defaultValue) {
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Boolean.valueOf(value);
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }

        return defaultValue;
    }

    /**
     * An absent or unparseable key gives false whatever value is passed, so this cannot test for a
     * default.
     */
    public static boolean switcherEquals(String key, int value) {
        String local = CONFIGURE.get(key);
        if (local != null) {
            try {
                return Integer.valueOf(local) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }

        return false;
    }

    /**
     * Exact double comparison after parsing, so "0.10" and "1e-1" both match 0.1.
     */
    public static boolean switcherEquals(String key, double value) {
        String local = CONFIGURE.get(key);
        if (local != null) {
            try {
                return Double.valueOf(local) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }

        return false;
    }

    public static boolean switcherEquals(String key, boolean value) {
        String local = CONFIGURE.get(key);
        if (local != null) {
            try {
                return Boolean.valueOf(local) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }

        return false;
    }

    public static boolean switcherEquals(String key, long value) {
        String local = CONFIGURE.get(key);
        if (local != null) {
            try {
                return Long.valueOf(local) == value;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }

        return false;
    }

    /**
     * A null value matches only a missing key. Otherwise an absent key gives false, because
     * equals(null) is false.
     */
    public static boolean switcherEquals(String key, String value) {
        String local = CONFIGURE.get(key);
        if (value == null) {
            return local == null;
        }

        return value.equals(local);
    }
}
