/*
 * Process-wide cache of downloaded bitmaps, shared through INSTANCE, holding each bitmap by a soft
 * reference inside an LruCache. Lookups return null for an empty key, a missing entry, a reclaimed
 * reference or a recycled bitmap, so callers should fetch and put again on null.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import java.lang.ref.SoftReference;

/**
 * bitmap缓存管理器
 */
public class BitmapCache {
    //实例
    public static final BitmapCache INSTANCE = new BitmapCache();

    //网络图片缓存池
    private LruCache<String, SoftReference<Bitmap>> mWebCache;

    private BitmapCache() {
        // Entries are counted one each regardless of bitmap size, so at most 50 keys are kept.
        mWebCache = new LruCache<>(50);
    }

    public Bitmap getCacheOfWeb(String key) {
        //检查
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        //读取缓存
        SoftReference<Bitmap> ref = mWebCache.get(key);
        Bitmap cache = null;
        if (ref != null) {
            cache = ref.get();
        }
        // A bitmap that was recycled elsewhere is still referenced but can no longer be drawn, so
        // it is reported as a miss.
        if (cache == null || cache.isRecycled()) {
            return null;
        }
        return cache;
    }

    public void putCacheOfWeb(String key, Bitmap cache) {
        //检查
        if (TextUtils.isEmpty(key)) {
            return;
        }

        //缓存
        mWebCache.put(key, new SoftReference<>(cache));
    }
}
