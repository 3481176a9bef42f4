/*
 * Persists shop-page response strings in SharedPreferences, keyed by a hash of the shop URL,
 * keeping at most 100 entries and expiring them after a remotely configured number of minutes.
 * Four JSON objects are held in memory and written back together by updateSpData: the data, a
 * count-to-keys index, a key-to-count map, and last-save times. getMtopData bumps the visit count
 * of a valid entry and deletes an expired one. saveMtopData adds new entries at count 1, evicts a
 * least-visited entry when full, and refreshes the save time. Both public methods are synchronized
 * on the singleton and do nothing when the remote switch is off.
 */
package com.alibaba.triver.prefetch.mtop;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TBShopOrangeController;
import com.alibaba.triver.kit.api.utils.URLUtils;

import java.util.Map;

/**
 * 店铺自定义缓存
 */
public class ShopFetchCache {

    /**
     * Stays null when no application context is available, and the four JSON fields then stay null
     * as well.
     */
    private SharedPreferences mSp = null;

    /**
     * Shop URL hash → response string.
     */
    private JSONObject mCacheData = null;

    /**
     * Visit count (as a string) → JSONArray of hashes with that count. Eviction uses it to reach
     * the lowest count through the count keys alone.
     */
    private JSONObject countToUrlMap = null;

    /**
     * Inverse of countToUrlMap: hash → its count, stored as a string.
     */
    private JSONObject urlToCountMap = null;

    /**
     * Keys are the hash plus "_lastTime"; values are save times in ms.
     */
    private JSONObject lastTimeMap = null;
    private static ShopFetchCache shopFetchCache = null;

    private static final String TAG = "ShopFetchCache";

    private ShopFetchCache () {
        //context 只能使用appContext
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        init(context);
    }

    private void init(Context context) {
        if (context == null) {
            return;
        }
        // Each map is rebuilt from its stored JSON string, or starts empty when nothing is stored.
        mSp = context.getApplicationContext().getSharedPreferences(SHOP_MTOP_CACHE_NAME, Context.MODE_PRIVATE);
        mCacheData = getJSONObjectByKey(MTOP_CACHE_KEY);
        countToUrlMap = getJSONObjectByKey(MTOP_CACHE_COUNT_URL_MAP);
        urlToCountMap = getJSONObjectByKey(MTOP_CACHE_URL_COUNT_MAP);
        lastTimeMap = getJSONObjectByKey(MTOP_CACHE_LAST_TIME_MAP);
    }

    private JSONObject getJSONObjectByKey(String jsonObjectKey) {

        // If parsing throws, the assignment below never happens, so this empty object is returned
        // instead.
        JSONObject jsonObject = new JSONObject();
        try {
            String str = mSp.getString(jsonObjectKey, null);
            if (str == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = JSONObject.parseObject(str);
            }
        } catch (Exception e){
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getJSONData  error : " + e.getMessage());
        }
        return jsonObject;
    }

    public static ShopFetchCache getInstance () {
        if (shopFetchCache == null) {
            synchronized (ShopFetchCache.class) {
                if (shopFetchCache == null) {
                    shopFetchCache = new ShopFetchCache();
                }
            }
        }
        return shopFetchCache;
    }

