package me.ele.warlock.o2olifecircle.adapter.impl;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import me.ele.warlock.o2olifecircle.utils.Logger;

/**
 * Orange config service.
 *
 */
public class ConfigService {

    private static final String TAG = ConfigService.class.getSimpleName();
    /**
     * Every key is read from this one Orange namespace.
     */
    private static final String NAMESPACE = "lorrezo";

    private static ConfigService sInstance;

    private ConfigService() {
    }

    /**
     * Get the singleton of ConfigService.
     *
     * @return instance
     */
    public static ConfigService get() {
        // Lazily created singleton. The lock is taken only while no instance exists yet.
        if (sInstance == null) {
            synchronized (ConfigService.class) {
                if (sInstance == null) {
                    sInstance = new ConfigService();
                }
            }
        }

        return sInstance;
    }

    /**
     * Gets string.
     *
     * @param key the key
     * @return the string
     */
    public String getString(String key) {
        // Passing null as the default means a key with no value yields null.
        return OrangeConfig.getInstance().getConfig(NAMESPACE, key, null);
    }

    /**
     * Checks whether the config value equals the expected one.
     *
     * @param key      the key
     * @param expected the expected
     * @return the boolean
     */
    public boolean is(String key, String expected) {
        // TextUtils.equals treats two nulls as equal, so is(key, null) is true for a missing key.
        return TextUtils.equals(getString(key), expected);
    }

    /**
     * Checks whether the config value is "yes".
     *
     * @param key the key
     * @return the boolean
     */
    public boolean isYes(String key) {
        return is(key, "yes");
    }

    /**
     * Checks whether the config value is "true".
     *
     * @param key the key
     * @return the boolean
     */
    public boolean isTrue(String key) {
        return is(key, "true");
    }

    /**
     * Gets integer.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the integer
     */
    public int getInteger(String key, int defaultValue) {
        // A missing key gives null, and Integer.parseInt(null) throws NumberFormatException.
        // Missing and malformed values therefore both return defaultValue. Example: "12" gives 12;
        // "12a" gives defaultValue.
        String val = getString(key);
        try {
            int ret = Integer.parseInt(val);
            return ret;
        } catch (NumberFormatException e) {
            Logger.debug(TAG, String.format("getInteger(String, int) error, key: %1$s, value: %2$s.",
                    key, val));
        }
        return defaultValue;
    }

    /**
     * Gets integer.
     *
     * @param key the key
     * @return the integer. This method returns -1 by default when the key is not found.
     */
    public int getInteger(String key) {
        // Missing, malformed or out-of-range values give -1, the same result as a stored "-1".
        String val = getString(key);
        try {
            int ret = Integer.parseInt(val);
            return ret;
        } catch (NumberFormatException e) {
            Logger.debug(TAG, String.format("getInteger(String) error, key: %1$s, value: %2$s.",
                    key, val));
        }
        return -1;
    }

    /**
     * Gets long.
     *
     * @param key          the key
     * @param defaultValue the default value
     * @return the long
     */
    public long getLong(String key, long defaultValue) {
        // Values that are missing, not numeric or beyond the long range fall back to defaultValue.
        String val = getString(key);
        try {
            long ret = Long.parseLong(val);
            return ret;
        } catch (NumberFormatException e) {
            Logger.debug(TAG, String.format("getLong(String, long) error, key: %1$s, value: %2$s.",
                    key, val));
        }
        return defaultValue;
    }

    /**
     * Gets long.
     *
     * @param key the key
     * @return the long. This method returns -1 by default when the key is not found.
     */
    public long getLong(String key) {
        // Any parse failure, including a missing key, returns -1L.
        String val = getString(key);
        try {
            long ret = Long.parseLong(val);
            return ret;
        } catch (NumberFormatException e) {
            Logger.debug(TAG, String.format("getInteger(String) error, key: %1$s, value: %2$s.",
                    key, val));
        }
        return -1L;
    }

}
