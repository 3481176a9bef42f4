/*
 * Static LRU cache of order data, keyed by order id and value class, with a time-to-live on each
 * entry. put stores only values that are valid at insert time. get does not check expiry, so
 * callers must call isValid(). updateExpiry changes an entry's ttl, and a ttl of 0 marks it stale.
 */
package me.ele.order.utils.cache;

import android.support.v4.util.LruCache;

import java.util.Date;

import me.ele.StringUtils2;

public class OrderCache2 {

    private static final int MAX_ENTRIES = 42;
    /**
     * The LruCache counts each entry as size 1, so the 43rd distinct key evicts the least recently
     * used one.
     */
    private static LruCache<String, CacheEntry<?>> cache = new LruCache<>(MAX_ENTRIES);

    private OrderCache2() {
    }

    public static <T> CacheEntry<T> get(String orderId, Class<T> type) {
        @SuppressWarnings("unchecked")
        CacheEntry<T> entry = (CacheEntry<T>) cache.get(buildKey(orderId, type));
        // Requires the exact class; a subclass value is rejected even though its key matched.
        if (entry == null || entry.getValue().getClass() != type) { // 拿不到，或者类型不对
            return null;
        }
        return entry;
    }

    public static <T> boolean put(String orderId, T v, long ttl) {
        // An empty id, a null value or a non-positive ttl stores nothing and returns false.
        if (StringUtils2.isEmpty(orderId) || v == null || ttl <= 0) {
            return false;
        }
        @SuppressWarnings("unchecked")
        CacheEntry<T> entry = (CacheEntry<T>) new CacheEntry<T>(v, ttl);
        if (!entry.isValid()) {
            return false;
        }
        // The key uses the runtime class, so a lookup with a superclass type will not find the
        // entry.
        cache.put(buildKey(orderId, v.getClass()), entry);
        return true;
    }

    public static <T> boolean updateExpiry(String orderId, Class<T> type, long ttl) {
        if (StringUtils2.isEmpty(orderId)) {
            return false;
        }
        @SuppressWarnings("unchecked")
        CacheEntry<T> entry = (CacheEntry<T>) cache.get(buildKey(orderId, type));
        if (entry == null) {
            return false;
        }
        // createdAt is not reset, so the new ttl is counted from creation, not from now. A ttl of
        // 0 makes isValid() false.
        entry.setTtl(ttl);
        return true;
    }

    private static String buildKey(String orderId, Class type) {
        String key = "";
        if (StringUtils2.isEmpty(orderId) || type == null) {
            return key;
        }
        key = orderId + "@" + type.getName();
        return key;
    }

    public static class CacheEntry<T> {
        private T value;
        private long createdAt;
        private long ttl;

        CacheEntry(T v, long ttl) {
            this.value = v;
            this.createdAt = new Date().getTime();
            this.ttl = ttl;
        }

        public T getValue() {
            return value;
        }

        public boolean isValid() {
            // Valid while now < createdAt + ttl. For example, created at 1000 with ttl 500, it is
            // valid until 1499 and invalid from 1500.
            return this.ttl > 0 && this.createdAt + this.ttl > (new Date()).getTime();
        }

        void setTtl(long ttl) {
            this.ttl = ttl;
        }
    }
}
