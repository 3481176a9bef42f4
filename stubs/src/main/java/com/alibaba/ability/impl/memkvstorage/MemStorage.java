/* Stand-in for the ability kit's in-memory key-value storage: values live in this process until they expire. */
package com.alibaba.ability.impl.memkvstorage;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MemStorage {
    public static final MemStorage INSTANCE = new MemStorage();

    private static final class Entry {
        final String value;
        final long expiresAt;

        Entry(String value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Entry> items = new ConcurrentHashMap<>();

    private MemStorage() {
    }

    /** Stores the value for ttlMillis (0 or less: until the process ends); overwrite false keeps an existing live value. */
    public boolean setItem(String key, String value, long ttlMillis, boolean overwrite) {
        if (key == null) {
            return false;
        }
        if (!overwrite && getItem(key) != null) {
            return false;
        }
        long expiresAt = ttlMillis > 0 ? SystemClock.elapsedRealtime() + ttlMillis : Long.MAX_VALUE;
        items.put(key, new Entry(value, expiresAt));
        return true;
    }

    /** The live value, or null when none is stored or it expired. */
    public String getItem(String key) {
        Entry e = key == null ? null : items.get(key);
        if (e == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= e.expiresAt) {
            items.remove(key);
            return null;
        }
        return e.value;
    }

    public void removeItem(String key) {
        if (key != null) {
            items.remove(key);
        }
    }
}
