/*
 * Keeps templates in two static, process-wide tiers: an unbounded map for entries stored as
 * permanent, and a size-bounded LRU cache built lazily on first use. Each put writes to one tier
 * chosen by the permanent flag, and the shorter overloads always choose the LRU tier. Versioned
 * lookups try the permanent map first and then the LRU cache, and accept an entry only when its
 * stored version equals the requested one. The LRU tier can be dropped and rebuilt, and its
 * statistics summarized as text.
 */
package me.ele.warlock.o2okb.mist;

import android.os.Debug;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * 数据层缓存版块数据
 *
 */
public class TemplateCacheUtil {
    /**
     * Null until getCache first runs and again after resetCache, so it is always reached through
     * getCache.
     */
    private static LruCache<String, Template> cache;
    /**
     * Never evicts; an entry stays until another put uses the same key.
     */
    private static ArrayMap<String, Template> permanentCache = new ArrayMap<>();

    private synchronized static LruCache<String, Template> getCache() {

        if (cache == null) {
            // The budget is one eighth of the native heap size, with a floor of 1024, counted in
            // the units that sizeOf returns.
            int maxMemory = (int) Debug.getNativeHeapSize();
            maxMemory /= 8;

            maxMemory = Math.max(maxMemory, 1024);

            KbdLog.d("Template Cache Size:" + maxMemory + ", heapSizeRate=8");

            cache = new LruCache<String, Template>(maxMemory) {
                @Override
                protected int sizeOf(@Nonnull String key, @Nonnull Template value) {
                    int size = 0;
                    if (value.data != null) {
                        if (value.data instanceof String) {
                            size = ((String)value.data).length() * 4;
                        } else {
                            size = value.id.length() + 16;
                        }
                    }
                    return size;
                }
            };
        }

        return cache;

    }

    private static String normalizeKey(String key) {
       return key;
    }


    public static void put(String key, Template value) {
        put(key, value, false);
    }

    public static void put(String id, String version, String cplData) {
        Template template = new Template();
        template.id = id;
        template.version = version;
        template.data = cplData;
        put(id, template, false);
    }

    public static void put(String key, Template value, boolean permanent) {
        if (permanent) {
            permanentCache.put(normalizeKey(key), value);
        } else {
            getCache().put(normalizeKey(key), value);
        }
    }

    public static Template get(String key, String version) {
        Template result = getFromPermanentCache(key, version);
        // A permanent entry with a different version does not block the LRU lookup.
        if (result == null) {
            result = getFromLruCache(key, version);
        }
        return result;
    }

    private static Template getFromPermanentCache(String key, String version) {
        Template data = permanentCache.get(normalizeKey(key));
        if (data != null && data.version != null && data.version.equals(version)) {
            return data;
        }
        return null;
    }

    private static Template getFromLruCache(String key, String version) {
        Template data = getCache().get(normalizeKey(key));
        // A null stored version never matches, even when the requested version is null.
        if (data != null && data.version != null && data.version.equals(version)) {
            return data;
        }
        return null;
    }

    /**
     * Ignores versions; a permanent entry hides any LRU entry under the same key.
     */
    public static Template get(String key) {
        Template data = permanentCache.get(normalizeKey(key));
        if (data != null) {
            return data;
        }
        return getCache().get(normalizeKey(key));
    }

    public static void resetCache() {
        // The next access builds a new LRU cache with a newly measured budget and zeroed counts;
        // permanent entries remain.
        cache = null;
    }

    public synchronized static String getDigest() {
        LruCache<String, ?> cache = getCache();
        int missCount = cache.missCount();
        int hitCount = cache.hitCount();
        int hitRate = 0;
        int sum = missCount + hitCount;
        if (sum != 0) {
            // Integer percent, truncated: 3 hits and 1 miss give 75, and with no lookups the rate
            // stays 0.
            hitRate = 100 * cache.hitCount() / sum;
        }
        return String.format(Locale.US,
                "LruCache[maxSize=%d,size=%d,full=%d%%,hits=%d,misses=%d,hitRate=%d%%]",
                cache.maxSize(), cache.size(), (int) (1.0 * cache.size() / cache.maxSize() * 100),
                cache.hitCount(), cache.missCount(), hitRate);
    }

}
