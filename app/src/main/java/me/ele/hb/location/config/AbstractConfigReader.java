/*
 * Turns string lookups from a subclass's loadValue into typed values, locking each namespace and
 * key pair and using the caller's default for missing or malformed text.
 */
package me.ele.hb.location.config;

public abstract class AbstractConfigReader {


    /**
     * Sentinel stored in place of null, because ConcurrentHashMap rejects null values.
     */
    protected static final String NULL_PLACEHOLDER = "_NULL_PLACEHOLDER_";

    protected AbstractConfigReader() {
    }

    protected final String readString(String namespace, String key, String defaultValue) {
        // The lock is the interned "namespace@key" string, for example
        // "android_ele_location_sdk_configs@credible_accuracy_maximum", so reads of the same key
        // wait for each other while reads of different keys go ahead.
        synchronized (String.format("%s@%s", namespace, key).intern()) {
            return loadValue(namespace, key, defaultValue);
        }
    }

    protected final int readInt(String namespace, String key, int defaultValue) {
        // A null default lets a miss come back as null, so the typed default is applied here and
        // never cached; text such as "abc" for an int key also yields the default.
        String value = readString(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    protected final long readLong(String namespace, String key, long defaultValue) {
        String value = readString(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    protected final float readFloat(String namespace, String key, float defaultValue) {
        String value = readString(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    protected final double readDouble(String namespace, String key, double defaultValue) {
        String value = readString(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    protected final boolean readBoolean(String namespace, String key, boolean defaultValue) {
        String value = readString(namespace, key, null);
        if (value == null) {
            return defaultValue;
        }
        // Only the exact strings "true" and "1" count as true; "TRUE" or "yes" give false, not the
        // default.
        return "true".equals(value) || "1".equals(value);
    }

    protected final boolean readBooleanFromString(String namespace, String key, String valueText) {
        return readBoolean(namespace, key, "true".equals(valueText) || "1".equals(valueText));
    }

    protected abstract String loadValue(String namespace, String key, String defaultValue);

}
