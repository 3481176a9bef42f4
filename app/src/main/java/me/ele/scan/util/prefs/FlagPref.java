/*
 * Boolean flag kept in Hawk as a string, read from storage on every call with no in-memory copy,
 * so each call sees the latest stored value.
 */
package me.ele.scan.util.prefs;

import com.orhanobut.hawk.Hawk;

public class FlagPref {

    public static FlagPref of(String key) {
        return new FlagPref(key);
    }

    public static FlagPref of(String key, boolean defaultOn) {
        return new FlagPref(key, defaultOn);
    }

    private final String key;
    private final boolean defaultOn;

    private FlagPref(String key) {
        this(key, false);
    }

    private FlagPref(String key, boolean defaultOn) {
        this.key = key;
        this.defaultOn = defaultOn;
    }

    public boolean isEnabled() {
        // A missing key falls back to defaultOn: for example, of(key, true) reads as on until
        // setEnabled(false) stores false.
        return BooleanValues.TRUE_VALUE.equals(
                Hawk.get(key, defaultOn ? BooleanValues.TRUE_VALUE : BooleanValues.FALSE_VALUE));
    }

    public void setEnabled(boolean enabled) {
        Hawk.put(key, enabled ? BooleanValues.TRUE_VALUE : BooleanValues.FALSE_VALUE);
    }
}
