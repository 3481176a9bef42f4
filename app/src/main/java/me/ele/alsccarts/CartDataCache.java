/*
 * Keeps the cart page's render data per location id, both in a weak in-memory map and in a disk
 * cache namespace whose expiry comes from remote config. preFetch, started before the cart screen
 * opens, reads the disk data into memory. getCart answers from memory or, while that read is in
 * flight, parks its callback weakly so dispatchCallback hands it the prefetch result. saveCart
 * writes both layers and then records the id in a persisted set, which resolveGeoHash uses to map
 * a nearby location onto one that is already cached.
 */
package me.ele.alsccarts;

import android.location.Location;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.WeakHashMap;

import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.service.address.AddressService;
import me.ele.warlock.cache.DiskCacheImpl;
import me.ele.warlock.cache.config.CacheConfig;
import me.ele.warlock.cache.api.ComponentCacheApi;
import me.ele.warlock.cache.callback.ResultCallback;
import me.ele.warlock.cache.callback.ValueCallback2;

public class CartDataCache {

    /**
     * Disk namespace shared by render data and the location list; every disk access registers its
     * config under this name first.
     */
    private static final String CACHE_NAME = "alsc_cart_data";

    /**
     * Prefix for render data entries: the full key is this text followed by the location id.
     */
    private static final String RENDER_DATA_KEY = "render_data";

    /**
     * Key of the persisted set of location ids whose render data was saved successfully.
     */
    private static final String GEO_HASH_LIST_KEY = "cache_geo_hash_list";

    /**
     * Eagerly created, so the expiry is read from config and the address service is looked up when
     * the class is first loaded.
     */
    private static CartDataCache INSTANCE = new CartDataCache();

    /**缓存在内存中的数据**/
    private WeakHashMap<String, JSONObject> memoryCache = new WeakHashMap<>();

    /**缓存定位点列表**/
    private HashSet<String> geoHashList = null;

    /**缓存的过期时间**/
    private long expireSeconds;

    /**
     * Set to true at the start of a disk read in preFetchFromLocal and back to false in its
     * callback; getCart checks it outside and inside the lock before parking a callback.
     */
    private volatile Boolean preFetching = false;

    private AddressService locationService;

    /**
     * Holds only the latest waiting getCart callback, and holds it weakly, so a callback that has
     * been collected is simply not called.
     */
    private WeakReference<ValueCallback<JSONObject>> preFetchCallback;

    private CartDataCache() {
        initExpireTime();
        locationService = BaseApplication.getInstance(AddressService.class);
    }

    /**
     * Delivers synchronously on a memory hit. On a miss it delivers only if a prefetch is running,
     * later through dispatchCallback. Otherwise, or when the resolved id is empty, the callback is
     * never called.
     */
    public void getCart(ValueCallback<JSONObject> onLoadFinished) {
        if (onLoadFinished == null || locationService == null) {
            return;
        }
        String geoHash = resolveGeoHash();
        if (!TextUtils.isEmpty(geoHash)) {
            if (memoryCache.containsKey(geoHash)) {
                LogUtil2.error("me.ele.hd", "-get cache from memory->" + System.currentTimeMillis());
                onLoadFinished.onReceiveValue(memoryCache.get(geoHash));
            } else {
                //如果没有数据，等待预加载回调
                LogUtil2.error("me.ele.hd", "-get cache from load data->" + System.currentTimeMillis());
                if (preFetching) {
                    synchronized (preFetching) {
                        if (preFetching) {
                            preFetchCallback = new WeakReference<ValueCallback<JSONObject>>(onLoadFinished);
                        }
                    }
                }
            }
        }

    }

    public static CartDataCache getInstance() {
        return INSTANCE;
    }


