/*
 * Typed configuration reads are forwarded to ConfigStore.get under one namespace string, with a
 * check first on each call for a runtime hook that can take over the call. Each one-argument read
 * delegates to its two-argument sibling, so the hook can act at either level.
 */
package me.ele.device;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.config.ConfigStore;

/**
 * Typed reads from ConfigStore, all under one fixed namespace string. Each one-argument form
 * passes a zero-like default: 0, 0L, 0.0, false or an empty string.
 */
public class ImageUrlConfig {
    /**
     * Each method copies this field into a local first, so its check and its dispatch use the same
     * instance even if the field changes meanwhile.
     */
    private static transient IpChange $ipChange;

    public static long getLong(String key) {
        IpChange ipChange = $ipChange;
        // When support accepts this method's id, the arguments are boxed into an Object array and
        // passed to ipc$dispatch, and the body below is skipped; every method uses its own id
        // string.
        if (AndroidInstantRuntime.support(ipChange, "148237")) {
            // The result is cast and unboxed, so a null or non-Long value from dispatch throws
            // here instead of falling back to a default.
            return ((Long) ipChange.ipc$dispatch("148237", new Object[]{key})).longValue();
        }
        // Routing through the two-argument form means a hook on that form also changes what this
        // one returns when this one's own id is not supported.
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defalutValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148247")) {
            return ((Long) ipChange.ipc$dispatch("148247", new Object[]{key, Long.valueOf(defalutValue)})).longValue();
        }
        // The default is only passed through. Whether it is returned for an absent or unreadable
        // key is decided by ConfigStore.
        return ConfigStore.get("me.ele.ele-image-url", key, defalutValue);
    }

    public static int getInt(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148211")) {
            return ((Integer) ipChange.ipc$dispatch("148211", new Object[]{key})).intValue();
        }
        return getInt(key, 0);
    }

    public static int getInt(String key, int defalutValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148223")) {
            return ((Integer) ipChange.ipc$dispatch("148223", new Object[]{key, Integer.valueOf(defalutValue)})).intValue();
        }
        // For example, getInt("k") calls getInt("k", 0), which hands 0 to ConfigStore.get under
        // the same namespace as every other read here.
        return ConfigStore.get("me.ele.ele-image-url", key, defalutValue);
    }

    public static String getString(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148266")) {
            return (String) ipChange.ipc$dispatch("148266", new Object[]{key});
        }
        // A missing value yields an empty string here, not null, unless ConfigStore returns null
        // itself.
        return getString(key, "");
    }

    public static String getString(String key, String defalutValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148277")) {
            return (String) ipChange.ipc$dispatch("148277", new Object[]{key, defalutValue});
        }
        // A null default is passed on unchanged, so a caller passing null may receive null.
        return ConfigStore.get("me.ele.ele-image-url", key, defalutValue);
    }

    public static boolean getBoolean(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148164")) {
            return ((Boolean) ipChange.ipc$dispatch("148164", new Object[]{key})).booleanValue();
        }
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148174")) {
            return ((Boolean) ipChange.ipc$dispatch("148174", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }

    public static double getDouble(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148183")) {
            return ((Double) ipChange.ipc$dispatch("148183", new Object[]{key})).doubleValue();
        }
        return getDouble(key, 0.0d);
    }

    public static double getDouble(String key, double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148200")) {
            return ((Double) ipChange.ipc$dispatch("148200", new Object[]{key, Double.valueOf(defaultValue)})).doubleValue();
        }
        // The double is boxed only on the dispatch path; here it goes straight to ConfigStore.get.
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }
}
