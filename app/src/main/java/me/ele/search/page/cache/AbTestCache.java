/*
 * Stores one named set of A/B-test values in Hawk under a prefixed key and keeps two in-memory
 * views of it. `cacheMap` is the snapshot loaded when the cache is built and is never replaced
 * afterwards. `memoryCache` starts as that same map and is replaced by each saved set.
 * `saveValues` lets the subclass adjust incoming data, keeps all of it in memory and writes only
 * keys ending in "Cache" to storage as a background task. As a result, non-updatable reads see
 * persisted values only from the next construction onward.
 */
package me.ele.search.page.cache;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.StringUtils2;

public abstract class AbTestCache {

    /**
     * For example, the name "srp" gives the storage key "search_abtest_cache_srp".
     */
    private static final String KEY_PREFIX = "search_abtest_cache_";
    public static final String SUFFIX = "Cache";

    private Context context;

    @NonNull
    private final String storageKey;

    // 启动时从存储中读取的值
    @Nullable
    private Map<String, Object> cacheMap;

    // 最近一次收到的全部值（包括不持久化的）
    @Nullable
    private Map<String, Object> memoryCache;

    public AbTestCache(@NonNull String name, Context context) {
        this.context = context;
        storageKey = KEY_PREFIX + name;
        loadFromStorage();
    }

    @MainThread
    private void loadFromStorage() {
        // A missing or empty stored string leaves both maps null; an exception during reading or
        // parsing also leaves `memoryCache` unset.
        try {
            String json = (String) Hawk.get(storageKey);
            if (StringUtils2.isNotEmpty(json)) {
                cacheMap = JSON.parseObject(json);
            }
            // Both fields point at the same map at first; `saveValues` later replaces
            // `memoryCache` instead of changing the map, so `cacheMap` stays as it was loaded.
            memoryCache = cacheMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @MainThread
    public Object getValue(String key, Object def, boolean canUpdate) {
        Map<String, Object> map;
        if (canUpdate) {
            map = memoryCache;
        } else {
            map = cacheMap;
        }
        return valueOrDefault(map, key, def);
    }

    public static Object valueOrDefault(Map<String, Object> map, String key, Object def) {
        // A key mapped to null returns the default, just as a missing key does.
        if (map != null && map.containsKey(key)) {
            try {
                Object ret = map.get(key);
                if (ret != null) {
                    return ret;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return def;
    }

    @MainThread
    public void saveValues(Context context, Map<String, Object> newData) {
        // Invalid input returns silently and keeps both in-memory maps as they were.
        if (context == null || StringUtils2.isEmpty(storageKey) || newData == null) {
            return;
        }
        try {
            // `prepare` changes the data in place before it is split, so its edits reach both the
            // in-memory and the persisted copies.
            prepare(context, newData);
            Map<String, Object> map = new HashMap<>();
            Set<Map.Entry<String, Object>> entries = newData.entrySet();
            for (Map.Entry<String, Object> entry : entries) {
                // For example, "showTipCache" is persisted, while "showTip" lives only in
                // `memoryCache` until the next save.
                if (!shouldPersist(entry)) {
                    continue;
                }
                map.put(entry.getKey(), entry.getValue());
            }
            memoryCache = newData;
            // The JSON is built on the calling thread before the task is queued, so the stored
            // string cannot change if `newData` is modified later.
            final String json = JSON.toJSONString(map);
            Coordinator.execute(new SafeRunnable() {
                @Override
                public void runSafe() {
                    Hawk.put(storageKey, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract void prepare(Context context, Map<String, Object> data);

    /**
     * A null key is treated as empty and is not persisted; subclasses may override this rule.
     */
    protected boolean shouldPersist(Map.Entry<String, Object> entry) {
        return entry != null && StringUtils2.nullToEmpty(entry.getKey()).endsWith(SUFFIX);
    }
}
