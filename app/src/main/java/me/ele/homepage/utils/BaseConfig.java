/*
 * Turns raw config strings into typed values and serializes lookups of the same group and key.
 * Every typed getter calls getConfigValue with a null default; that method locks an interned
 * string built from group and key, then calls the subclass's loadConfig. The getter then parses
 * the string and applies its own default when the result is null or fails to parse. Single-key
 * overloads fill in the group from getConfigGroup.
 */
package me.ele.homepage.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseConfig {

    /**
     * Checked at the start of every method: when AndroidInstantRuntime.support accepts the
     * method's id, ipc$dispatch receives that id and the arguments, and its result replaces the
     * method's own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Marker that loadConfig stores for a key with no value. Reading it back yields null, so a
     * stored config whose text equals this marker also reads as null.
     */
    protected static final String NULL_PLACEHOLDER = "_NULL_PLACEHOLDER_";

    protected BaseConfig() {

    }

    protected abstract String getConfigGroup();

    /**
     * Runs while getConfigValue holds the lock for this group and key, so calls made through
     * getConfigValue for the same key do not run it at the same time.
     */
    protected abstract String loadConfig(String group, String key, String defaultValue);

    protected final String getConfigValue(String group, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47093")) {
            return (String) change.ipc$dispatch("47093", new Object[]{this, group, key, defaultValue});
        }
        // Builds, for example, "HomePage_BaseConfig_Lock_HomePageApm#mtopSync"; the prefix keeps
        // these lock strings apart from other interned strings such as "HomePageApm#mtopSync".
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("HomePage_BaseConfig_Lock_");
        keyBuilder.append(group);
        keyBuilder.append("#");
        keyBuilder.append(key);
        String keyValue = keyBuilder.toString();
        // Interned string serves as a lock per group and key
        synchronized (keyValue.intern()) {
            return loadConfig(group, key, defaultValue);
        }
    }

    protected final int getIntConfig(String group, String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47183")) {
            return ((Integer) change.ipc$dispatch("47183", new Object[]{this, group, key, Integer.valueOf(defaultValue)})).intValue();
        }
        // A null default is passed so that a missing key comes back as null and is cached as the
        // placeholder. The typed default is applied here and is not cached, so each caller's own
        // default takes effect.
        String value = getConfigValue(group, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    protected final long getLongConfig(String group, String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47208")) {
            return ((Long) change.ipc$dispatch("47208", new Object[]{this, group, key, Long.valueOf(defaultValue)})).longValue();
        }
        String value = getConfigValue(group, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Same flow as getIntConfig but accepts the full long range, e.g. "5000000000".
            return Long.parseLong(value);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    protected final float getFloatConfig(String group, String key, float defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47163")) {
            return ((Float) change.ipc$dispatch("47163", new Object[]{this, group, key, Float.valueOf(defaultValue)})).floatValue();
        }
        String value = getConfigValue(group, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Float.parseFloat also accepts forms such as "1e3" (1000.0) and "NaN"; unparseable
            // text gives the default.
            return Float.parseFloat(value);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    protected final double getDoubleConfig(String group, String key, double defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47136")) {
            return ((Double) change.ipc$dispatch("47136", new Object[]{this, group, key, Double.valueOf(defaultValue)})).doubleValue();
        }
        String value = getConfigValue(group, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value);
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    protected final boolean getBooleanConfig(String group, String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47118")) {
            return ((Boolean) change.ipc$dispatch("47118", new Object[]{this, group, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        String value = getConfigValue(group, key, null);
        if (value == null) {
            return defaultValue;
        }
        // Only the exact lowercase strings "true" and "1" count as true; "TRUE", "yes" or "2" give
        // false, not the default.
        return "true".equals(value) || "1".equals(value);
    }

    /**
     * Converts the string default by the same rule, so "1" or "true" become true and "0", null or
     * any other text become false, then delegates.
     */
    protected final boolean getBooleanConfig(String group, String key, String defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47230") ? ((Boolean) change.ipc$dispatch("47230", new Object[]{this, group, key, defaultValue})).booleanValue() : getBooleanConfig(group, key, "true".equals(defaultValue) || "1".equals(defaultValue));
    }

    protected final String getStringConfig(String key, String defaultValue) {
        IpChange change = $ipChange;
        // Single-key overloads use getConfigGroup as the group. Unlike the typed getters,
        // getStringConfig passes its own default into loadConfig, which caches it for that key.
        return AndroidInstantRuntime.support(change, "47105") ? (String) change.ipc$dispatch("47105", new Object[]{this, key, defaultValue}) : getConfigValue(getConfigGroup(), key, defaultValue);
    }

    protected final int getIntConfig(String key, int defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47193") ? ((Integer) change.ipc$dispatch("47193", new Object[]{this, key, Integer.valueOf(defaultValue)})).intValue() : getIntConfig(getConfigGroup(), key, defaultValue);
    }

    protected final long getLongConfig(String key, long defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47222") ? ((Long) change.ipc$dispatch("47222", new Object[]{this, key, Long.valueOf(defaultValue)})).longValue() : getLongConfig(getConfigGroup(), key, defaultValue);
    }

    protected final float getFloatConfig(String key, float defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47174") ? ((Float) change.ipc$dispatch("47174", new Object[]{this, key, Float.valueOf(defaultValue)})).floatValue() : getFloatConfig(getConfigGroup(), key, defaultValue);
    }

    protected final double getDoubleConfig(String key, double defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47149") ? ((Double) change.ipc$dispatch("47149", new Object[]{this, key, Double.valueOf(defaultValue)})).doubleValue() : getDoubleConfig(getConfigGroup(), key, defaultValue);
    }

    protected final boolean getBooleanConfig(String key, boolean defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47127") ? ((Boolean) change.ipc$dispatch("47127", new Object[]{this, key, Boolean.valueOf(defaultValue)})).booleanValue() : getBooleanConfig(getConfigGroup(), key, defaultValue);
    }

    protected final boolean getBooleanConfig(String key, String defaultValue) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "47245") ? ((Boolean) change.ipc$dispatch("47245", new Object[]{this, key, defaultValue})).booleanValue() : getBooleanConfig(getConfigGroup(), key, defaultValue);
    }
}
