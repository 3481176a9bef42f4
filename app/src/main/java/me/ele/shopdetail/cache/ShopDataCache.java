/*
 * Process-wide key/value store backed by a ConcurrentHashMap and created lazily through a holder
 * class. put and remove ignore null or empty keys.
 */
package me.ele.shopdetail.cache;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简易内存缓存
 */
public class ShopDataCache {

    public static ShopDataCache getInstance() {
        return InstanceHolder.INSTANCE;
    }
    /**
     * ConcurrentHashMap rejects null values and null keys. put with a null object or get with a
     * null key therefore throws NullPointerException.
     */
    private final Map<String, Object> store = new ConcurrentHashMap<>();

    public void put(String key, Object o) {
        if (!TextUtils.isEmpty(key)) {
            store.put(key, o);
        }
    }

    public Object get(String key) {
        return store.get(key);
    }

    public void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            store.remove(key);
        }
    }

    /**
     * The JVM initializes the holder class only on the first getInstance call, which makes
     * creation lazy and thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final ShopDataCache INSTANCE = new ShopDataCache();
    }
}
