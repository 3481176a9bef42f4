/*
 * Keeps a process-wide map from shop id to the last cart service result stored for it. Writes with
 * an empty id or a null result are dropped, and lookups with an empty id return null.
 */
package me.ele.android.wmxcart;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.wmxcart.service.WMCartServiceResult;

public class CartResultCache {

    private Map<String, WMCartServiceResult> results = new ConcurrentHashMap<>();

    /**
     * Loaded on the first getInstance call, so the instance is created lazily and only once.
     */
    private static class Holder {
        public static CartResultCache INSTANCE = new CartResultCache();
    }

    public static CartResultCache getInstance() {
        return Holder.INSTANCE;
    }

    public WMCartServiceResult getResult(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            return null;
        }
        return results.get(shopId);
    }

    public void putResult(WMCartServiceResult pair, String shopId) {
        if (TextUtils.isEmpty(shopId) || pair == null) {
            return;
        }
        results.put(shopId, pair);
    }

    /**
     * Behaves the same as getResult.
     */
    public WMCartServiceResult findResult(String shopId) {
        if (!TextUtils.isEmpty(shopId)) {
            return results.get(shopId);
        }
        return null;
    }
}
