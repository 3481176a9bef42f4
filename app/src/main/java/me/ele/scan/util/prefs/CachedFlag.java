/*
 * Boolean flag kept in Hawk as a string, read from storage once per instance and then answered
 * from memory; it can only be switched on.
 */
package me.ele.scan.util.prefs;

import com.orhanobut.hawk.Hawk;

public class CachedFlag {

    public static CachedFlag of(String key) {
        return new CachedFlag(key);
    }

    private final String key;
    private String cachedValue;

    private CachedFlag(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        if (cachedValue == null) {
            cachedValue = loadValue();
        }

        return BooleanValues.TRUE_VALUE.equals(cachedValue);
    }

    public void enable() {
        // Skips the write only when the cache already holds true; a cache never read (null) still
        // writes.
        if (BooleanValues.TRUE_VALUE.equals(cachedValue)) {
            return;
        }

        Hawk.put(key, BooleanValues.TRUE_VALUE);
        cachedValue = BooleanValues.TRUE_VALUE;
    }

    private String loadValue() {
        String value = Hawk.get(key);
        return value == null ? BooleanValues.FALSE_VALUE : value;
    }
}
