/*
 * Process-wide cache of downloaded byte arrays, shared through INSTANCE; each entry is held by a
 * soft reference, so memory pressure can clear it, and a lookup then returns null just as for a
 * missing key.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * 二进制缓存
 */
public class BinaryCache {
    //实例
    public static final BinaryCache INSTANCE = new BinaryCache();

    //网络图片缓存池
    private LruCache<String, SoftReference<byte[]>> mWebCache;

    private BinaryCache() {
        // Entries are counted one each, so putting a 21st key evicts the least recently used one.
        mWebCache = new LruCache<>(20);
    }

    public byte[] getCacheOfWeb(String key) {
        //检查
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        //读取缓存
        SoftReference<byte[]> ref = mWebCache.get(key);
        byte[] cache = null;
        if (ref != null) {
            cache = ref.get();
        }
        return cache;
    }

    public void putCacheOfWeb(String key, byte[] cache) {
        //检查
        if (TextUtils.isEmpty(key)) {
            return;
        }

        //缓存
        mWebCache.put(key, new SoftReference<>(cache));
    }
}
