/*
 * Holds shared objects by string key in a ConcurrentHashMap, reached through a lazily created
 * singleton built with double-checked locking on the volatile INSTANCE. The public constructor
 * also allows separate stores.
 */
package me.ele.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SharedStore {
    private static final String TAG = SharedStore.class.getSimpleName();
    private static volatile SharedStore INSTANCE;
    private Map<String, Object> values;

    public SharedStore() {
        values = new ConcurrentHashMap<>();
    }

    public static SharedStore getInstance() {
        if (INSTANCE == null) {
            synchronized (SharedStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SharedStore();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so either one throws NullPointerException.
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
