/*
 * Holds preloaded bitmap drawables in a static concurrent map, outside any LRU cache, so they stay
 * in memory until clear() empties the map. Entries are stored and fetched by key, and both size
 * methods add up height times row bytes over every entry.
 */
package com.taobao.phenix.cache;

import android.graphics.Bitmap;

import com.taobao.phenix.cache.memory.PassableBitmapDrawable;
import com.taobao.phenix.common.UnitedLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 为了保证提前缓存的内存不被清理，单独维护一部分不能被Lru释放内存
 */
public class PreloadCache {

    private static final String TAG = "PreloadCache";
    /**
     * ConcurrentHashMap accepts no null keys or values, so a null key or drawable makes put or get
     * throw NullPointerException.
     */
    private static final Map<String, PassableBitmapDrawable> preLoadCache = new ConcurrentHashMap<>();

    /**
     * 放置到缓存
     */
    public static void putBitmap2Cache(String key, PassableBitmapDrawable bitmap) {
        // A later put with the same key replaces the earlier drawable.
        preLoadCache.put(key, bitmap);
    }

    /**
     * 取出bitmap。
     */
    public static PassableBitmapDrawable getBitmap(String key) {
        return preLoadCache.get(key);
    }

    /**
     * 调试使用，显示占用内存信息
     */
    public static void showMemInfo() {
        long memCnt = 0;
        for (Map.Entry<String, PassableBitmapDrawable> entry : preLoadCache.entrySet()) {
            Bitmap bm = entry.getValue().getBitmap();
            if (bm != null) {
                // For example, a bitmap with 100 rows of 400 bytes adds 40,000.
                memCnt += bm.getHeight() * bm.getRowBytes();
            }
        }
        // Shifting right by 20 gives whole mebibytes, truncated, so 3,145,728 bytes logs as 3.
        UnitedLog.e("Phenix", "show cached MemInfo size: " + preLoadCache.size() + " memory: " + (memCnt >> 20));
    }

    /**
     * 获取当前内存容量，返回的是绝对值（mem个数*字节数）
     */
    public static long getMemInfo() {
        long memCnt = 0;
        for (Map.Entry<String, PassableBitmapDrawable> entry : preLoadCache.entrySet()) {
            Bitmap bm = entry.getValue().getBitmap();
            if (bm != null) {
                memCnt += bm.getHeight() * bm.getRowBytes();
            }
        }
        return memCnt;
    }

    /**
     * 清理缓存
     */
    public void clear() {
        preLoadCache.clear();
    }
}
