/*
 * Process-wide store of objects by string key; CartHelper.refreshCart reads a CartSnapshot stored
 * under a shop id. Null keys throw NullPointerException, and get casts without checking, so a
 * wrong type fails at the caller.
 */
package me.ele.shopping.utils;

import java.util.HashMap;
import java.util.Map;

public class ObjectRegistry {

    private static final Map<String, Object> store = new HashMap<>();

    private ObjectRegistry() {

    }

    public static void put(String key, Object value) {
        checkKey(key);
        store.put(key, value);
    }

    public static <T> T get(String key) {
        checkKey(key);
        return (T) store.get(key);
    }

    /**
     * A stored null counts as absent and yields def.
     */
    public static <T> T getOrDefault(String key, T def) {
        T value = get(key);
        return value == null ? def : value;
    }

    public static void remove(String key) {
        checkKey(key);
        store.remove(key);
    }

    public static void clear() {
        store.clear();
    }

    private static void checkKey(String key) {
        if (key == null) {
            throw new NullPointerException("Key cannot be null");
        }
    }
}
