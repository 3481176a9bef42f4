/*
 * Reads and writes a boolean flag in Hawk storage as a string on every call, with no in-memory
 * copy.
 */
package me.ele.scan.config2;

import com.orhanobut.hawk.Hawk;

import static me.ele.scan.config2.Booleans.FALSE_VALUE;
import static me.ele.scan.config2.Booleans.TRUE_VALUE;

public class HawkFlag {
    private final String key;
    private final boolean defaultValue;

    public static HawkFlag create(String key) {
        return new HawkFlag(key);
    }

    public static HawkFlag create(String key, boolean defaultValue) {
        return new HawkFlag(key, defaultValue);
    }

    private HawkFlag(String key) {
        this(key, false);
    }

    private HawkFlag(String key, boolean defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public boolean isEnabled() {
        // A missing key yields the default's string form; any stored string other than TRUE_VALUE
        // reads as false.
        String value = Hawk.get(key, defaultValue ? TRUE_VALUE : FALSE_VALUE);
        return TRUE_VALUE.equals(value);
    }

    public void setEnabled(boolean enabled) {
        // Both states are stored, so later reads ignore the default.
        Hawk.put(key, enabled ? TRUE_VALUE : FALSE_VALUE);
    }
}
