/*
 * Keeps one named set of A/B values in two maps: what was read from Hawk storage when the object
 * was built, and what the latest update supplied. Construction loads the stored JSON and merges
 * any extra values into it. updateCache lets the subclass adjust incoming data in prepareCache,
 * makes that data the current map, and writes back to storage only the entries whose key ends in
 * Cache. Readers choose between the two maps through get.
 */
package me.ele.search.page.config;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;

public abstract  class AbTestCache {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Suffix that marks a key for storage; shouldCache checks the same text as a literal.
     */
    public static final String CACHE_SUFFIX = "Cache";
    private static final String PREFIX = "search_abtest_cache_";
    private Context context;
    @NonNull
    private final String cacheKey;
    /**
     * Stored values plus the extras given at construction; updateCache does not change this map.
     */
    @Nullable
    private Map<String, Object> persistedCache;
    /**
     * Starts as the same map object as persistedCache and is replaced by the data of each
     * updateCache call.
     */
    @Nullable
    private Map<String, Object> currentCache;
    public AbTestCache(@NonNull String cacheKey, Context context) {
        this(cacheKey, context, null);
    }

    public AbTestCache(@NonNull String cacheKey, Context context, Map<String, Object> extraCache) {
        this.context = context;
        // The storage key gets the shared prefix, so "srp" is stored under
        // "search_abtest_cache_srp".
        this.cacheKey = PREFIX + cacheKey;
        loadCache(extraCache);
    }

    @MainThread
    private void loadCache(Map<String, Object> extraCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3104")) {
            ipChange.ipc$dispatch("3104", new Object[]{this, extraCache});
            return;
        }
        try {
            String cache = Hawk.get(cacheKey);
            if (StringUtils2.isNotEmpty(cache)) {
                // fastjson's JSONObject implements Map, so the parsed object is used directly.
                persistedCache = JSON.parseObject(cache);
            }
            if (null != extraCache) {
                if (null == persistedCache) {
                    persistedCache = new HashMap<>();
                }
                // Extras are applied after the stored values, so on a shared key the extra wins;
                // when nothing is stored, a new map holds the extras alone.
                persistedCache.putAll(extraCache);
            }
            // If an exception is thrown before this line, currentCache stays null and current
            // reads return their defaults.
            currentCache = persistedCache;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public Object get(String key, Object defaultValue, boolean current) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3078")) {
            return ipChange.ipc$dispatch("3078", new Object[]{this, key, defaultValue, Boolean.valueOf(current)});
        }
        Map<String, Object> map = current ? currentCache : persistedCache;
        return getOrDefault(map, key, defaultValue);
    }

    public static Object getOrDefault(Map<String, Object> map, String key, Object defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3096")) {
            return ipChange.ipc$dispatch("3096", new Object[]{map, key, defaultValue});
        }
        // A key mapped to null counts as missing: with {"a": null} and default false, the result
        // is false.
        if (null != map && map.containsKey(key)) {
            try {
                Object value = map.get(key);
                if (null != value) {
                    return value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    @MainThread
    public void updateCache(Context context, Map<String, Object> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3117")) {
            ipChange.ipc$dispatch("3117", new Object[]{this, context, data});
            return;
        }
        // A null context, an empty key or null data skips the update and leaves both maps as they
        // were.
        if (null == context || StringUtils2.isEmpty(cacheKey) || data == null) {
            return;
        }
        try {
            // prepareCache runs first so its changes reach both the current map and what gets
            // stored.
            prepareCache(context, data);
            final Map<String, Object> toCache = new HashMap<>();
            // Example: {"xCache": 1, "y": 2} stores only {"xCache": 1}, while current reads see
            // both entries until the next load.
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (shouldCache(entry)) {
                    toCache.put(entry.getKey(), entry.getValue());
                }
            }
            // The caller's map itself becomes the current map, so later changes the caller makes
            // to it show up in current reads.
            currentCache = data;
            // Serialized here so the task only carries a finished string; the Hawk write is handed
            // to Coordinator.execute and not done inline.
            final String json = JSON.toJSONString(toCache);
            Coordinator.execute(new SafeRunnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void runSafe() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3062")) {
                        ipChange.ipc$dispatch("3062", new Object[]{this});
                    } else {
                        Hawk.put(cacheKey, json);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean shouldCache(Map.Entry<String, Object> entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3108")) {
            return ((Boolean) ipChange.ipc$dispatch("3108", new Object[]{this, entry})).booleanValue();
        }
        // A null key is treated as empty and so is not stored.
        return null != entry && StringUtils2.nullToEmpty(entry.getKey()).endsWith("Cache");
    }

    /**
     * Subclass hook that may edit the data in place before it is kept and stored; only updateCache
     * calls it.
     */
    abstract void prepareCache(Context context, Map<String, Object> map);
}
