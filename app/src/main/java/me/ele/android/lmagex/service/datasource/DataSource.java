/*
 * Declares a keyed data store grouped by module name, with both synchronous and asynchronous load
 * and store calls that each take a cache strategy. The asynchronous calls report back through
 * LoadCallback, and store returns a boolean.
 */
package me.ele.android.lmagex.service.datasource;

import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.model.CacheOptions;

/**
 * 数据源服务模块
 * 用来读取、存储数据
 */
public interface DataSource extends ServiceModule {


    /**
     * data cache storage callback
     */
    interface LoadCallback {
        void onSuccess(Object result);

        void onFailure(Throwable targetException);
    }

    <T> T load(String module, String key, CacheOptions.CacheStrategy options);

    /**
     * The store outcome comes back through LoadCallback, the same type loadAsync uses, via
     * onSuccess or onFailure.
     */
    void storeAsync(String module, String key, Object data, CacheOptions.CacheStrategy options, LoadCallback storageResult);

    void loadAsync(String module, String key, CacheOptions.CacheStrategy options, LoadCallback loadCallback);

    boolean exists(String module);

    boolean contains(String module, String key);

    boolean store(String module, String key, Object data, CacheOptions.CacheStrategy options);

}
