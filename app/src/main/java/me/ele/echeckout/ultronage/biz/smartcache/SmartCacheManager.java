/*
 * Hands out one SmartCacheBiz per tag from a process-wide singleton, so callers using the same tag
 * share entries and in-flight state. The singleton is created on the first getInstance call
 * through the holder class's initialization.
 */
package me.ele.echeckout.ultronage.biz.smartcache;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class SmartCacheManager {
    @NonNull final Map<String, SmartCacheBiz> instances = new HashMap<>();

    /**
     * Returns the singleton class instance.
     */
    @NonNull
    public static SmartCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /** A private constructor that prevents instantiation from outside this class. */
    private SmartCacheManager() {}

    private static class Holder {
        private static final SmartCacheManager INSTANCE = new SmartCacheManager();
    }

    @NonNull
    public SmartCacheBiz getBiz(@NonNull String tag) {
        SmartCacheBiz biz = null;
        // Creates and registers a cache the first time a tag is seen; later calls with that tag
        // return the same object.
        if (instances.containsKey(tag)) {
            biz = instances.get(tag);
        }
        if (biz == null) {
            biz = new SmartCacheBiz();
            instances.put(tag, biz);
        }
        return biz;
    }
}
