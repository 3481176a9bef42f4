/*
 * Saves and reads cart render JSON in the secondary cache table alsc_cart_data, with one entry per
 * biz code under the key render_data plus bizCode. Both methods register the same kind of policy,
 * synchronous with an expiry taken from expireTime, before they access the entry.
 */
package me.ele.alsccarts;

import androidx.annotation.NonNull;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.AsyncCacheImpl;
import me.ele.warlock.cache.callback.CacheCallback;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.policy.CachePolicy;
import me.ele.warlock.cache.api.SecondaryCacheService;

public class CartRenderCache {

    public static final String CART_DATA_CACHE_NAME = "alsc_cart_data";

    public static void saveRenderData(String json, long expireTime, String bizCode) {

        AsyncCacheImpl CacheImpl = (AsyncCacheImpl) BaseApplication.getInstance(SecondaryCacheService.class);
        CachePolicy.Builder cachePolicyBuilder = new CachePolicy.Builder();
        // expireTime is given in seconds
        cachePolicyBuilder.setSync(true).setExpireTime(expireTime * 1000);
        CacheImpl.registerConfig(CART_DATA_CACHE_NAME, cachePolicyBuilder.build());
        // Both callbacks are empty, so the result of the write is ignored and a failed save goes
        // unreported.
        CacheImpl.put(CART_DATA_CACHE_NAME, RENDER_DATA_PREFIX + bizCode, json, new ResultCallback<String>() {

            @Override
            public void onSuccess(String cacheValue) {

            }

            @Override
            public void onError(@NonNull Exception cacheException) {

            }
        });
    }

    public static void loadRenderData(String bizCode, CacheCallback cacheCallback, long expireTime) {
        AsyncCacheImpl CacheImpl = (AsyncCacheImpl) BaseApplication.getInstance(SecondaryCacheService.class);
        CachePolicy.Builder cachePolicyBuilder = new CachePolicy.Builder();
        // Seconds are converted to milliseconds in the same way as in saveRenderData, so 60
        // becomes 60000.
        cachePolicyBuilder.setSync(true).setExpireTime(expireTime * 1000);
        CacheImpl.registerConfig(CART_DATA_CACHE_NAME, cachePolicyBuilder.build());
        // The result reaches cacheCallback, and the key must match the one saveRenderData builds:
        // bizCode "x" gives "render_datax".
        CacheImpl.getAsync(CART_DATA_CACHE_NAME, RENDER_DATA_PREFIX + bizCode, cacheCallback
        );
    }

    /**
     * The prefix is joined to bizCode with no separator.
     */
    public static final String RENDER_DATA_PREFIX = "render_data";

}
