/*
 * Keeps a single process-wide map from non-empty string keys to arbitrary objects. Null or empty
 * keys make put and remove do nothing and get return null.
 */
package me.ele.shopdetail.store;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopDataCache {
    private static transient IpChange $ipChange;

    /**
     * The instance is created on the first getInstance call; class initialization runs it once,
     * even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final ShopDataCache INSTANCE = new ShopDataCache();
    }

    public static ShopDataCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34950")) {
            return (ShopDataCache) ipChange.ipc$dispatch("34950", new Object[0]);
        }

        return SingletonHolder.INSTANCE;
    }

    /**
     * ConcurrentHashMap allows calls from several threads without outside locking, but it rejects
     * null values.
     */
    private final Map<String, Object> cacheMap = new ConcurrentHashMap<>();

    public void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34952")) {
            ipChange.ipc$dispatch("34952", new Object[]{this, key, value});
            return;
        }

        // A null value with a valid key reaches ConcurrentHashMap.put, which throws
        // NullPointerException.
        if (!TextUtils.isEmpty(key)) {
            cacheMap.put(key, value);
        }
    }

    public Object get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34945")) {
            return ipChange.ipc$dispatch("34945", new Object[]{this, key});
        }

        if (!TextUtils.isEmpty(key)) {
            // Returns null both for a missing key and for an empty key.
            return cacheMap.get(key);
        }
        return null;
    }

    public void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34955")) {
            ipChange.ipc$dispatch("34955", new Object[]{this, key});
            return;
        }

        if (!TextUtils.isEmpty(key)) {
            cacheMap.remove(key);
        }
    }
}
