/*
 * Keeps one shared key-value store, created lazily by getInstance with double-checked locking,
 * whose put, get and remove go straight to a concurrent map.
 */
package me.ele.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用的数据存储
 */
public class Store {
    private static final String TAG = "u";

    private Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * volatile lets the unlocked null check see only a fully constructed Store.
     */
    private volatile static Store instance = null;

    public static Store getInstance() {
        if (instance == null) {
            synchronized (Store.class) {
                if (instance == null) {
                    instance = new Store();
                }
            }
        }
        return instance;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a null key or value throws
     * NullPointerException.
     */
    public void put(String key, Object value) {
        if (values != null) {
            values.put(key, value);
        }
    }

    public void remove(String key) {
        if (values != null) {
            values.remove(key);
        }
    }

    public Object get(String key) {
        if (values != null) {
            return values.get(key);
        }
        return null;
    }
}
