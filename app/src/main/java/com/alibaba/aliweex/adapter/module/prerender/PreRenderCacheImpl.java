package com.alibaba.aliweex.adapter.module.prerender;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The pre-render cache, keyed by url.
 */
class PreRenderCacheImpl implements IPreRenderCache {

    /**
     * the initial capacity of the cache map.
     */
    private static final int DEFAULT_CAPACITY = 8;

    /**
     * A concurrent hash map that holds the cached entries with the corresponding
     * url string as the map key.
     */
    private final ConcurrentHashMap<String, Entry> mInternalCache = new ConcurrentHashMap<>(DEFAULT_CAPACITY);

    @Override
    public Entry get(final String key) {
        // Null or empty keys count as absent. ConcurrentHashMap rejects null keys, so this check
        // also prevents a NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mInternalCache.get(key);
    }

    @Override
    public void put(final String key, final Entry e) {
        // Empty keys and null entries are dropped silently, because ConcurrentHashMap throws on a
        // null key or value.
        if (TextUtils.isEmpty(key) || e == null) {
            return;
        }
        mInternalCache.put(key, e);
    }

    @Override
    public Entry remove(final String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return mInternalCache.remove(key);
    }

    @Override
    public int size() {
        return mInternalCache.size();
    }

    @Override
    public void clear() {
        mInternalCache.clear();
    }
}
