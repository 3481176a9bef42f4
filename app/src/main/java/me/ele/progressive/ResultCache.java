/*
 * Stores results in two independent ways. The static methods use the application's
 * MemoryCacheImpl: store registers a CacheConfig under a config key, and storeResult and load put
 * and get entries addressed by that config key plus an entry key. Instances instead keep a private
 * map in which each result is handed out once, since takeResult removes what cacheResult put. The
 * map is a plain HashMap with no synchronization.
 */
package me.ele.progressive;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.warlock.cache.api.CacheApi;
import me.ele.warlock.cache.config.CacheConfig;

public class ResultCache {
    private static transient IpChange $ipChange;
    /**
     * Storing twice under the same key replaces the earlier result. Null keys and values are
     * allowed.
     */
    private final Map<String, Result2> results = new HashMap<>();

    public static void store(String key, CacheConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83365")) {
            change.ipc$dispatch("83365", new Object[]{key, config});
            return;
        }
        BaseApplication.getInstance(MemoryCacheImpl.class).registerConfig(key, config);
    }

    public static void storeResult(String configKey, String key, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83359")) {
            change.ipc$dispatch("83359", new Object[]{configKey, key, result});
            return;
        }
        // The empty CacheSpec array passes no extra per-entry options.
        BaseApplication.getInstance(MemoryCacheImpl.class).put(configKey, key, result, new CacheApi.CacheSpec[0]);
    }


    /**
     * Returns Object rather than Result2, so callers cast the cached value themselves.
     */
    public static Object load(String configKey, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83354")) {
            return (Object) change.ipc$dispatch("83354", new Object[]{configKey, key});
        }
        return BaseApplication.getInstance(MemoryCacheImpl.class).get(configKey, key, new CacheApi.CacheSpec[0]);
    }


    public void cacheResult(String key, Result2 result) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83362")) {
            change.ipc$dispatch("83362", new Object[]{this, key, result});
            return;
        }
        results.put(key, result);
    }

    public Result2 takeResult(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83374")) {
            return (Result2) change.ipc$dispatch("83374", new Object[]{this, key});
        }
        // Returns null if nothing was stored under key, so a second take of the same key gets
        // null.
        return results.remove(key);
    }
}
