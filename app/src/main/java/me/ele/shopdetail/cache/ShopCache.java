/*
 * Process-wide key/value store, created lazily by the holder class on the first getInstance call.
 * put and remove skip null or empty keys, but get does not, and ConcurrentHashMap throws on a null
 * key or value.
 */
package me.ele.shopdetail.cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ShopCache {

    private final Map<String, Object> cache = new ConcurrentHashMap<>();

    public static ShopCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            cache.put(key, value);
        }
    }

    public Object get(String key) {
        return cache.get(key);
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            cache.remove(key);
        }
    }

    private static class InstanceHolder {
        private static final ShopCache INSTANCE = new ShopCache();
    }
}
