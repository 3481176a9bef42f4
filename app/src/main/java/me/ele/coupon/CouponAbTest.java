/*
 * Reads one coupon AB-test experiment into a string map and decides from it whether URL forwarding
 * is on. getBucketValues caches the map after the first non-empty load, which it gets from
 * fetchBucket. fetchBucket prefers the live ABTestConfig values and saves them as JSON in private
 * SharedPreferences, and when the live experiment is empty it falls back to the last saved copy.
 * The single instance from getInstance opens its preferences at construction, so
 * BaseApplication.get() must already return the application.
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

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.CollectionUtils2;
import me.ele.jvsabtest.config.ABTestConfig;

public class CouponAbTest {

    private static transient IpChange $ipChange;

    private static final String PREFS_NAME = "ElemeCouponAB";
    /**
     * Used both as the experiment key passed to ABTestConfig and as the preferences entry holding
     * its saved copy.
     */
    private static final String BUCKET_KEY = "bucket_654643";

    private static final String AB_LOG_TAG = "CouponAB";

    private static CouponAbTest instance;

    private final SharedPreferences prefs;
    /**
     * Filled lazily by getBucketValues; an empty map counts as not loaded, so a fetch that found
     * nothing is repeated on the next call.
     */
    private Map<String, String> bucketCache = null;

    public static CouponAbTest getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28817")) {
            return (CouponAbTest) ipChange.ipc$dispatch("28817", new Object[0]);
        }
        if (instance == null) {
            synchronized (CouponAbTest.class) {
                // Checked again inside the lock so threads racing past the first check build only
                // one instance.
                if (instance == null) {
                    instance = new CouponAbTest();
                }
            }
        }

        return instance;
    }

    private CouponAbTest() {
        prefs = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public Map<String, String> getBucketValues() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28825")) {
            return (Map) ipChange.ipc$dispatch("28825", new Object[]{this});
        }
        if (CollectionUtils2.isEmpty(this.bucketCache)) {
            synchronized (CouponAbTest.class) {
                // Rechecked under the lock so concurrent first callers run fetchBucket once.
                if (CollectionUtils2.isEmpty(this.bucketCache)) {
                    this.bucketCache = fetchBucket(BUCKET_KEY);
                }
            }
        }
        return this.bucketCache;
    }

    public boolean isUrlForwardEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28833")) {
            return ((Boolean) ipChange.ipc$dispatch("28833", new Object[]{this}))
                    .booleanValue();
        }
        String value = getBucketValues().get("urlForward");
        // Only an explicit "0" turns forwarding off; a missing key (null) or any other value, such
        // as "1" or "false", leaves it on.
        return !TextUtils.equals(value, "0");
    }

    private Map<String, String> fetchBucket(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28836")) {
            return (Map) ipChange.ipc$dispatch("28836", new Object[]{this, key});
        }
        Map<String, String> valueMap = new HashMap<>();
        Map<String, Object> map = ABTestConfig.getExperiment(key);
        if (CollectionUtils2.isNotEmpty(map)) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // String.valueOf turns a number 1 into "1" and a null value into "null", so every
                // value is stored as a string.
                valueMap.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        // Fresh live values overwrite the saved JSON, so the fallback below always reflects the
        // last non-empty live result.
        if (!valueMap.isEmpty()) {
            this.prefs.edit().putString(key, JSON.toJSONString(valueMap)).apply();
        } else {
            String jsonValue = this.prefs.getString(key, "");
            if (!TextUtils.isEmpty(jsonValue)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonValue);
                    if (jsonObject != null && !jsonObject.isEmpty()) {
                        for (String k : jsonObject.keySet()) {
                            // Caught per key so one unreadable entry does not drop the rest of the
                            // saved map.
                            try {
                                valueMap.put(k, jsonObject.getString(k));
                            } catch (Throwable e) {
                                AppLogger.errorWithMessage("Coupon", AB_LOG_TAG, e, String.format("valueMap, getString(%s)", k));
                            }
                        }
                    }
                } catch (Throwable t) {
                    // A parse failure leaves valueMap empty, so the caller gets an empty map and
                    // retries later.
                    AppLogger.errorWithMessage("Coupon", AB_LOG_TAG, t, "valueMap, parse json.");
                }
            }
        }

        return valueMap;
    }
}
