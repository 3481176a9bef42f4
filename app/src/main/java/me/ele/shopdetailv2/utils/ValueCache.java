/*
 * Process-wide static key-value store that rejects null keys with an explicit NullPointerException
 * on put, get and remove. Values are cast to whatever type the caller expects. Null values are
 * allowed, and getOrDefault treats a stored null like a missing key.
 */
package me.ele.shopdetailv2.utils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class ValueCache {
    private static final Map<String, Object> cache = new HashMap<>();

    private ValueCache() {
    }

    public static void put(String key, Object value) {
        checkKey(key);
        cache.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public static <T> T get(String key) {
        checkKey(key);
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
        // assignment, not here.
        return (T) cache.get(key);
    }

    public static <T> T getOrDefault(String key, T defaultValue) {
        T value = get(key);
        return value != null ? value : defaultValue;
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
