/*
 * In-memory switch table: update merges string pairs into one map, and each value overload reads a
 * key back, parsing it to the requested type. When the key is absent, or parsing throws, the
 * caller's default is returned and the exception goes to Logger. The switcherEquals overloads
 * parse the same way and compare with a given value, answering false on an absent key or a parse
 * failure. Reads see only what earlier update calls stored.
 */
package com.taobao.monitor.terminator.configure;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.terminator.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 开关
 */
public class Switcher {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final Map<String, String> CONFIGURE = new HashMap<>();

    /**
     * Merges rather than replaces: keys in newConfigure overwrite their old values, keys not in it
     * keep theirs, and a null map changes nothing.
     */
    public static void update(Map<String, String> newConfigure) {
        if (AndroidInstantRuntime.support($ipChange, "102700")) {
            $ipChange.ipc$dispatch("102700", new Object[]{newConfigure});
        } else if (newConfigure == null) {
        } else {
            CONFIGURE.putAll(newConfigure);
        }
    }

    public static int value(String key, int defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102710")) {
            return ((Integer) $ipChange.ipc$dispatch("102710", new Object[]{key, Integer.valueOf(defaultValue)})).intValue();
        }
        // A key mapped to null reads the same as an absent key. Integer.valueOf("12") gives 12,
        // while "1.5" or " 12" throws NumberFormatException, which is logged before defaultValue
        // is returned.
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Integer.valueOf(value).intValue();
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static long value(String key, long defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102717")) {
            return ((Long) $ipChange.ipc$dispatch("102717", new Object[]{key, Long.valueOf(defaultValue)})).longValue();
        }
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Long.valueOf(value).longValue();
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double value(String key, double defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102727")) {
            return ((Double) $ipChange.ipc$dispatch("102727", new Object[]{key, Double.valueOf(defaultValue)})).doubleValue();
        }
        // Double.valueOf ignores leading and trailing whitespace and accepts exponent form, so "
        // 1e3" reads as 1000.0.
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Double.valueOf(value).doubleValue();
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static float value(String key, float defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102736")) {
            return ((Float) $ipChange.ipc$dispatch("102736", new Object[]{key, Float.valueOf(defaultValue)})).floatValue();
        }
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                return Float.valueOf(value).floatValue();
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static String value(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102744")) {
            return (String) $ipChange.ipc$dispatch("102744", new Object[]{key, defaultValue});
        }
        // Returns the stored string as is, with no parsing, so an empty stored string comes back
        // instead of defaultValue.
        String value = CONFIGURE.get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public static boolean value(String key, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "102751")) {
            return ((Boolean) $ipChange.ipc$dispatch("102751", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        String value = CONFIGURE.get(key);
        if (value != null) {
            try {
                // Boolean.valueOf does not throw; it gives true only for "true" in any letter
                // case, so "1" or "yes" read as false, not as defaultValue.
                return Boolean.valueOf(value).booleanValue();
            } catch (Exception e) {
                Logger.printThrowable(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static boolean switcherEquals(String key, int value) {
        if (AndroidInstantRuntime.support($ipChange, "102600")) {
            return ((Boolean) $ipChange.ipc$dispatch("102600", new Object[]{key, Integer.valueOf(value)})).booleanValue();
        }
        // With the key absent this returns false even when value equals what a caller would use as
        // the default, so switcherEquals(key, 0) and value(key, 0) == 0 can differ.
        String valueStr = CONFIGURE.get(key);
        if (valueStr != null) {
            try {
                if (Integer.valueOf(valueStr).intValue() != value) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, double value) {
        if (AndroidInstantRuntime.support($ipChange, "102641")) {
            return ((Boolean) $ipChange.ipc$dispatch("102641", new Object[]{key, Double.valueOf(value)})).booleanValue();
        }
        String valueStr = CONFIGURE.get(key);
        if (valueStr != null) {
            try {
                // Exact comparison after parsing: "1" equals 1.0 and "0.10" equals 0.1, because
                // both sides parse to the same double.
                if (Double.valueOf(valueStr).doubleValue() != value) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "102652")) {
            return ((Boolean) $ipChange.ipc$dispatch("102652", new Object[]{key, Boolean.valueOf(value)})).booleanValue();
        }
        String valueStr = CONFIGURE.get(key);
        if (valueStr != null) {
            try {
                // An unrecognised string such as "abc" parses to false, so it equals false; an
                // absent key makes both switcherEquals(key, true) and switcherEquals(key, false)
                // return false.
                if (Boolean.valueOf(valueStr).booleanValue() != value) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, long value) {
        if (AndroidInstantRuntime.support($ipChange, "102664")) {
            return ((Boolean) $ipChange.ipc$dispatch("102664", new Object[]{key, Long.valueOf(value)})).booleanValue();
        }
        String valueStr = CONFIGURE.get(key);
        if (valueStr != null) {
            try {
                // "7" equals 7L, but "7.0" throws during parsing and gives false.
                if (Long.valueOf(valueStr).longValue() != value) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                Logger.printThrowable(e);
                return false;
            }
        }
        return false;
    }

    public static boolean switcherEquals(String key, String valueStr) {
        if (AndroidInstantRuntime.support($ipChange, "102686")) {
            return ((Boolean) $ipChange.ipc$dispatch("102686", new Object[]{key, valueStr})).booleanValue();
        }

        String value = CONFIGURE.get(key);
        // A null valueStr is true when the key is absent or mapped to null; otherwise plain string
        // equality applies, so stored "1.0" does not equal "1".
        if (valueStr == null) {
            return value == null;
        }
        return valueStr.equals(value);
    }
}
