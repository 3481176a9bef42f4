/*
 * Reads string values from the "lorrezo" Orange namespace through one shared instance and turns
 * them into text, booleans, ints or longs. Every typed getter calls getString first, so the parsed
 * value always reflects the current Orange value for the key. When the text cannot be parsed, the
 * getter returns a fallback and writes a debug log instead of throwing.
 */
package me.ele.warlock.o2okb.adapter.impl;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;

/**
 * Reads string values from the "lorrezo" Orange namespace and parses them on demand.
 */
public class ConfigService {
    private static final String tag = ConfigService.class.getSimpleName();
    /**
     * The instance is created lazily by get and is never replaced after that.
     */
    private static ConfigService instance;
    private static final String namespace = "lorrezo";

    private ConfigService() {
        // exists just to defeat instantiation
    }

    public static ConfigService get() {
        if (instance == null) {
            synchronized (ConfigService.class) {
                // The check is repeated inside the lock so that two threads that both saw null
                // outside it do not each create an instance.
                if (instance == null) {
                    instance = new ConfigService();
                }
            }
        }

        return instance;
    }

    /**
     * The key is looked up with null as the fallback, so a key that Orange does not supply comes
     * back as null.
     */
    public String getString(String key) {
        return OrangeConfig.getInstance().getConfig(namespace, key, null);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so is(key, null) is true when the key is absent.
     */
    public boolean is(String key, String value) {
        return TextUtils.equals(getString(key), value);
    }

    /**
     * The match is exact and case-sensitive. "Yes" or "YES" give false.
     */
    public boolean isYes(String key) {
        return is(key, "yes");
    }

    public boolean isTrue(String key) {
        return is(key, "true");
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so an absent key lands in the
     * catch. For example, "12" gives 12, while "12a", an absent key, or "3000000000" (too large
     * for an int) all give defaultValue.
     */
    public int getInteger(String key, int defaultValue) {
        String value = getString(key);
        int result = defaultValue;
        try {
            result = Integer.parseInt(value);

        } catch (NumberFormatException e) {
            O2OLog.getInstance().debug(tag,
                    String.format("getInteger(String, int) error, key: %1$s, value: %2$s.", key, value));
        }
        return result;
    }

    /**
     * Works like the two-argument form but with a fixed fallback of -1, so a stored "-1" cannot be
     * told apart from a missing or bad value.
     */
    public int getInteger(String key) {
        String value = getString(key);
        int result = -1;
        try {
            result = Integer.parseInt(value);

        } catch (NumberFormatException e) {
            O2OLog.getInstance().debug(tag,
                    String.format("getInteger(String) error, key: %1$s, value: %2$s.", key, value));
        }
        return result;
    }

    /**
     * Long.parseLong rejects null and out-of-range text with NumberFormatException, so those cases
     * return defaultValue.
     */
    public long getLong(String key, long defaultValue) {
        String value = getString(key);
        long result = defaultValue;
        try {
            result = Long.parseLong(value);

        } catch (NumberFormatException e) {
            O2OLog.getInstance().debug(tag,
                    String.format("getLong(String, long) error, key: %1$s, value: %2$s.", key, value));
        }
        return result;
    }

    /**
     * Uses a fixed fallback of -1, just as getInteger(String) does.
     */
    public long getLong(String key) {
        String value = getString(key);
        long result = -1;
        try {
            result = Long.parseLong(value);

        } catch (NumberFormatException e) {
            O2OLog.getInstance().debug(tag,
                    String.format("getInteger(String) error, key: %1$s, value: %2$s.", key, value));
        }
        return result;
    }
}
