/*
 * Keeps parsed templates in two tiers keyed by id: a persistent map whose entries are never
 * evicted, and an LRU cache built lazily and weighted by an estimated size, with at least 1024
 * units. Writes pick one tier through the needPersist flag. Lookups try the persistent tier first
 * and fall back to the LRU tier. The versioned get accepts an entry only when its stored version
 * equals the requested one.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.os.Debug;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * 模板缓存：常驻缓存 + LRU缓存
 */
public class TemplateCacheUtil {
    /**
     * Null until the first obtainCacheImplement call, and again after resetCache, so the next
     * access builds a fresh empty cache.
     */
    private static LruCache<String, Template> sTemplateCache;
    /**
     * No method here removes entries, so they last as long as the class is loaded.
     */
    private static ArrayMap<String, Template> sPersistCache = new ArrayMap<>();

    /**
     * Synchronized so that concurrent first callers build only one instance. Example: a native
     * heap of 8388608 gives 1048576 units, while a reported 4000 gives 500, which is raised to
     * 1024.
     */
    private static synchronized LruCache<String, Template> obtainCacheImplement(){
        if (sTemplateCache == null){
            int heapSizeRate = 8;
            int cacheSize = (int)Debug.getNativeHeapSize()/heapSizeRate;
            //缓存的最小大小
            int cacheMinSize = 1024;
            //初始化堆的1/8给模板
            KbdLog.d("Template Cache Size:" + Math.max(cacheSize, cacheMinSize) + ", heapSizeRate=" + heapSizeRate);
            sTemplateCache = new LruCache<String, Template>(Math.max(cacheSize, cacheMinSize)){
                @Override
                protected int sizeOf(@Nonnull String key, @Nonnull Template value) {
                    // Templates without data weigh nothing and never push others out.
                    int size = 0;//有头没内容，则为0
                    if (value.data != null){
                        //比较快的计算方式，非精确计算
                        if (value.data instanceof String){
                            // Four units per character, so a 1000-character template weighs 4000.
                            size = 4*((String)value.data).length();
                        }else {//不是字符串
                            // Weighs the id length plus 16, so an id of "card" gives 20; the id
                            // must be set here.
                            size = value.id.length() + 16;
                        }
                    }
                    return size;
                }
            };
        }
        return sTemplateCache;
    }


    public static void put(String id, Template template){
        put(id, template, false);
    }

    public static void put(String id,String version, String template){
        Template value = new Template();
        value.id = id;
        value.version = version;
        value.data = template;
        put(id, value, false);
    }

    /**
     * @param needPersist true：放入常驻缓存；false：放入LRU缓存，由LRU算法淘汰
     */
    public static void put(String id, Template t, boolean needPersist){
        // The same id can sit in both tiers, and on lookup the persistent entry always wins.
        if (needPersist){
            sPersistCache.put(getCacheId(id), t);
        }else {
            obtainCacheImplement().put(getCacheId(id), t);
        }
    }


    /**
     * 按照id+版本号 的形式获取模板
     */

    public static Template get(String id, String version){
        //首先取常驻的静态模板中，如果为空，继续取下载的模板中
        Template fromPersist = getFromPersist(id,version);
        // A version mismatch in the persistent tier still falls through to the LRU tier.
        return fromPersist == null?getFromLRU(id,version):fromPersist;
    }

    private static Template getFromPersist(String id,String version){
        Template t = sPersistCache.get(getCacheId(id));
        // A stored null version never matches, even when null is requested.
        if (t != null && t.version != null && t.version.equals(version)){
            return t;
        }
        return null;
    }

    private static Template getFromLRU(String id,String version){
        // LruCache.get counts a hit or a miss for getDigest, and a version mismatch still counts
        // as a hit.
        Template t = obtainCacheImplement().get(getCacheId(id));
        if (t != null && t.version != null && t.version.equals(version)){
            return t;
        }
        return null;
    }

    /**
     * 仅按照id获取模板，不校验版本号
     */
    public static Template get(String id){
        //首先取常驻的静态模板中，如果为空，继续取下载的模板中
        Template fromPersist = sPersistCache.get(getCacheId(id));
        return fromPersist == null?obtainCacheImplement().get(getCacheId(id)):fromPersist;
    }


    public static void resetCache(){
        // Drops only the LRU tier; the persistent map keeps its entries.
        sTemplateCache = null;
    }

    public synchronized static String getDigest() {
        LruCache<String, Template> instance = obtainCacheImplement();
        // Integer percent: 3 hits and 1 miss give 75, and zero lookups give 0 instead of dividing
        // by zero.
        int hitRate = (instance.hitCount() + instance.missCount()) != 0 ? (100*instance.hitCount()/(instance.hitCount() + instance.missCount())) : 0;
        return String.format(Locale.US,"LruCache[maxSize=%d,size=%d,full=%d%%,hits=%d,misses=%d,hitRate=%d%%]",
                instance.maxSize(), instance.size(), (int)(instance.size() * 1.0 / instance.maxSize() * 100.0),
                instance.hitCount(), instance.missCount(), hitRate
        );
    }

    /**
     * 注意：业务上的定制方法，不需要加前缀
     */
    private static String getCacheId(String id){
        return id;
    }

}
