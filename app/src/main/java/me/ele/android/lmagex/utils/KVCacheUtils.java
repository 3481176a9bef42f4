/*
 * A process-wide string key-value store held in a ConcurrentHashMap and persisted as one JSON
 * object under a single key of the DataSource service. The first put or get loads the stored JSON
 * into the map. Each put then writes the whole map back asynchronously from a runnable posted to
 * the main thread. Load and store both pass a cache strategy with the app-version flag set.
 */
package me.ele.android.lmagex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.service.datasource.DataSource;
import me.ele.android.lmagex.model.CacheOptions;

public class KVCacheUtils {

    private static final String MODULE_NAME = "LMagex";
    private static final String KV_DATA_KEY = "KVData";
    /**
     * Typed Object because it is filled from parsed JSON via putAll; getValue casts every value it
     * returns to String.
     */
    private static final Map<String, Object> kvCache = new ConcurrentHashMap<>();
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    public static void putValue(String key, String value){
        // Loading first means a put never overwrites stored data that has not been read yet.
        loadCache();
        kvCache.put(key, value);
        saveCache();
    }

    public static String getValue(String key){
        loadCache();
        return (String) kvCache.get(key);
    }

    private static void loadCache(){
        // One-shot flag: once set, later calls skip loading even if the load found no DataSource
        // or failed.
        if (initialized.get()){
            return;
        }
        // The flag is set before the load is attempted, so a failed load is not retried and the
        // map continues with whatever it holds.
        initialized.set(true);
        try {
            DataSource dataSource = LMagexInitializer.getService(DataSource.class);
            if (dataSource == null) {
                return;
            }
            // The load is synchronous on the caller's thread; the stored string is parsed as one
            // JSON object whose entries fill the map.
            String cacheData = (String) dataSource.load(MODULE_NAME, KV_DATA_KEY, createKvRequestParams());
            JSONObject cacheJson = JSON.parseObject(cacheData);
            if (cacheJson != null){
                kvCache.putAll(cacheJson);
            }
            MagexLogger.logInfo("KVUtil", "getCache inited success");
        }catch (Throwable t){
            MagexLogger.logDebugThrowable("KVUtil", "getCache error", t);
        }
    }

    private static void saveCache(){
        // Serialization happens inside the runnable, so the stored JSON is the map as it is when
        // the runnable runs, and it may include puts made after this one.
        MainThreads.runOnMain(new Runnable() {
            @Override
            public void run() {
                DataSource dataSource = LMagexInitializer.getService(DataSource.class);
                if (dataSource == null) {
                    return;
                }
                // Both callbacks are empty, so the outcome of the store is ignored.
                dataSource.storeAsync(MODULE_NAME, KV_DATA_KEY, JSON.toJSONString(kvCache), createKvRequestParams(), new DataSource.LoadCallback() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFailure(Throwable error) {

                    }
                });
            }
        });


    }

    /**
     * A new strategy is built for every call; the same settings are used for load and store.
     */
    private static CacheOptions.CacheStrategy createKvRequestParams() {
        CacheOptions.CacheStrategy cacheStrategy = new CacheOptions.CacheStrategy();
        cacheStrategy.setAppversion(true);
        return cacheStrategy;
    }
}