    /**
     * Example of the count bump: a hash at count 2 is taken out of list "2", which is dropped if
     * it empties, then appended to list "3" and recorded as "3". An entry with no stored count
     * reads as 0 and is returned without a bump. cacheResult is set before the bump, so a failure
     * during the bump still returns the data.
     */
    public synchronized String getMtopData(String shopUrl) {
        if (!TBShopOrangeController.openMtopShopFetchCache()) {
            return null;
        }
        if (TextUtils.isEmpty(shopUrl)) {
            return null;
        }
        String shopUrlHash = getShopUrlHashStr(shopUrl);
        String cacheResult = null;
        try {
            if (mCacheData.containsKey(shopUrlHash)) {
                if (isCacheValid(shopUrlHash)) {
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopFetch", "cache is valid");
                    cacheResult = mCacheData.getString(shopUrlHash);
                    int oldCount = getIntValue(shopUrlHash, urlToCountMap);//取出当前次数
                    if (oldCount != 0) {
                        JSONArray oldList = countToUrlMap.getJSONArray(String.valueOf(oldCount));
                        if (oldList != null) {
                            oldList.remove(shopUrlHash);
                            if (oldList.size() == 0) {
                                countToUrlMap.remove(String.valueOf(oldCount));
                            }
                        }
                        int newCount = oldCount + 1;
                        JSONArray newList = countToUrlMap.getJSONArray(String.valueOf(newCount));
                        if (newList == null) {
                            newList = new JSONArray();
                        }
                        newList.add(shopUrlHash);
                        countToUrlMap.put(String.valueOf(newCount), newList);
                        urlToCountMap.put(shopUrlHash, String.valueOf(newCount));
                        updateSpData();
                    }
                } else {
                    deleteInvalidCache(shopUrlHash);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopFetch", "cache is invalid");
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "getMtopData error : " + e.getMessage());
        }
        return cacheResult;
    }

    /**
     * A missing or unparsable value yields 0.
     */
    private int getIntValue(String key, JSONObject jsonObject) {
        int value = 0;
        try {
            value = jsonObject.getIntValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * 更新时间
     */
    private void updateLastCacheTime(String shopUrl) {
        String timeStampKey = getTimeStampKeyByShopUrl(shopUrl);
        lastTimeMap.put(timeStampKey, System.currentTimeMillis());
    }

    /**
     * 删除过期数据
     */
    private void deleteInvalidCache(String shopUrl) {
        String timeStampKey = getTimeStampKeyByShopUrl(shopUrl);
        int oldCount = getIntValue(shopUrl, urlToCountMap);//取出当前次数
        mCacheData.remove(shopUrl);
        urlToCountMap.remove(shopUrl);
        lastTimeMap.remove(timeStampKey);
        JSONArray oldList = countToUrlMap.getJSONArray(String.valueOf(oldCount));
        if (oldList != null) {
            oldList.remove(shopUrl);
            if (oldList.isEmpty()) {
                countToUrlMap.remove(String.valueOf(oldCount));
            }
        }
    }

    /**
     * Example: a 30-minute setting gives 1,800,000 ms, so an entry saved 31 minutes ago is
     * invalid. A missing time reads as 0, which makes any entry without one expired.
     */
    private boolean isCacheValid(String shopUrl) {
        long timeDelta = TBShopOrangeController.getShopFetchCacheTimeByMinute() * 60 * 1000;
        long lastCacheTime = getLongValue(getTimeStampKeyByShopUrl(shopUrl), lastTimeMap);
        if (System.currentTimeMillis() - lastCacheTime > timeDelta) {
            return false;
        }
        return true;
    }

    private long getLongValue(String key, JSONObject jsonObject) {
        long timeStamp = 0;
        try {
            timeStamp = jsonObject.getLongValue(key);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return timeStamp;
    }

    /**
     * A new hash starts at count 1. An existing hash only has its data replaced and keeps its
     * count. Eviction runs before the insert whenever there are already 100 or more entries, so a
     * new hash never pushes the size past 100.
     */
    public synchronized void saveMtopData(String shopUrl, String data) {
        if (!TBShopOrangeController.openMtopShopFetchCache()) {
            return;
        }
        String shopUrlHash = getShopUrlHashStr(shopUrl);
        try {
            if (TextUtils.isEmpty(shopUrlHash) || TextUtils.isEmpty(data)) {
                return;
            }
            if (!mCacheData.containsKey(shopUrlHash)) {//shopUrl不存在
                if (mCacheData.size() >= 100) {
                    deleteLittleVisitElement();
                }
                mCacheData.put(shopUrlHash, data);
                urlToCountMap.put(shopUrlHash, "1");
                JSONArray oneList = countToUrlMap.getJSONArray(String.valueOf("1"));
                if (oneList == null) {
                    oneList = new JSONArray();
                }
                oneList.add(shopUrlHash);
                countToUrlMap.put(String.valueOf("1"), oneList);

            } else {
                mCacheData.put(shopUrlHash, data);
            }
            updateLastCacheTime(shopUrlHash);
            updateSpData();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "saveMtop error : " + e.getMessage());
        }
    }

    /**
     * Finds the smallest count key and removes the first hash in its list, which is the earliest
     * added at that count because adds append. If a key fails to parse, data and both count maps
     * are cleared, countMin stays at MAX_VALUE, and the lookup below finds no list and returns.
     */
    private void deleteLittleVisitElement() {
        int countMin = Integer.MAX_VALUE;
        try {
            for (Object oo : countToUrlMap.keySet()) {
                int count = Integer.parseInt((String)oo);
                if (count < countMin) {
                    countMin = count;
                }
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "parse min key error : " + e.getMessage());
            mCacheData.clear();
            countToUrlMap.clear();
            urlToCountMap.clear();
        }

        try {
            JSONArray oldList = countToUrlMap.getJSONArray(String.valueOf(countMin));
            if (oldList == null || oldList.size() == 0) {
                return;
            }
            String urlDelete = oldList.getString(0);
            //同时删除mData和访问次数数据
            if (urlDelete != null) {
                oldList.remove(urlDelete);
                urlToCountMap.remove(urlDelete);
                mCacheData.remove(urlDelete);
            }
            if (oldList.size() == 0) {
                countToUrlMap.remove(String.valueOf(countMin));
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            RVLogger.e(TAG, "delete element error : " + e.getMessage());
        }
    }

    private static final String MTOP_CACHE_KEY = "mtopCache";

    private static final String MTOP_CACHE_COUNT_URL_MAP = "mtopCache_count_to_url_map";

    private static final String MTOP_CACHE_URL_COUNT_MAP = "mtopCache_url_to_count_map";

    private static final String MTOP_CACHE_LAST_TIME_MAP = "mtopCache_last_time_map";

    private static final String SHOP_MTOP_CACHE_NAME = "tr_shop_mtop_cache";
    /**
     * All four maps go through one editor with apply(), which writes to disk asynchronously.
     */
    private void updateSpData() {
        try {
            mSp.edit()
                    .putString(MTOP_CACHE_KEY, mCacheData.toString())
                    .putString(MTOP_CACHE_COUNT_URL_MAP, countToUrlMap.toString())
                    .putString(MTOP_CACHE_URL_COUNT_MAP, urlToCountMap.toString())
                    .putString(MTOP_CACHE_LAST_TIME_MAP, lastTimeMap.toString()).apply();
        } catch (Throwable throwable) {
            RVLogger.w(Log.getStackTraceString(throwable));
            RVLogger.e(TAG, "updateSpData error : " + throwable.getMessage());
        }
    }

    /**
     * Example: with hash params ["shopId"] and a URL carrying shopId=12, the key is the hash of
     * "12". A listed param missing from the URL appends the text "null". The whole-URL fallback
     * therefore applies only when the list holds no String entries or all found values are empty.
     * String.hashCode can give distinct URLs the same key.
     */
    public static String getShopUrlHashStr(String shopUrl) {
        JSONArray shopUrlHashParam = TBShopOrangeController.getShopUrlHashParam();
        if (shopUrl == null) {
            return null;
        }
        if (shopUrlHashParam.size() == 0) {//如果shopUrlHashParam 为空，使用整个shopUrl hash
            return String.valueOf(shopUrl.hashCode());
        }

        Map<String, String> urlParams = URLUtils.getUrlParams(shopUrl);
        StringBuilder sb = new StringBuilder();
        for (Object key : shopUrlHashParam) {
            if (key instanceof String) {
                sb.append(urlParams.get(key));
            }
        }

        if (sb.length() == 0) {//如果没有相应参数，使用整个shopUrl hash
            return String.valueOf(shopUrl.hashCode());
        }

        return String.valueOf(sb.toString().hashCode());
    }

    /**
     * Suffix for the lastTimeMap key, keeping it distinct from the hash itself.
     */
    private String getTimeStampKeyByShopUrl(String shopUrl) {
        return shopUrl + "_lastTime";
    }
}
