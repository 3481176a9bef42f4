/*
 * Keeps templates in two static in-memory stores keyed by id: a persistent map that is never
 * evicted, and a lazily built LRU cache bounded by an estimated byte size. put chooses the store
 * by the persist flag. Lookups try the persistent map first and fall back to the LRU cache, and
 * the versioned get discards any entry whose version differs from the one requested. resetCache
 * drops the LRU instance, so the next access rebuilds it with a fresh size limit and empty
 * statistics.
 */
package me.ele.warlock.o2ohome.mist;

import android.os.Debug;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LruCache;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.KbdLog;

public class TemplateCacheUtil {
    private static LruCache<String, Template> sTemplateCache;
    /**
     * Entries put with persist true stay here for the life of the process and are not counted
     * against the LRU limit.
     */
    private static ArrayMap<String, Template> sPersistCache = new ArrayMap<>();

    /**
     * Synchronized so that concurrent first calls build a single cache. Later calls return the
     * same instance until resetCache clears it.
     */
    private synchronized static LruCache<String, Template> obtainCacheImplement() {
        if (null == sTemplateCache) {
            // lru容量，按native堆大小的1/8计算，最小1024
            int templateSize = Math.max((int) Debug.getNativeHeapSize() / 8, 1024);
            KbdLog.d("Template Cache Size:" + templateSize + ", heapSizeRate=8");
            sTemplateCache = new LruCache<String, Template>(templateSize) {
                @Override
                protected int sizeOf(String key, Template template) {
                    // Null templates or null data cost nothing, so they never push other entries
                    // out.
                    if(template == null || template.data == null){
                        return 0;
                    }
                    int size;
                    if (template.data instanceof String) { // 默认是String
                        // String data is charged four units per char, so a 250-char template
                        // counts as 1000.
                        size = ((String) template.data).length() * 4;   //UTF-8，按4字节处理
                    } else {
                        // Non-string data is charged by id length plus 16, so id "home" costs 20.
                        size = template.id.length() + 16;   //置为最低16个bytes
                    }
                    return size;
                }
            };
        }
        return sTemplateCache;
    }

    private static String getCacheId(String id) {
        return id;
    }

    public static void put(String id, Template template) {
        put(id, template, false);
    }

    /**
     * Builds a template from raw fields and always stores it in the evictable cache.
     */
    public static void put(String id, String version, String data) {
        Template template = new Template();
        template.id = id;
        template.version = version;
        template.data = data;
        put(id, template, false);
    }

    /**
     * The two stores are separate, so the same id may exist in both, and lookups then return the
     * persistent entry.
     */
    public static void put(String id, Template template, boolean persist) {
        if (persist) {
            sPersistCache.put(getCacheId(id), template);
        } else {
            obtainCacheImplement().put(getCacheId(id), template);
        }
    }

    public static Template get(String id, String version) {
        Template template = getFromPersist(id, version);
        if (null == template) {
            template = getFromLRU(id, version);
        }
        return template;
    }

    private static Template getFromPersist(String id, String version) {
        Template template = sPersistCache.get(getCacheId(id));
        // The version must match exactly. A null stored version never matches, even when the
        // requested version is also null.
        if (null == template || null == template.version || !template.version.equals(version)) {
            template = null;
        }
        return template;
    }

    private static Template getFromLRU(String id, String version) {
        // LruCache.get counts a hit whenever the id is present, even when the version check then
        // discards the entry.
        Template template = obtainCacheImplement().get(getCacheId(id));
        if (null == template || null == template.version || !template.version.equals(version)) {
            template = null;
        }
        return template;
    }

    /**
     * This unversioned lookup returns whichever entry is stored, whatever its version.
     */
    public static Template get(String id) {
        Template template = sPersistCache.get(getCacheId(id));
        if (null == template) {
            template = obtainCacheImplement().get(getCacheId(id));
        }
        return template;
    }

    public static void resetCache() {
        // The old instance and its contents are dropped, and the next access creates a new cache
        // sized from the current native heap.
        sTemplateCache = null;
    }

    /**
     * Get a description of statistics
     *
     * @return Text description of cache statistics
     */
    public static synchronized String getDigest() {
        // Calling this creates the LRU cache if it does not exist yet.
        LruCache<String, Template> cache = obtainCacheImplement();
        int request = cache.hitCount() + cache.missCount();
        // An integer percentage: 3 hits in 4 requests gives 75, and zero requests give 0 instead
        // of dividing by zero.
        int hitRate = (request == 0) ? 0 : cache.hitCount() * 100 / request;
        // Fill level as a percentage of maxSize, so a size of 512 out of 1024 gives 50.
        int tempUsedRate = (int) (1.0 * cache.size() / cache.maxSize() * 100.0);
        String result = String.format("LruCache[maxSize=%d,size=%d,full=%d%%,hits=%d,misses=%d,hitRate=%d%%]",
                cache.maxSize(),
                cache.size(),
                tempUsedRate,
                cache.hitCount(),
                cache.missCount(),
                hitRate);
        return result;
    }
}
