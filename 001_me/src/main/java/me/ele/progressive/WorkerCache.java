/*
 * Offers two caches: static methods pass through to the app-wide MemoryCacheImpl from
 * BaseApplication, addressed by scene and key, while each instance keeps its own unsynchronized
 * map from key to Result, which WorkerStream uses per stream, keyed by scene name.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.config2.CacheConfig;

public class WorkerCache {
    private static transient IpChange $ipChange;
    private final Map<String, Result> cacheMap = new HashMap<>();

    /**
     * Configures the scene on the shared memory cache; it stores no entry.
     */
    public static void putCache(String scene, CacheConfig cacheConfig) {
        IpChange $ipChange = WorkerCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67830")) {
            $ipChange.ipc$dispatch("67830", new Object[]{scene, cacheConfig});
            return;
        }
        BaseApplication.getInstance(MemoryCacheImpl.class).configure(scene, cacheConfig);
    }

    public static void putCacheEntry(String scene, String key, Result result) {
        IpChange $ipChange = WorkerCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67802")) {
            $ipChange.ipc$dispatch("67802", new Object[]{scene, key, result});
            return;
        }
        BaseApplication.getInstance(MemoryCacheImpl.class).put(scene, key, result);
    }

    /**
     * Reads back, as Object, what putCacheEntry stored for this scene and key.
     */
    public static Object getCache(String scene, String key) {
        IpChange $ipChange = WorkerCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67784")) {
            return $ipChange.ipc$dispatch("67784", new Object[]{scene, key});
        }
        return BaseApplication.getInstance(MemoryCacheImpl.class).get(scene, key);
    }

    /**
     * A second put under the same key replaces the earlier result.
     */
    public void put(String key, Result result) {
        IpChange $ipChange = WorkerCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67818")) {
            $ipChange.ipc$dispatch("67818", new Object[]{this, key, result});
            return;
        }
        cacheMap.put(key, result);
    }

    /**
     * remove cached value by key
     */
    public Result remove(String key) {
        IpChange $ipChange = WorkerCache.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "67845")) {
            return (Result) $ipChange.ipc$dispatch("67845", new Object[]{this, key});
        }
        // Returns null when nothing is stored, which WorkerStream reads as no result recorded for
        // that scene.
        return cacheMap.remove(key);
    }
}
