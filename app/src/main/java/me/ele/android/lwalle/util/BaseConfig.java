/*
 * Base for configuration readers. Subclasses supply a default group and a resolve step, and this
 * class turns the resolved strings into typed values. Every typed getter goes through
 * getStringSynchronized, which serializes lookups of the same group and key. It then parses the
 * string, falling back to the caller's default when the value is missing or cannot be parsed. Each
 * group-and-key getter has a key-only twin that fills in getGroup().
 */
package me.ele.android.lwalle.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract class BaseConfig {
    private static transient IpChange $ipChange;

    /**
     * Marker that a subclass can store to remember a key that resolved to nothing; CachedConfig
     * uses it to keep a cached miss distinct from a key that has not been looked up yet.
     */
    protected static final String NULL_PLACEHOLDER = "_NULL_PLACEHOLDER_";

    protected BaseConfig() {}

    protected abstract String getGroup();

    /**
     * Returns the raw string for group and key, or def when nothing is found; in this class it is
     * called only from getStringSynchronized, under its per-key lock.
     */
    protected abstract String resolve(String group, String key, String def);

    protected final String getStringSynchronized(String group, String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145633")) {
            return (String) ipChange.ipc$dispatch("145633", new Object[]{this, group, key, def});
        }
        // Interned string serves as a per group/key lock
        synchronized (String.format("LWalle_BaseConfig_Lock_%s#%s", group, key).intern()) {
            return resolve(group, key, def);
        }
    }

    protected final int getInt(String group, String key, int def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145735")) {
            return ((Integer) ipChange.ipc$dispatch("145735", new Object[]{this, group, key, new Integer(def)})).intValue();
        }
        // The lookup passes null rather than def, so a missing value can be told apart from a
        // present one; for example "42" returns 42, while "4.2", "abc" or a number beyond the int
        // range returns def.
        String value = getStringSynchronized(group, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable th) {
            return def;
        }
    }

    protected final long getLong(String group, String key, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145749")) {
            return ((Long) ipChange.ipc$dispatch("145749", new Object[]{this, group, key, new Long(def)})).longValue();
        }
        String value = getStringSynchronized(group, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable th) {
            return def;
        }
    }

    protected final float getFloat(String group, String key, float def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145714")) {
            return ((Float) ipChange.ipc$dispatch("145714", new Object[]{this, group, key, new Float(def)})).floatValue();
        }
        String value = getStringSynchronized(group, key, null);
        if (value == null) {
            return def;
        }
        // Float.parseFloat accepts forms such as "1.5", "1e3" or "NaN" and trims surrounding
        // whitespace, so those values parse instead of falling back to def.
        try {
            return Float.parseFloat(value);
        } catch (Throwable th) {
            return def;
        }
    }

    protected final double getDouble(String group, String key, double def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145692")) {
            return ((Double) ipChange.ipc$dispatch("145692", new Object[]{this, group, key, new Double(def)})).doubleValue();
        }
        String value = getStringSynchronized(group, key, null);
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(value);
        } catch (Throwable th) {
            return def;
        }
    }

    protected final boolean getBoolean(String group, String key, boolean def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145658")) {
            return ((Boolean) ipChange.ipc$dispatch("145658", new Object[]{this, group, key, new Boolean(def)})).booleanValue();
        }
        String value = getStringSynchronized(group, key, null);
        // Only the exact strings "true" and "1" mean true; any other present value, such as
        // "TRUE", "yes" or "", gives false rather than def.
        return value == null ? def : "true".equals(value) || "1".equals(value);
    }

    protected final boolean getBooleanFromString(String group, String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145762")) {
            return ((Boolean) ipChange.ipc$dispatch("145762", new Object[]{this, group, key, def})).booleanValue();
        }
        // The string default is converted with the same rule, so a def of "1" acts as true, and a
        // null or "false" def acts as false.
        return getBoolean(group, key, "true".equals(def) || "1".equals(def));
    }

    protected final String getString(String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145649")) {
            return (String) ipChange.ipc$dispatch("145649", new Object[]{this, key, def});
        }
        // getGroup() is called again on every lookup rather than cached.
        return getStringSynchronized(getGroup(), key, def);
    }

    protected final int getInt(String key, int def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145745")) {
            return ((Integer) ipChange.ipc$dispatch("145745", new Object[]{this, key, new Integer(def)})).intValue();
        }
        return getInt(getGroup(), key, def);
    }

    protected final long getLong(String key, long def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145758")) {
            return ((Long) ipChange.ipc$dispatch("145758", new Object[]{this, key, new Long(def)})).longValue();
        }
        return getLong(getGroup(), key, def);
    }

    protected final float getFloat(String key, float def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145728")) {
            return ((Float) ipChange.ipc$dispatch("145728", new Object[]{this, key, new Float(def)})).floatValue();
        }
        return getFloat(getGroup(), key, def);
    }

    protected final double getDouble(String key, double def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145702")) {
            return ((Double) ipChange.ipc$dispatch("145702", new Object[]{this, key, new Double(def)})).doubleValue();
        }
        return getDouble(getGroup(), key, def);
    }

    protected final boolean getBoolean(String key, boolean def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145678")) {
            return ((Boolean) ipChange.ipc$dispatch("145678", new Object[]{this, key, new Boolean(def)})).booleanValue();
        }
        return getBoolean(getGroup(), key, def);
    }

    protected final boolean getBooleanFromString(String key, String def) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "145768")) {
            return ((Boolean) ipChange.ipc$dispatch("145768", new Object[]{this, key, def})).booleanValue();
        }
        return getBooleanFromString(getGroup(), key, def);
    }
}
