/*
 * Keeps an in-memory cache of a food channel page's "wm_channel_shop_list" section and persists it
 * through the LMagex DataSource service. When a page opens, loadCacheFromIntent asynchronously
 * reads a page-specific stored entry and, if enabled, a shared default entry. It passes each
 * through filterCacheData and puts the accepted one into pageCache under "activityId_categoryId".
 * When network responses arrive, injectCachedShopList swaps the cached section into a getHomePage
 * response and records the first collectHomePage time. saveCacheInBackground later writes a
 * collectHomePage shop list back to storage once it has at least five whitelisted items.
 * clearCache drops both in-memory entries for a key.
 */
package me.ele.foodchannel.cache;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CacheOptions;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.foodchannel.emagex.channel.ChannelCommonAdapter;
import me.ele.foodchannel.utils.ChannelConfig;
import me.ele.warlock.cache.MemoryCacheImpl;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelCacheUtil {
    private static transient IpChange $ipChange;
    public static final String TAG = "ChannelCacheUtil";
    private static final AtomicInteger requestCounter = new AtomicInteger();
    /**
     * Maps the key from buildCacheKey to the shop list JSON accepted by filterCacheData, which
     * holds between 5 and 5 items after trimming; it is written from DataSource callbacks and read
     * by injectCachedShopList and getCache.
     */
    private static final ConcurrentHashMap<String, JSONObject> pageCache = new ConcurrentHashMap<>();
    /**
     * Holds, per page key, the time in milliseconds when the first collectHomePage response was
     * seen; later responses do not move it until clearCache removes the key.
     */
    private static final ConcurrentHashMap<String, Long> collectTimes = new ConcurrentHashMap<>();

    public static void loadCacheFromIntent(Intent intent) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29338")) {
            ipChange.ipc$dispatch("29338", new Object[]{intent});
            return;
        }
        // Both checks run before getExtras() is used, so an intent without extras is ignored
        // quietly.
        if (intent == null || intent.getExtras() == null) return;
        if (!ChannelConfig.isCollectCacheAllowed()) return;
        Bundle extras = intent.getExtras();
        // This request and the key below depend on the same two extras, so when either id is empty
        // the request is null and the method returns at the key check.
        CacheRequest2 cacheReqest = buildCollectCacheRequest(extras, ChannelConfig.getCollectCacheTime());
        String key = buildCacheKey(intent.getExtras());
        if (TextUtils.isEmpty(key)) return;
        if (cacheReqest != null) {
            // The start time is captured before the async load so onSuccess can report the full
            // load latency.
            final long startTime = System.currentTimeMillis();
            LMagexInitializer.getService(DataSource.class).loadAsync(cacheReqest.key, cacheReqest.namespace, cacheReqest.cacheConfig,

                    new DataSource.LoadCallback() {
                        @Override
                        public void onSuccess(final Object o) {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29312")) {
                                ipChange.ipc$dispatch("29312", new Object[]{this, o});
                                return;
                            }
                            // filterCacheData edits o in place and returns it, or returns null to
                            // reject it; an accepted page-specific entry replaces unconditionally
                            // anything the default load already stored for this key.
                            if (filterCacheData(o) != null) {
                                pageCache.put(key, (JSONObject) o);
                                LogUtil2.info(TAG, "run: getCache");
                            }
                            // The timer is reported on every successful load, including loads
                            // whose data was rejected.
                            ChannelCommonAdapter.trackUpperTimer("getCacheTime", System.currentTimeMillis() - startTime);
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            final IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "29308")) {
                                ipChange.ipc$dispatch("29308", new Object[]{this, throwable});
                                return;
                            }
                            LogUtil2.info(TAG, "run: getCache failed" + throwable.toString());
                        }
                    });

        }
        // This load runs independently of the page-specific one, and both finish asynchronously.
        // Example: if the default data arrives first, it is stored and then overwritten by valid
        // page data; if page data arrives first, the default is dropped.
        if (ChannelConfig.isDefaultCollectCacheEnabled()) {
            CacheRequest2 defaultRequest = buildDefaultCacheRequest(intent.getExtras(), ChannelConfig.getCollectCacheTime());
            if (defaultRequest != null) {
                LMagexInitializer.getService(DataSource.class).loadAsync(defaultRequest.key, defaultRequest.namespace, defaultRequest.cacheConfig,
                        new DataSource.LoadCallback() {
                            @Override
                            public void onSuccess(final Object o) {
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "29297")) {
                                    ipChange.ipc$dispatch("29297", new Object[]{this, o});
                                    return;
                                }
                                if (filterCacheData(o) != null) {
                                    // The page-specific cache takes precedence over the shared default cache
                                    if (pageCache.get(key) == null)
                                        pageCache.put(key, (JSONObject) o);
                                    LogUtil2.info(TAG, "run: getDefaultCache");
                                    APFAnswers.getInstance().trackTimingWithBuilder("WMChannelCollectCacheDefault", 1L, null, null, "WMChannel", LogLevel2.Info);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable) {
                                final IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "29292")) {
                                    ipChange.ipc$dispatch("29292", new Object[]{this, throwable});
                                    return;
                                }
                                LogUtil2.info(TAG, "run: getDefaultCache failed" + throwable.toString());
                            }
                        });
            }
        }
    }

    /**
     * Checks and prepares a loaded cache object in place. It accepts only a JSONObject whose
     * fields.items, after filtering by the bizCode whitelist, still has at least 5 entries, and
     * then returns that same object; every other case returns null.
     */
    private static JSONObject filterCacheData(Object object) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29361")) {
            return (JSONObject) ipChange.ipc$dispatch("29361", new Object[]{object});
        }
        if (object instanceof JSONObject) {
            JSONObject cache = ((JSONObject) object);
            // Cached data is always marked with extendBlock.hasMore = false, and fields.isCache is
            // set to true just below.
            JSONObject extend = cache.getJSONObject("extendBlock");
            if (extend != null)
                extend.put("hasMore", false);
            if (cache.getJSONObject("fields") != null) {
                JSONObject cacheFields = cache.getJSONObject("fields");
                cacheFields.put("isCache", true);
                JSONArray cacheList = cacheFields.getJSONArray("items");
                // Missing or empty items, or an empty whitelist in ChannelConfig, rejects the
                // whole cache.
                if (CollectionUtils2.isCollectionEmpty(cacheList)) return null;
                JSONArray bizArray = ChannelConfig.getCollectWhiteBizCodes();
                if (CollectionUtils2.isCollectionEmpty(bizArray)) return null;
                // Drop items whose bizCode is not whitelisted and mark the rest as cached
                for (int i = cacheList.size() - 1; i >= 0; i--) {
                    // Walking from the end means remove(i) only shifts items that were already
                    // checked, so no index is skipped.
                    JSONObject bizCode = cacheList.getJSONObject(i);
                    Object biz = bizCode.get("bizCode");
                    if (!bizArray.contains(biz)) {
                        cacheList.remove(i);
                    } else {
                        JSONObject cacheItem = bizCode.getJSONObject("fields");
                        if (cacheItem != null)
                            cacheItem.put("isCache", true);
                    }
                }
                // Only usable with at least 5 items; keep the first 5
                if (cacheList.size() >= 5) {
                    // Example: 8 stored items with 6 whitelisted leave 6 after the loop, and the
                    // sublist clear trims them to the first 5; with only 4 whitelisted the method
                    // falls through to null.
                    if (cacheList.size() > 5) {
                        cacheList.subList(5, cacheList.size()).clear();
                    }
                    LogUtil2.info(TAG, "getCache onSuccess: ");
                    return cache;
                }
            }
        }
        return null;
    }

    /**
     * Rewrites a network response with pageCache data, keyed by the page arguments. It only acts
     * when collect caching is allowed and the context has arguments that yield a key. The response
     * is used without a null check, so callers pass a non-null one.
     */
    public static void injectCachedShopList(PageContext2 pageContext, ApiResponse response, boolean useRemoteData) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29367")) {
            ipChange.ipc$dispatch("29367", new Object[]{pageContext, response, useRemoteData});
            return;
        }
        if (!ChannelConfig.isCollectCacheAllowed()) return;
        if (pageContext == null || pageContext.getArguments() == null) {
            return;
        }
        String key = buildCacheKey(pageContext.getArguments());
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Only getHomePage responses are patched, and only when a cached entry exists for this
        // page and the response has data.data.wm_channel_shop_list.
        if ("mtop.alsc.waimai.native.foodchannel.getHomePage".equals(response.getApi())) {
            JSONObject os = pageCache.get(key);
            if (os != null && response.getData() != null && response.getData().getJSONObject("data") != null) {
                JSONObject data = response.getData().getJSONObject("data");
                if (data.getJSONObject("wm_channel_shop_list") != null) {
                    JSONObject shopList = data.getJSONObject("wm_channel_shop_list");
                    // True when the server's shop list already has at least one item under
                    // fields.items.
                    boolean containsUserData = shopList.getJSONObject("fields") != null
                            && CollectionUtils2.isCollectionNotEmpty(shopList.getJSONObject("fields").getJSONArray("items"));

                    // The cache replaces the section when the server sent no items, or when
                    // useRemoteData is true; a non-empty server list with useRemoteData false is
                    // kept.
                    if (!containsUserData || useRemoteData) {
                        data.put("wm_channel_shop_list", os);
                    }
                }
            }
        }

        if ("mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(response.getApi())) {
            // Only the first collectHomePage response per key records a time.
            if (collectTimes.get(key) == null) {
                collectTimes.put(key, System.currentTimeMillis());
            }
        }
    }

    /**
     * Persists the shop list from a collectHomePage response. It returns early on a null response,
     * another API, null data or a null context. It saves only when at least 5 items carry a
     * whitelisted bizCode.
     */
    public static void saveCacheFromResponse(PageContext2 pageContext, ApiResponse apiResponse) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29376")) {
            ipChange.ipc$dispatch("29376", new Object[]{pageContext, apiResponse});
            return;
        }
        CacheRequest2 cacheRequest = null;
        if (apiResponse == null) {
            return;
        }

        if (!"mtop.alsc.waimai.native.foodchannel.collectHomePage".equals(apiResponse.getApi())) {
            return;
        }

        if (apiResponse.data == null) return;

        if (pageContext == null) return;

        // Writes use an expireDate of 15, while loads pass ChannelConfig.getCollectCacheTime().
        // Either request is null when the ids are missing, and saveCacheEntry then skips it.
        cacheRequest = buildCollectCacheRequest(pageContext.getArguments(), 15);
        CacheRequest2 defaultRequest = buildDefaultCacheRequest(pageContext.getArguments(), 15);


        if (apiResponse.data != null) {
            JSONObject pageJson = apiResponse.data.getJSONObject("data");
            JSONArray bizCodes = ChannelConfig.getCollectWhiteBizCodes();
            // Without a bizCode whitelist nothing is saved.
            if (CollectionUtils2.isCollectionEmpty(bizCodes)) return;
            if (pageJson.getJSONObject("wm_channel_shop_list") != null) {
                JSONObject shopListJson = pageJson.getJSONObject("wm_channel_shop_list");
                if (shopListJson.getJSONObject("fields") != null) {
                    JSONObject fieldsJson = shopListJson.getJSONObject("fields");
                    JSONObject copyFieldsJson = new JSONObject(fieldsJson);
                    JSONArray array = copyFieldsJson.getJSONArray("items");
                    JSONArray saveArray = new JSONArray();
                    if (CollectionUtils2.isCollectionEmpty(array)) return;
                    int count = 0;
                    // Counts whitelisted items, skipping null ones, and stops as soon as the fifth
                    // one is found. Example: with whitelisted items at positions 0, 2, 3, 6 and 7,
                    // the loop stops at 7.
                    for (int j = 0; j < array.size(); j++) {
                        JSONObject itemTemp = array.getJSONObject(j);
                        if (itemTemp != null) {
                            if (bizCodes.contains(itemTemp.get("bizCode"))) {
                                count++;
                                JSONObject filedsJsonTemp = itemTemp.getJSONObject("fields");
                                if (filedsJsonTemp != null) {
                                    JSONObject restaurantJson = filedsJsonTemp.getJSONObject("restaurant");
                                    if (restaurantJson != null) {
                                        String shopId = restaurantJson.getString("id");
                                        // Looks up the shop id in the "WMShopIdCache" memory cache
                                        // and attaches any hit as fields.shopIdCache on the item.
                                        Object cacheShopId = BaseApplication.getInstance(MemoryCacheImpl.class).get("WMShopIdCache", shopId);
                                        if (cacheShopId != null) {
                                            filedsJsonTemp.put("shopIdCache", cacheShopId);
                                        } else {
                                            LogUtil2.info(TAG, "save run: get null");
                                        }
                                    }
                                }
                                saveArray.add(itemTemp);
                            }
                            if (count >= 5) {
                                break;
                            }
                        }

                    }
                    copyFieldsJson.put("items", saveArray);
                    // The threshold of 5 matches the minimum filterCacheData requires on load; the
                    // entry stored is shopListJson from the response.
                    if (count >= 5) {
                        CacheRequest2 finalCacheRequest = cacheRequest;
                        saveCacheEntry(finalCacheRequest, shopListJson);
                        // The shared default entry is written under the same flag that controls
                        // whether loadCacheFromIntent reads it.
                        if (ChannelConfig.isDefaultCollectCacheEnabled()) {
                            CacheRequest2 finalDefaultRequest = defaultRequest;
                            saveCacheEntry(finalDefaultRequest, shopListJson);
                        }
                    } else {
                        LogUtil2.info(TAG, "saveStorageParams error: count < 5");
                    }

                }
            }
        }
    }

    /**
     * Runs saveCacheFromResponse on a new HandlerThread one second after the call, provided
     * collect caching is allowed; each call starts its own thread.
     */
    public static void saveCacheInBackground(final PageContext2 pageContext, final ApiResponse response) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29380")) {
            ipChange.ipc$dispatch("29380", new Object[]{pageContext, response});
            return;
        }
        if (!ChannelConfig.isCollectCacheAllowed()) return;
        final HandlerThread thread = new HandlerThread("channel-cache-thread");
        thread.start();
        new Handler(thread.getLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29273")) {
                    ipChange.ipc$dispatch("29273", new Object[]{this});
                    return;
                }
                ChannelCacheUtil.saveCacheFromResponse(pageContext, response);
                // quitSafely ends this thread's looper once the save has run, so the per-call
                // thread does not stay alive.
                thread.quitSafely();
            }
        }, 1000L);
    }

    /**
     * Stores the shop list asynchronously under the request's key, namespace and strategy. A null
     * request, from missing page ids, is skipped, and both callbacks do nothing beyond the
     * dispatch check.
     */
    private static void saveCacheEntry(CacheRequest2 cacheRequest, JSONObject shopListJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29387")) {
            ipChange.ipc$dispatch("29387", new Object[]{cacheRequest, shopListJson});
            return;
        }
        if (cacheRequest == null) return;
        LMagexInitializer.getService(DataSource.class).storeAsync(cacheRequest.key, cacheRequest.namespace, shopListJson, cacheRequest.cacheConfig, new DataSource.LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29321")) {
                    ipChange.ipc$dispatch("29321", new Object[]{this, o});
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "29317")) {
                    ipChange.ipc$dispatch("29317", new Object[]{this, throwable});
                }

            }
        });
    }

    /**
     * Builds the storage request for one page. arguments is read without a null check, so callers
     * must pass a non-null bundle, and the result is null if either id is empty. Example:
     * activityId "a1" and category_id "c2" give key "WMChannel_a1_c2_collect" in namespace
     * "CollectCache".
     */
    public static CacheRequest2 buildCollectCacheRequest(Bundle arguments, double expireDate) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29365")) {
            return (CacheRequest2) ipChange.ipc$dispatch("29365", new Object[]{arguments, expireDate});
        }
        String activeId = arguments.getString("activityId");
        String categoryId = arguments.getString("category_id");
        if (TextUtils.isEmpty(activeId) || TextUtils.isEmpty(categoryId))
            return null;

        String cacheKey = "WMChannel_" + activeId + "_" + categoryId + "_collect";

        // The stored entry is scoped by user, city and address but not by app version, with the
        // given expireDate and a size limit of 1024 * 30.
        CacheOptions.CacheStrategy cacheStrategy = new CacheOptions.CacheStrategy();
        cacheStrategy.user = true;
        cacheStrategy.city = true;
        cacheStrategy.address = true;
        cacheStrategy.appversion = false;
        cacheStrategy.expireDate = expireDate;
        cacheStrategy.limitSize = 1024 * 30; // 30k
        CacheRequest2 request2 = new CacheRequest2();
        request2.key = cacheKey;
        request2.namespace = "CollectCache";
        request2.cacheConfig = cacheStrategy;
        return request2;
    }

    /**
     * Uses the same strategy as buildCollectCacheRequest, but under the fixed key
     * "WMChannel_collect" that every page shares. Both ids must still be non-empty, or it returns
     * null.
     */
    public static CacheRequest2 buildDefaultCacheRequest(Bundle arguments, double expireDate) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29356")) {
            return (CacheRequest2) ipChange.ipc$dispatch("29356", new Object[]{arguments, expireDate});
        }
        String activeId = arguments.getString("activityId");
        String categoryId = arguments.getString("category_id");
        if (TextUtils.isEmpty(activeId) || TextUtils.isEmpty(categoryId))
            return null;

        String cacheKey = "WMChannel" + "_collect";

        CacheOptions.CacheStrategy cacheStrategy = new CacheOptions.CacheStrategy();
        cacheStrategy.user = true;
        cacheStrategy.city = true;
        cacheStrategy.address = true;
        cacheStrategy.appversion = false;
        cacheStrategy.expireDate = expireDate;
        cacheStrategy.limitSize = 1024 * 30; // 30k
        CacheRequest2 request2 = new CacheRequest2();
        request2.key = cacheKey;
        request2.namespace = "CollectCache";
        request2.cacheConfig = cacheStrategy;
        return request2;
    }

    /**
     * Builds the in-memory key shared by pageCache and collectTimes. Example: activityId "a1" and
     * category_id "c2" give "a1_c2"; a null bundle or an empty id gives null.
     */
    public static String buildCacheKey(Bundle arguments) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29350")) {
            return (String) ipChange.ipc$dispatch("29350", new Object[]{arguments});
        }
        if (arguments == null) return null;
        String activeId = arguments.getString("activityId");
        String categoryId = arguments.getString("category_id");
        if (TextUtils.isEmpty(activeId) || TextUtils.isEmpty(categoryId))
            return null;
        return activeId + "_" + categoryId;
    }


    /**
     * Expects a key in the buildCacheKey format and clears both the cached shop list and the
     * recorded collect time for it.
     */
    public static void clearCache(String modelId) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29374")) {
            ipChange.ipc$dispatch("29374", new Object[]{modelId});
            return;
        }
        pageCache.remove(modelId);
        collectTimes.remove(modelId);
    }

    /**
     * Returns null when no collectHomePage response has been recorded for this key since it was
     * last cleared.
     */
    public static Long getCollectTime(String modelId) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29354")) {
            return (Long) ipChange.ipc$dispatch("29354", new Object[]{modelId});
        }
        return collectTimes.get(modelId);
    }

    /**
     * Returns the entry accepted by filterCacheData for a buildCacheKey key, or null if none has
     * loaded yet.
     */
    public static JSONObject getCache(String cacheKey) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29347")) {
            return (JSONObject) ipChange.ipc$dispatch("29347", new Object[]{cacheKey});
        }
        return pageCache.get(cacheKey);
    }

    public static int getRequestCount() {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29359")) {
            return (Integer) ipChange.ipc$dispatch("29359", new Object[0]);
        }
        return requestCounter.get();
    }
}
