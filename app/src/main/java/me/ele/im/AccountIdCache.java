/*
 * In-memory map from order id to conversation id, filled by saveIds and read by lookupIds. Stored
 * ids always end in "@eleme", appended when missing, and empty keys or values are never stored.
 */
package me.ele.im;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountIdCache {
    private static transient IpChange $ipChange;

    /**
     * ConcurrentHashMap rejects null keys and values; saveIds keeps both out through its isEmpty
     * checks.
     */
    private Map<String, String> cache = new ConcurrentHashMap<>();

    public Map<String, String> lookupIds(List<String> orderIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15476")) {
            return (Map) ipChange.ipc$dispatch("15476", new Object[]{this, orderIds});
        }
        try {
            // Null or empty input returns null, not an empty map; ids with no cached value are
            // left out of the result.
            if (orderIds == null || orderIds.isEmpty()) {
                return null;
            }
            // A fresh map is returned, so callers can change it without touching the cache;
            // duplicate ids collapse to one entry.
            Map<String, String> result = new HashMap<>();
            for (String orderId : orderIds) {
                if (!TextUtils.isEmpty(orderId) && this.cache.containsKey(orderId)) {
                    String cid = this.cache.get(orderId);
                    if (!TextUtils.isEmpty(cid)) {
                        result.put(orderId, cid);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public void saveIds(Map<String, String> ids) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15470")) {
            ipChange.ipc$dispatch("15470", new Object[]{this, ids});
            return;
        }
        if (ids != null) {
            if (ids.isEmpty()) {
                return;
            }
            for (String key : ids.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String value = ids.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        // Example: "123" is stored as "123@eleme", while "123@eleme" is stored
                        // unchanged; a later save for the same key overwrites the earlier value.
                        if (value.endsWith("@eleme")) {
                            this.cache.put(key, value);
                        } else {
                            this.cache.put(key, value + "@eleme");
                        }
                    }
                }
            }
        }
    }

}
