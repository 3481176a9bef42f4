/*
 * Keeps a process-wide map of string keys to values, backed by a store reached through the
 * JsBridge2 service. The first read or write loads the whole store synchronously into memory. Each
 * write updates memory at once, then serializes the whole map and posts it back to the store on
 * the log worker thread. Both load and save use a strategy object with the app-version flag set.
 */
package me.ele.android.lmagex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.api.bridge.JsBridge2;
import me.ele.android.lmagex.model.CacheConfig;

public class KVCache {

    private static final String APP_TAG = "LMagex";
    private static final String STORE_NAME = "KVData";

    /**
     * A concurrent map is used because callers write to it while the worker thread serializes it.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<>();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void putValue(String key, String value) {
        loadFromStore();
        cache.put(key, value);
        saveToStore();
    }

    public static String getValue(String key) {
        loadFromStore();
        // putValue only stores strings. Values loaded from the store keep whatever type fastjson
        // parsed them as.
        return (String) cache.get(key);
    }

    /**
     * 第一次访问的时候从store同步读入缓存
     */
    private static void loadFromStore() {
        if (initialized.get()) return;

        // The flag is set before loading, so the load runs at most once per process. Later calls
        // return early even if the bridge was missing or the load failed.
        initialized.set(true);
        try {

            JsBridge2 jsBridge = LMagexManager.getService(JsBridge2.class);

            if (jsBridge == null) return;

            Object result = jsBridge.callSync(APP_TAG, STORE_NAME, createStoreConfig());
            // The synchronous result is treated as a JSON object string. A null parse result
            // leaves the map unchanged.
            JSONObject jsonObject = JSON.parseObject((String) result);
            if (jsonObject != null) cache.putAll(jsonObject);
            LMagexLogger.debug("KVUtil", "getCache inited success");

        } catch (Throwable t) {
            // Any failure, including a cast or parse error, is logged and swallowed, so callers
            // keep working with the in-memory map.
            LMagexLogger.errorWithThrowable("KVUtil", "getCache error", t);
        }
    }

    private static void saveToStore() {
        // 放到worker线程执行保存
        LMagexLogger.post(new Runnable() {
            @Override
            public void run() {
                JsBridge2 jsBridge = LMagexManager.getService(JsBridge2.class);

                if (jsBridge == null) return;

                // Each save writes the whole map, not just the changed key, and the callbacks
                // ignore the result.
                jsBridge.callWithArgs(APP_TAG, STORE_NAME, JSON.toJSONString(cache), createStoreConfig(), new JsBridge2.Callback2() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }
        });
    }

    private static CacheConfig.CacheStrategy createStoreConfig() {
        CacheConfig.CacheStrategy strategy = new CacheConfig.CacheStrategy();
        strategy.setAppversion(true);
        return strategy;
    }
}
