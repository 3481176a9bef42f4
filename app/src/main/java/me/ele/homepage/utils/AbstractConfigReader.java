/*
 * Base for config readers that turn a subclass-resolved string into a string, int, long or
 * boolean. Every typed read funnels through getConfigValue, which serialises resolveConfig per
 * namespace and key.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

public abstract class AbstractConfigReader {
    protected static final String nullPlaceholder = "_NULL_PLACEHOLDER_";

    protected AbstractConfigReader() {
    }

    protected final String getConfigValue(String namespace, String key, String defaultValue) {
        // Interning "namespace@key" yields one lock per key, so two threads never resolve the same
        // key at once.
        final String lockKey = String.format("%s@%s", namespace, key).intern();
        synchronized (lockKey) {
            return resolveConfig(namespace, key, defaultValue);
        }
    }

    protected final int getConfigInt(String namespace, String key, int defaultValue) {
        // Asks with a null default so that a missing key and an unparsable value both fall back to
        // the int default here.
        final String value = getConfigValue(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            // "12" parses to 12, while "abc" or "" throws and leaves defaultValue.
            result = Integer.parseInt(value);
        } catch (Throwable throwable) {
            //ignore
        }
        return result;
    }

    protected final long getConfigLong(String namespace, String key, long defaultValue) {
        final String value = getConfigValue(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }

        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (Throwable throwable) {
            //ignore
        }
        return result;
    }

    protected final boolean isConfigEnabled(String namespace, String key, String defaultValue) {
        // TextUtils.equals is null-safe, so a null result counts as disabled.
        return TextUtils.equals("1", getConfigValue(namespace, key, defaultValue));
    }

    protected abstract String resolveConfig(String namespace, String key, String defaultValue);
}
