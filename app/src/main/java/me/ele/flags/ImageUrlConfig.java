/*
 * Reads image-URL settings from the "me.ele.ele-image-url" namespace of ConfigStore as long, int,
 * String, boolean or double. Each one-argument getter calls its two-argument overload with a fixed
 * default: 0, 0, "", false or 0.0. The two-argument form passes the namespace, key and default
 * straight to ConfigStore.get, and Java picks the overload that matches the default's type. The
 * class keeps no state beyond the dispatch hook, so each read reflects whatever ConfigStore holds
 * at that moment.
 */
package me.ele.flags;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.config.ConfigStore;

/**
 * Typed reads from the "me.ele.ele-image-url" config namespace. Nothing is cached here; every call
 * goes to ConfigStore.
 */
public class ImageUrlConfig {
    /**
     * Each getter reads this first; when AndroidInstantRuntime.support accepts the getter's key,
     * the value comes from ipc$dispatch instead of ConfigStore.
     */
    private static transient IpChange $ipChange;

    public static long getLong(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181686")) {
            // The dispatched result is cast to Long and unboxed, so it must be a non-null Long or
            // this line throws.
            return ((Long) change.ipc$dispatch("181686", new Object[]{key})).longValue();
        }
        // A missing or unset key therefore reads as 0 through this overload.
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181690")) {
            return ((Long) change.ipc$dispatch("181690", new Object[]{key, Long.valueOf(defaultValue)})).longValue();
        }
        // The long-typed defaultValue picks the long overload of ConfigStore.get.
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }

    public static int getInt(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181677")) {
            return ((Integer) change.ipc$dispatch("181677", new Object[]{key})).intValue();
        }
        // Uses 0 as the default, the same as getLong.
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181681")) {
            return ((Integer) change.ipc$dispatch("181681", new Object[]{key, Integer.valueOf(defaultValue)})).intValue();
        }
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }

    public static String getString(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181694")) {
            return (String) change.ipc$dispatch("181694", new Object[]{key});
        }
        // Passes an empty string rather than null as the default.
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181697")) {
            return (String) change.ipc$dispatch("181697", new Object[]{key, defaultValue});
        }
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181657")) {
            return ((Boolean) change.ipc$dispatch("181657", new Object[]{key})).booleanValue();
        }
        // Uses false as the default.
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181662")) {
            return ((Boolean) change.ipc$dispatch("181662", new Object[]{key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }

    public static double getDouble(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181667")) {
            return ((Double) change.ipc$dispatch("181667", new Object[]{key})).doubleValue();
        }
        // Uses 0.0 as the default.
        return getDouble(key, 0.0);
    }

    public static double getDouble(String key, double defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "181671")) {
            return ((Double) change.ipc$dispatch("181671", new Object[]{key, Double.valueOf(defaultValue)})).doubleValue();
        }
        // The double-typed defaultValue picks the double overload of ConfigStore.get.
        return ConfigStore.get("me.ele.ele-image-url", key, defaultValue);
    }
}
