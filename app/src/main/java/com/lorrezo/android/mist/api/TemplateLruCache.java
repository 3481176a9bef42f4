/*
 * Lazily creates one shared LruCache of Template objects, sized at one sixteenth of the native
 * heap size and never below 1024. The unit is whatever sizeOf returns: four per character of
 * string data, or the id length plus 16 for other data, and zero when there is no data. resetCache
 * drops the shared instance so the next obtainTemplateCache call builds a new, empty cache.
 */
package com.lorrezo.android.mist.api;

import android.os.Debug;

import androidx.collection.LruCache;

import com.lorrezo.android.mist.util.KbdLog;

public class TemplateLruCache {
    private static LruCache<String, Template> sTemplateCache;

    public static LruCache<String, Template> obtainTemplateCache() {
        if (sTemplateCache == null) {
            // getNativeHeapSize() is cast to int before dividing; for example, a 64 MiB heap
            // (67108864) gives a capacity of 4194304 units.
            int maxMemory = (int) Debug.getNativeHeapSize() / 16;
            KbdLog.d("Template Cache Size:" + Math.max(maxMemory, 1024));
            // 使用 native 堆大小的1/16作为模板缓存大小，至少1024
            sTemplateCache = new LruCache<String, Template>(Math.max(maxMemory, 1024)) {
                @Override
                protected int sizeOf(String key, Template value) {
                    if (value == null || value.data == null) {
                        return 0;
                    }
                    if (value.data instanceof String) {
                        return ((String) value.data).length() * 4;
                    }
                    return value.id.length() + 16;
                }
            };
        }
        return sTemplateCache;
    }

    /**
     * 重置缓存，下次获取时会重新创建缓存
     */
    public static void resetCache() {
        // Code still holding the old cache reference keeps using it; only later
        // obtainTemplateCache calls see the new cache.
        sTemplateCache = null;
    }

    /**
     * 空实现，不做任何处理
     */
    public static final void saveTemplateToCache(String templateName, String templateContent, String version) {
    }
}
