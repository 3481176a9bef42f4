/*
 * Holds process-wide values in one static map keyed by non-null strings; FoodPriceUtils reads
 * cached shop selections from it by shop id.
 */
package me.ele.shopping.utils;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class GlobalStore {
    private static final Map<String, Object> cache = new HashMap<>();

    private GlobalStore() {}

    public static void put(String key, Object value) {
        checkKey(key);
        cache.put(key, value);
    }

    @Nullable
    public static <T> T get(String key) {
        // A null key throws NullPointerException before lookup. An absent key and a stored null
        // both return null.
        checkKey(key);
        // The cast is unchecked, so a value of the wrong type fails with ClassCastException where
        // the caller assigns the result.
        @SuppressWarnings("unchecked")
        final T result = (T) cache.get(key);
        return result;
    }

    public static <T> T getOrDefault(String key, T defaultValue) {
        final T result = get(key);
        // A stored null value also yields the default.
        return result == null ? defaultValue : result;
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