    /**
     * Writes are keyed by the raw id from getCityId rather than by resolveGeoHash; nothing is
     * stored when that id is empty.
     */
    public void saveCart(JSONObject renderData) {
        if (!TextUtils.isEmpty(locationService.getCityId())) {
            memoryCache.put(locationService.getCityId(), renderData);
            DiskCacheImpl diskCache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
            CacheConfig.Builder configBuilder = new CacheConfig.Builder();
            // Expiry is converted from seconds to milliseconds: the default of 432000 s becomes
            // 432000000 ms. Writes force sync, while the read paths do not set it.
            configBuilder.setAutoClean(false).setForceSync(true).setExpireTime(this.expireSeconds * 1000);
            diskCache.registerConfig(CACHE_NAME, configBuilder.build());
            diskCache.putWithCallback(CACHE_NAME, RENDER_DATA_KEY + locationService.getCityId(), renderData, new ResultCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    LogUtil2.error("me.ele.hd", "---save success-->");
                    // The id joins the location list only after the disk write succeeds, so every
                    // listed id has stored data behind it.
                    saveGeoHashList();
                }

                @Override
                public void onError(@NonNull Exception e) {
                    LogUtil2.error("me.ele.hd", "---save fail-->");
                }
            });
        }
    }

    private void saveGeoHashList() {
        // The set stays null until resolveGeoHash loads it with the test flag on; until then a
        // save adds nothing to it and persists nothing.
        if (geoHashList != null) {
            geoHashList.add(locationService.getCityId());
        }
        if (geoHashList != null && !geoHashList.isEmpty()) {
            DiskCacheImpl diskCache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
            CacheConfig.Builder configBuilder = new CacheConfig.Builder();
            configBuilder.setAutoClean(false).setForceSync(true).setExpireTime(this.expireSeconds * 1000);
            diskCache.registerConfig(CACHE_NAME, configBuilder.build());
            diskCache.putWithCallback(CACHE_NAME, GEO_HASH_LIST_KEY, geoHashList, new ResultCallback<HashSet>() {
                @Override
                public void onSuccess(HashSet result) {
                    LogUtil2.error("me.ele.hd", "---save geohashList success-->");
                }

                @Override
                public void onError(@NonNull Exception e) {
                    LogUtil2.error("me.ele.hd", "---save fail-->");
                }
            });
        }
    }
    /**
     * Clears only the memory entry for the current id; the disk copy stays, so a later preFetch
     * can reload it.
     */
    public void clearCurrent(){
        memoryCache.remove(locationService.getCityId());
    }

    //接口数据预加载
    public void preFetch() {
        if (locationService != null) {
            String geoHash = resolveGeoHash();
            //内存缓存命中 不进行预取
            if (memoryCache.containsKey(geoHash)) {
                LogUtil2.error("me.ele.hd", "-pre fetch from memory->" + System.currentTimeMillis());
                return;
            }
            LogUtil2.error("me.ele.hd", "-start prefetch from local cache->" + System.currentTimeMillis());
            //首先从本地缓存中获取数据
            preFetchFromLocal(jsonObject -> dispatchCallback(jsonObject), geoHash);
        }
    }

    private void dispatchCallback(JSONObject result) {
        if (preFetchCallback != null) {
            ValueCallback<JSONObject> callback = preFetchCallback.get();
            if (callback != null) {
                LogUtil2.error("me.ele.hd", "-dispatch load cache callback->" + System.currentTimeMillis());
                callback.onReceiveValue(result);
            }
        }
    }

    /**
     * Picks the id used for the cache lookup: with the updateCartsCacheV2 test enabled, it prefers
     * an id from the saved list that is equal to or near the current one. Otherwise it returns the
     * raw id from getCityId.
     */
    private String resolveGeoHash() {
        if (AbTestHelper.isTargetValueNew("updateCartsCacheV2", "enable", "1", "1")) {
            // The list is loaded synchronously from disk on first use and then reused from the
            // field.
            if (geoHashList == null) {
                geoHashList = loadGeoHashList();
                LogUtil2.error("me.ele.hd", "----getCachedGeoHashListSync-->" + geoHashList.size());
            }
            //命中直接返回
            if (geoHashList.contains(locationService.getCityId())) {
                LogUtil2.error("me.ele.hd", "--use raw geoHash-->" + locationService.getCityId());
                return locationService.getCityId();
            } else {
                String currentGeoHash = locationService.getCityId();
                LogUtil2.error("me.ele.hd", "--currentGeoHash-->" + currentGeoHash);
                // The current id is decoded as a geohash into latitude at index 0 and longitude at
                // index 1.
                double[] currentLatLng = LocationUtils2.decodeGeoHash(currentGeoHash);
                Location result1 = new Location("point1");
                result1.setLatitude(currentLatLng[0]);
                result1.setLongitude(currentLatLng[1]);
                Location result2 = new Location("point2");
                //计算距离
                for (String valueGeoHash : geoHashList) {
                    double[] valueLatLng = LocationUtils2.decodeGeoHash(valueGeoHash);
                    result2.setLatitude(valueLatLng[0]);
                    result2.setLongitude(valueLatLng[1]);
                    LogUtil2.error("me.ele.hd", "--distance-->" + result1.distanceTo(result2));
                    // The first listed id within 100 metres wins, in the set's iteration order.
                    // For example, a saved point 80 m away is returned, so the disk read uses
                    // render_data plus that saved id.
                    if (result1.distanceTo(result2) <= 100) {
                        LogUtil2.error("me.ele.hd", "--redirectGeoHash-->" + valueGeoHash);
                        return valueGeoHash;
                    }
                }
            }
        }
        // Reached when the test is off or when no listed id lies within 100 metres.
        LogUtil2.error("me.ele.hd", "--use raw geoHash-->" + locationService.getCityId());
        return locationService.getCityId();
    }

    private void preFetchFromLocal(ValueCallback<JSONObject> onLoadFinished, String geoHash) {
        preFetching = true;
        readCache(new ValueCallback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject priceObject) {
                // The entry is stored under the raw getCityId, even when the disk key used a
                // redirected id.
                memoryCache.put(locationService.getCityId(), priceObject);
                LogUtil2.error("me.ele.hd", "-pre fetch success from local cache->" + System.currentTimeMillis());
                preFetching = false;
                if (onLoadFinished != null) {
                    onLoadFinished.onReceiveValue(priceObject);
                }
            }

            @Override
            public void onError(@NonNull Exception e) {
                // A failed read caches an empty object, so later getCart calls receive it from
                // memory instead of waiting; clearCurrent removes it.
                JSONObject result = new JSONObject();
                memoryCache.put(locationService.getCityId(), result);
                LogUtil2.error("me.ele.hd", "-pre fetch fail from local cache->" + System.currentTimeMillis());
                preFetching = false;
                if (onLoadFinished != null) {
                    onLoadFinished.onReceiveValue(result);
                }
            }
        }, RENDER_DATA_KEY + geoHash);
    }

    //读取购物车界面缓存资源
    private void readCache(ValueCallback2 valueCallback2, String key) {
        DiskCacheImpl diskCache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        CacheConfig.Builder configBuilder = new CacheConfig.Builder();
        configBuilder.setAutoClean(false).setExpireTime(this.expireSeconds * 1000);
        diskCache.registerConfig(CACHE_NAME, configBuilder.build());
        diskCache.getAsync(CACHE_NAME, key, valueCallback2);
    }

    private void initExpireTime() {
        // "432000" seconds is 5 × 24 × 3600, the same value as the fallback used when the config
        // text is not a number.
        String maxAge = CartConfigUtil.getConfig3("cart_cache_expriedate", "432000");
        //string->long
        try {
            this.expireSeconds = Long.parseLong(maxAge);
        } catch (Exception ex) {
            //默认5天
            this.expireSeconds = 5 * 24 * 3600;
        }
    }

    /**
     * Synchronous disk read that also assigns the field; a missing entry becomes an empty set, so
     * callers can call contains and iterate without null checks.
     */
    private HashSet loadGeoHashList() {
        DiskCacheImpl diskCache = (DiskCacheImpl) BaseApplication.getInstance(ComponentCacheApi.class);
        CacheConfig.Builder configBuilder = new CacheConfig.Builder();
        configBuilder.setAutoClean(false).setExpireTime(this.expireSeconds * 1000);
        diskCache.registerConfig(CACHE_NAME, configBuilder.build());
        geoHashList = diskCache.get(CACHE_NAME, GEO_HASH_LIST_KEY);
        if (geoHashList == null) {
            geoHashList = new HashSet<>();
        }
        return geoHashList;
    }
}
