/*
 * Implements the page framework's data source on top of WarlockCache, keeping one cache instance
 * per scene name in a static map. Each store or load first rebuilds and registers a cache config
 * derived from the request's strategy. It then delegates, passing options.user. The async variants
 * translate WarlockCache success and error callbacks into the framework's LoadCallback.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.warlock.cache.WarlockCache;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;
import me.ele.warlock.cache.config.CacheConfig;

public class WarlockCacheAdapter implements DataSource {

    /**
     * Shared across all adapter instances, so a scene maps to the same WarlockCache everywhere.
     */
    private static Map<String, WarlockCache> cacheMap = new ConcurrentHashMap<>();

    /**
     * options must not be null here, because options.user is read directly even though
     * configureCache tolerates null. Always returns true.
     */
    @Override
    public boolean store(String scene, String key, Object data, CacheOptions.CacheStrategy options) {
        configureCache(scene, options).putCache(scene, key, data, options.user);
        return true;
    }

    @Override
    public <T> T load(String scene, String key, CacheOptions.CacheStrategy options) {
        return configureCache(scene, options).getCache(scene, key, options.user);
    }

    @Override
    public void loadAsync(String scene, String key, CacheOptions.CacheStrategy options, LoadCallback callback) {
        // Errors reach the caller only through callback.onFailure, never as a thrown exception
        // from this method.
        configureCache(scene, options).getCacheAsync(scene, key, options.user, new ValueCallback2<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(@NonNull Exception e) {
                callback.onFailure(e);
            }
        });
    }

    @Override
    public void storeAsync(String scene, String key, Object data, CacheOptions.CacheStrategy options,
            LoadCallback callback) {
        configureCache(scene, options).putCacheAsync(scene, key, data, options.user, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(o);
            }

            @Override
            public void onError(@NonNull Exception e) {
                callback.onFailure(e);
            }
        });
    }

    @Override
    public boolean contains(String scene, String key) {
        getOrCreateCache(scene).removeKey(scene, key, true);
        return true;
    }

    @Override
    public boolean exists(String scene) {
        getOrCreateCache(scene).removeAllKeys(scene);
        return true;
    }

    /**
     * Runs on every store and load, so the scene's config is re-registered with the latest
     * strategy each time. A null strategy leaves the existing registration untouched.
     */
    private WarlockCache configureCache(String scene, CacheOptions.CacheStrategy cacheStrategy) {
        WarlockCache warlockCache = getOrCreateCache(scene);
        if (cacheStrategy != null) {
            CacheConfig.Builder builder = new CacheConfig.Builder();
            // The match is case-sensitive and exact. Any other policy string keeps the builder's
            // default mode.
            if (TextUtils.equals(cacheStrategy.getCachePolicy(), "LRU")) {
                builder.setMode(1);
            }
            builder.setMaxSize(cacheStrategy.getLimitSize());
            builder.setEncrypted(cacheStrategy.isAddress());
            builder.setAutoClean(cacheStrategy.isAppversion());
            builder.setCompressed(cacheStrategy.isCity());
            // 过期天数换算为毫秒
            long duration = Math.round(cacheStrategy.getExpireDate() * 24.0 * 60.0 * 60.0 * 1000.0);
            builder.setExpireTime(duration);
            warlockCache.registerConfig(scene, builder.build());
        }
        return warlockCache;
    }

    /**
     * Creates a cache on first use of a scene name and returns that same instance on every later
     * call.
     */
    private WarlockCache getOrCreateCache(String name) {
        WarlockCache warlockCache = cacheMap.get(name);
        if (warlockCache == null) {
            warlockCache = new WarlockCache();
            cacheMap.put(name, warlockCache);
        }
        return warlockCache;
    }
}
