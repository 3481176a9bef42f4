/*
 * Holds cart render data as JSON for the current city code from AddressService, both in a weak
 * in-memory map and in a disk cache under "render_data" plus the city code. prefetch reads the
 * disk into memory while the loading flag is set. getCartDataAsync answers from memory or parks
 * its callback so that this load can serve it through dispatchCallback. saveCart writes to both
 * layers. Calling prefetch before getCartDataAsync lets the caller be answered; when there is
 * neither a memory entry nor a running load, the callback is not called.
 */
package me.ele.alsccarts;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.service.address.AddressService;
import me.ele.warlock.cache.DiskCacheImpl;
import me.ele.warlock.cache.config2.CacheConfig;
import me.ele.warlock.cache.callback.GetCallback;
import me.ele.warlock.cache.callback.PutCallback;
import me.ele.warlock.cache.api.ComponentCacheApi;

// Cart render data, kept in memory and on disk per key of the service.
public class CartCache {
    private static CartCache INSTANCE = new CartCache();

    public static final String CACHE_NAME = "alsc_cart_data";
    public static final String RENDER_DATA_KEY = "render_data";

    /**
     * Keyed by city code. As a WeakHashMap it can drop an entry once nothing else references its
     * key string, which sends callers back to the disk path.
     */
    private WeakHashMap<String, JSONObject> memoryCache = new WeakHashMap<>();
    /**
     * True from the start of prefetchFromDisk until its disk callback has filled the memory map.
     */
    private volatile Boolean loading = false;
    private AddressService cartService;
    /**
     * Only one parked callback is held, so a later wait replaces an earlier one; it is held
     * weakly, so a discarded callback is skipped at dispatch.
     */
    private WeakReference<ValueCallback<JSONObject>> pendingCallback;
    private long expireSeconds;

    private CartCache() {
        loadExpireConfig();
        cartService = BaseApplication.getInstance(AddressService.class);
    }

    public void getCartDataAsync(ValueCallback<JSONObject> callback) {
        if (callback == null || cartService == null) {
            return;
        }
        String cityCode = cartService.getCityCode();
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }

        // Answers synchronously when the current city is already in memory, including the empty
        // object that a failed disk read stores.
        if (memoryCache.containsKey(cityCode)) {
            Logger2.error("me.ele.hd", "-get cache from memory->" + System.currentTimeMillis());
            callback.onReceiveValue(memoryCache.get(cityCode));
        } else {
            Logger2.error("me.ele.hd", "-get cache from load data->" + System.currentTimeMillis());
            // while a disk load runs, keep the callback to be served when it finishes
            if (loading) {
                synchronized (loading) {
                    if (loading) {
                        pendingCallback = new WeakReference<>(callback);
                    }
                }
            }
        }
    }

    public static CartCache getInstance() {
        return INSTANCE;
    }

    public void clearMemory() {
        // Drops only the current city's entry, so the next prefetch reads from disk again.
        memoryCache.remove(cartService.getCityCode());
    }

    private void loadExpireConfig() {
        // Defaults to 432000 seconds, which is five days; an unparsable value such as "abc" falls
        // back to the same number.
        String longStr = CartConfigs.getConfigOrDefault("cart_cache_expriedate", "432000");
        try {
            expireSeconds = Long.parseLong(longStr);
        } catch (Exception ignored) {
            expireSeconds = 432000;
        }
    }

    public void saveCart(JSONObject content) {
        if (!TextUtils.isEmpty(cartService.getCityCode())) {
            // The round trip through a string puts a new object in memory, so later changes to
            // content do not reach the cache; content must not be null.
            String contentStr = content.toJSONString();
            memoryCache.put(cartService.getCityCode(), JSON.parseObject(contentStr));
            DiskCacheImpl cacheComponent = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
            CacheConfig.Builder builder = new CacheConfig.Builder();
            builder.setEnabled(true).setMaxSize(expireSeconds * 1000L);
            cacheComponent.putConfig(CACHE_NAME, builder.build());
            cacheComponent.put(CACHE_NAME, RENDER_DATA_KEY + cartService.getCityCode(), contentStr, new PutCallback<String>() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }

                @Override
                public void onSuccess(String param) {
                }
            });

        }
    }

    public void prefetch() {
        if (cartService != null) {
            String cityCode = cartService.getCityCode();
            if (memoryCache.containsKey(cityCode)) {
                Logger2.error("me.ele.hd", "-pre fetch from memory->" + System.currentTimeMillis());
                return;
            }
            Logger2.error("me.ele.hd", "-start prefetch from local cache->" + System.currentTimeMillis());
            // When the disk read completes, whatever callback getCartDataAsync parked in the
            // meantime receives the data.
            prefetchFromDisk(cartFromLocal -> dispatchCallback(cartFromLocal));
        }
    }

    private void dispatchCallback(JSONObject jsonObject) {
        if (pendingCallback != null) {
            ValueCallback<JSONObject> callback = pendingCallback.get();
            if (callback != null) {
                Logger2.error("me.ele.hd", "-dispatch load cache callback->" + System.currentTimeMillis());
                callback.onReceiveValue(jsonObject);
            }
        }
    }

    private void prefetchFromDisk(ValueCallback<JSONObject> callback) {
        loading = true;
        loadFromDisk(new GetCallback<String>() {
            @Override
            public void onSuccess(String param) {
                JSONObject cartData = JSONObject.parseObject(param);
                memoryCache.put(cartService.getCityCode(), cartData);
                Logger2.error("me.ele.hd", "-pre fetch success from local cache->" + System.currentTimeMillis());
                loading = false;
                if (callback != null) {
                    callback.onReceiveValue(cartData);
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                // A failed read still stores an empty object, so later prefetch and lookup calls
                // for this city are answered from memory without another disk read.
                JSONObject cartData = new JSONObject();
                memoryCache.put(cartService.getCityCode(), cartData);
                Logger2.error("me.ele.hd", "-pre fetch fail from local cache->" + System.currentTimeMillis());
                loading = false;
                if (callback != null) {
                    callback.onReceiveValue(cartData);
                }
            }
        });
    }

    private void loadFromDisk(GetCallback<String> callback) {
        DiskCacheImpl cacheComponent = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        CacheConfig.Builder builder = new CacheConfig.Builder();
        builder.setEnabled(true).setMaxSize(expireSeconds * 1000L);
        // The cache config is registered before each read, as saveCart does before each write,
        // with the same name and settings.
        cacheComponent.putConfig(CACHE_NAME, builder.build());
        cacheComponent.get(CACHE_NAME, RENDER_DATA_KEY + cartService.getCityCode(), callback);
    }

}
