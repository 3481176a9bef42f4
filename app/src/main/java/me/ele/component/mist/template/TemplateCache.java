/*
 * Keeps Template objects in two static in-memory stores keyed by the string from cacheKey. One is
 * an unbounded ArrayMap for entries put with the permanent flag; the other is a size-bounded
 * LruCache created on first use. Reads check the permanent map first and fall back to the LRU,
 * optionally requiring an exact version match. clear discards only the LRU, which getMemoryCache
 * rebuilds empty on next access, and getStats reports the LRU's size and hit counts.
 */
package me.ele.component.mist.template;

import android.os.Debug;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Template;

/**
 * 模板缓存
 */
public class TemplateCache {

    private static transient IpChange $ipChange;

    /**
     * Created lazily by getMemoryCache and set to null by clear; every read goes through
     * getMemoryCache, which builds it when it is null.
     */
    private static LruCache<String, Template> memoryCache;

    /**
     * This class never evicts entries from this map; clear leaves them in place, and both get
     * methods check it before the LRU.
     */
    private static ArrayMap<String, Template> permanentCache = new ArrayMap<>();

    private static synchronized LruCache<String, Template> getMemoryCache() {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57120")) {
            return (LruCache<String, Template>) change.ipc$dispatch("57120", new Object[0]);
        }
        if (memoryCache == null) {
            // The cast to int applies before the division, so the native heap size in bytes is
            // divided by 8; for example, 67108864 gives 8388608. Anything below 1024 is raised to
            // 1024, and the limit is counted in the units entrySize returns.
            final int size = (int) Debug.getNativeHeapSize() / 8;
            memoryCache = new LruCache<String, Template>(Math.max(size, 1024)) {
                private static transient IpChange $ipChange;

                @Override
                protected int sizeOf(final String s, final Template template) {
                    return entrySize(s, template);
                }

                // String data weighs 4 per character, so 3 characters give 12. Other non-null data
                // costs the id length plus 16, so id "home" gives 20, and id must then be
                // non-null. A null template or null data weighs 0.
                protected int entrySize(final String s, final Template template) {
                    final IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "57291")) {
                        return (int) change.ipc$dispatch("57291", new Object[]{this, s, template});
                    }
                    if (template == null || template.data == null) {
                        return 0;
                    }
                    if (template.data instanceof String) {
                        return ((String) template.data).length() * 4;
                    }
                    return template.id.length() + 16;
                }
            };
        }
        return memoryCache;
    }

    public static void put(final String s, final Template template) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57123")) {
            change.ipc$dispatch("57123", new Object[]{s, template});
            return;
        }
        // Delegates with the permanent flag off, so the entry goes to the evictable LRU.
        put(s, template, false);
    }

    /**
     * Wraps raw string data in a new Template and stores it in the LRU under its id, so lookups
     * must use that same id as the key.
     */
    public static void putTemplate(final String id, final String version, final String data) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57125")) {
            change.ipc$dispatch("57125", new Object[]{id, version, data});
            return;
        }
        final Template template = new Template();
        template.id = id;
        template.version = version;
        template.data = data;
        put(id, template, false);
    }

    public static void put(final String s, final Template template, final boolean b) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57128")) {
            change.ipc$dispatch("57128", new Object[]{s, template, b});
            return;
        }
        // True stores the entry in the permanent ArrayMap and false stores it in the LRU. androidx
        // LruCache.put throws NullPointerException for a null key or template, while ArrayMap
        // accepts both.
        if (b) {
            TemplateCache.permanentCache.put(cacheKey(s), template);
        } else {
            getMemoryCache().put(cacheKey(s), template);
        }
    }

    public static Template get(final String s, final String s2) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57104")) {
            return (Template) change.ipc$dispatch("57104", new Object[]{s, s2});
        }
        // A permanent entry with a non-matching version falls through to the LRU, so a matching
        // version there is still found.
        final Template permanent = getPermanent(s, s2);
        if (permanent != null) {
            return permanent;
        }
        return getMemory(s, s2);
    }

    private static Template getPermanent(final String s, final String s2) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57117")) {
            return (Template) change.ipc$dispatch("57117", new Object[]{s, s2});
        }
        final Template template = TemplateCache.permanentCache.get(cacheKey(s));
        // A null or empty version accepts whatever is stored, including null. Otherwise only an
        // exact, case-sensitive version match is returned; for example, a stored "2" asked for as
        // "3" gives null.
        if (TextUtils.isEmpty(s2)) {
            return template;
        }
        if (template != null && template.version != null && template.version.equals(s2)) {
            return template;
        }
        return null;
    }

    private static Template getMemory(final String s, final String s2) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57115")) {
            return (Template) change.ipc$dispatch("57115", new Object[]{s, s2});
        }
        // Looking up through the LRU updates the hit and miss counts that getStats reads, and a
        // hit becomes the most recently used entry.
        final Template template = getMemoryCache().get(cacheKey(s));
        if (TextUtils.isEmpty(s2)) {
            return template;
        }
        if (template != null && template.version != null && template.version.equals(s2)) {
            return template;
        }
        return null;
    }

    /**
     * Unlike get(s, s2), this makes no version check and returns whatever is stored under the key.
     */
    public static Template get(final String s) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57107")) {
            return (Template) change.ipc$dispatch("57107", new Object[]{s});
        }
        final Template template = TemplateCache.permanentCache.get(cacheKey(s));
        if (template == null) {
            return (Template) getMemoryCache().get(cacheKey(s));
        }
        return template;
    }

    public static void clear() {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57132")) {
            change.ipc$dispatch("57132", new Object[0]);
            return;
        }
        // Drops the whole LRU at once but keeps the permanent map; the next getMemoryCache call
        // builds a fresh empty cache with a newly computed max size.
        TemplateCache.memoryCache = null;
    }

    public static synchronized String getStats() {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57111")) {
            return (String) change.ipc$dispatch("57111", new Object[0]);
        }
        // Goes through getMemoryCache, so asking for stats after clear creates a new empty cache.
        final LruCache<String, Template> memoryCache = getMemoryCache();
        final int n = memoryCache.hitCount() + memoryCache.missCount();
        int n2 = 0;
        // With no lookups the hit rate stays 0, which avoids dividing by zero. Otherwise it is an
        // integer percent: 3 hits and 1 miss give 300 / 4 = 75.
        if (n != 0) {
            n2 = memoryCache.hitCount() * 100 / n;
        }
        return String.format("LruCache[maxSize=%d,size=%d,full=%d%%,hits=%d,misses=%d,hitRate=%d%%]", memoryCache.maxSize(), memoryCache.size(), (int) (memoryCache.size() * 1.0 / memoryCache.maxSize() * 100.0), memoryCache.hitCount(), memoryCache.missCount(), n2);
    }

    /**
     * Returns its argument unchanged; every store and lookup passes through here, so a change to
     * the key format applies to both sides.
     */
    private static String cacheKey(final String s) {
        final IpChange change = TemplateCache.$ipChange;
        if (AndroidInstantRuntime.support(change, "57109")) {
            return (String) change.ipc$dispatch("57109", new Object[]{s});
        }
        return s;
    }
}
