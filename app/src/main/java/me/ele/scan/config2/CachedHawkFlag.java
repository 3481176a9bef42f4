/*
 * Reads a boolean flag from Hawk storage once, holds the stored string in memory, and can only
 * switch the flag on.
 */
package me.ele.scan.config2;

import com.orhanobut.hawk.Hawk;

import static me.ele.scan.config2.Booleans.FALSE_VALUE;
import static me.ele.scan.config2.Booleans.TRUE_VALUE;

/**
 * Boolean flag stored in {@link Hawk}, cached after the first read.
 */
public class CachedHawkFlag {

    public static CachedHawkFlag create(String key) {
        return new CachedHawkFlag(key);
    }

    private final String key;

    private String cachedValue;

    private CachedHawkFlag(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        if (cachedValue == null) {
            // A missing key loads as FALSE_VALUE, so later calls skip storage.
            cachedValue = loadValue();
        }
        return TRUE_VALUE.equals(cachedValue);
    }

    public void enable() {
        // With the cache unread or false, the value is written to storage.
        if (TRUE_VALUE.equals(cachedValue)) {
            return;
        }
        Hawk.put(key, TRUE_VALUE);
        cachedValue = TRUE_VALUE;
    }

    private String loadValue() {
        final String value = Hawk.get(key);
        return value == null ? FALSE_VALUE : value;
    }
}
