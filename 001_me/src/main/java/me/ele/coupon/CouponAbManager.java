/*
 * Holds the values of one A/B experiment for the coupon pages as a string map. A lazily created
 * singleton loads the map from AbTestConfig on first use and saves a non-empty result as JSON in
 * private SharedPreferences. When the remote result is empty, it falls back to that saved copy.
 * isUrlForwardEnabled reads one key from the map, and CouponUriHandler consults it before
 * forwarding requests.
 */
package me.ele.coupon;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.AbTestConfig;

/**
 * 超红包AB实验
 *
 */
public class CouponAbManager {

    private static transient IpChange $ipChange;
    private static final String SP_NAME = "ElemeCouponAB";
    // 科目编号
    private static final String BUCKET_KEY = "bucket_654643";
    private static CouponAbManager instance;
    private static final String LOG_TAG_AB = "CouponAB";
    /**
     * Stays null until getBuckets first runs; an empty map is treated as not yet loaded.
     */
    private Map<String, String> cachedBuckets = null;
    private final SharedPreferences prefs;

    /**
     * Creates the instance with double-checked locking on the class. The constructor opens
     * SharedPreferences through BaseApplication, so the application must exist before the first
     * call.
     */
    public static CouponAbManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "28593")) {
            return (CouponAbManager) $ipChange.ipc$dispatch("28593", new Object[0]);
        } else if (instance == null) {
            synchronized (CouponAbManager.class) {
                if (instance == null) {
                    instance = new CouponAbManager();
                }
            }
        }
        return instance;
    }

    private CouponAbManager() {
        prefs = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取超红包实验桶数据
     *
     * @return map
     */
    public Map<String, String> getBuckets() {
        if( AndroidInstantRuntime.support($ipChange, "28612")){
            return  (Map) $ipChange.ipc$dispatch("28612", new Object[]{this});
        }
        // Because an empty map counts as not loaded, a missing experiment with no saved copy makes
        // every call query AbTestConfig and SharedPreferences again.
        if (CollectionUtils2.isMapEmpty(cachedBuckets)) {
            synchronized (CouponAbManager.class) {
                if (CollectionUtils2.isMapEmpty(cachedBuckets)) {
                    cachedBuckets = loadBucketMap(BUCKET_KEY);
                }
            }
        }
        return cachedBuckets;
    }

    /**
     * 超红包 URL跳转到新页面是否打开
     *
     * @return false 表示关闭 url 跳转
     */
    public boolean isUrlForwardEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "28618")) {
            return (Boolean) $ipChange.ipc$dispatch("28618", new Object[]{this});
        }
        Map<String, String> buckets = getBuckets();
        String urlForward = buckets.get("urlForward");
        // Only the exact string "0" turns forwarding off. A missing key (null), "1" or "false" all
        // return true.
        if (TextUtils.equals(urlForward, "0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 通过 科目编号 获取 实验桶map
     *
     * @param bucketKey 科目编号
     * @return 实验桶map
     */
    private Map<String, String> loadBucketMap(String bucketKey) {
        if( AndroidInstantRuntime.support($ipChange, "28642")){
            return  (Map) $ipChange.ipc$dispatch("28642", new Object[]{this, bucketKey});
        }
        // 远程配置优先
        Map<String, String> valueMap = new HashMap<>();
        // 从AB配置获取实验桶数据
        Map<String, Object> result = AbTestConfig.getExperiment(bucketKey);
        if (CollectionUtils2.isMapNotEmpty(result)) {
            for (Map.Entry<String, Object> item : result.entrySet()) {
                // String.valueOf turns each value into text, so 0 becomes "0" and a null value
                // becomes "null".
                valueMap.put(item.getKey(), String.valueOf(item.getValue()));
            }
        }
        if (!valueMap.isEmpty()) {
            // valueMap有值，本地存一份
            prefs.edit().putString(bucketKey, JSON.toJSONString(valueMap)).apply();
        } else {
            // valueMap没有值，尝试从本地拿
            String json = prefs.getString(bucketKey, "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        Set<String> keys = jsonObject.keySet();
                        for (String key : keys) {
                            try {
                                // A key whose value cannot be read is logged and skipped, while
                                // the remaining keys are still loaded.
                                valueMap.put(key, jsonObject.getString(key));
                            } catch (Throwable throwable) {
                                AppLogger.logErrorThrowable(CouponUriHandler.COUPON_TAG, LOG_TAG_AB, throwable, String.format(
                                        "valueMap, getString(%s)", key));
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable(CouponUriHandler.COUPON_TAG, LOG_TAG_AB, throwable, "valueMap, parse json.");
                }
            }
        }
        return valueMap;
    }
}
