/*
 * Process-wide LRU map from a URL or other string key to its LicenseList. add stores an entry, get
 * reads one and refreshes its recency, and containsLicenseList tests for a non-null entry.
 */
package com.taobao.wopccore.core;

import android.util.LruCache;

import com.taobao.wopccore.auth.model.LicenseList;

/**
 *
 * 权限缓存类
 *
 */
public class LicenseListCache {
    /**
     * With the default sizeOf, LruCache counts each entry as one, so this bound is 1024*1024*2 =
     * 2097152 entries, not bytes.
     */
    private static LruCache<String, LicenseList> mLicenseListCache = new LruCache<>(1024*1024*2);

    public static void add(String url, LicenseList licenses) {
        mLicenseListCache.put(url, licenses);
    }

    public static LicenseList get(String url) {
        return mLicenseListCache.get(url);
    }

    public static boolean containsLicenseList(String key) {
        return mLicenseListCache.get(key) == null ? false : true;
    }
}
