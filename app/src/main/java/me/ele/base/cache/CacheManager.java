/*
 * A process-wide singleton holds a concurrent map of entries; getInstance builds it lazily with
 * double-checked locking and does not use its context, and both clear methods empty the map.
 */
package me.ele.base.cache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The pages' shared in-memory cache, emptied when a page that filled it is left. */
public class CacheManager {
    /**
     * Volatile makes the double-checked construction hand other threads a fully built instance.
     */
    private static volatile CacheManager instance;

    private final Map<String, Object> entries = new ConcurrentHashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    public void clear() {
        entries.clear();
    }

    public void clearCache() {
        clear();
    }
}
