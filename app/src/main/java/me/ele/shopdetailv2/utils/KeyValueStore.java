/*
 * A process-wide in-memory map from string keys to values of any type, shared through static
 * methods. A null key is rejected with a NullPointerException.
 */
package me.ele.shopdetailv2.utils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {
    /**
     * The map is static, so entries live until they are removed, cleared, or the process ends.
     */
    private static final Map<String, Object> cache = new HashMap<>();

    private KeyValueStore() {
    }

    public static void put(String key, Object value) {
        checkKey(key);
        cache.put(key, value);
    }

    @Nullable
    public static <T> T get(String key) {
        checkKey(key);
        // The cast is unchecked, so a wrong type argument surfaces as a ClassCastException at the
        // caller, not here.
        return (T) cache.get(key);
    }

    public static <T> T getOrDefault(String key, T defValue) {
        Object v = get(key);
        // A stored null and a missing key both yield the default.
        return v == null ? defValue : (T) v;
    }

    public static void remove(String key) {
        checkKey(key);
        cache.remove(key);
    }

    public static void clear() {
        cache.clear();
    }

    private static void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
    }
}
