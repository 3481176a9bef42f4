/*
 * Keeps an on-disk cache of brand video assets listed in ad config, keyed by file hash and saved
 * as a JSON array in the key-value store. scheduleCaching pulls the precache_brand_video items out
 * of every creative. Twenty seconds later, on the main handler, updateCache merges them into
 * cacheEntries, evicts expired and surplus entries, starts downloads for files that are missing or
 * empty, saves the list and deletes the evicted files. Download callbacks clear pendingUrls under
 * the same lock that updateCache holds, and trimFiles then removes stray files from the cache
 * directory. The constructor reloads the saved list, and the holder keeps a single instance.
 */
package com.lorradex.precache;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adcache.RequestFactory;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.ipc.bridge.AdPayload;
import com.lorradex.ipc.bridge.HttpResponse2;
import com.lorradex.files.CacheDirs;
import com.lorradex.handler.FileNames;
import com.lorradex.handler.MainHandler2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.store.StoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预缓存品牌广告视频素材
 */
@VersionInfo(version={ 0,1,1205,57 })
public class BrandVideoCache {
    // Each method checks this hook first; when support reports true for the method's key, the
    // arguments go to ipc$dispatch and its result is returned instead of running the method's own
    // body.
    private static transient IpChange $ipChange;


    // INSTANCE is built, and the saved list read, only when getInstance first touches this holder
    // class.
    @VersionInfo(version={ 0,1,1205,31 })
    private static final class SingletonHolder {
        public static final BrandVideoCache INSTANCE = new BrandVideoCache();

        public static BrandVideoCache getInstance() {
            return SingletonHolder.INSTANCE;
        }

    }

    // Returns the single instance, unless the dispatch hook supplies one.
    public static BrandVideoCache getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203427")) {
            return (BrandVideoCache) change.ipc$dispatch("203427", new Object[0]);
        }
        return SingletonHolder.getInstance();
    }



    /**
     * key是素材的文件hash
     */
    public Map<String, CacheEntry> cacheEntries = new HashMap<>();
    // Guards cacheEntries and pendingUrls while updateCache and unmarkPending change them.
    public ReentrantLock lock = new ReentrantLock();
    // Holds file names, not URLs, of downloads that have started and not yet finished, so a later
    // update that still sees the file missing does not start a second download for it.
    public Set<String> pendingUrls = new HashSet<>();

    // Rebuilds cacheEntries from the JSON written by persist; an empty store leaves the map empty,
    // and a parse failure keeps whatever entries were added before it.
    private BrandVideoCache() {
        String original = StoreProvider.getInstance().getString("sdk_brand_video_cahce", "");
        if (TextUtils.isEmpty(original)) {
            return;
        }
        try {
            JSONArray jArray = new JSONArray(original);
            for (int index = 0; index < jArray.length(); ++index) {
                addEntry(jArray.optJSONObject(index));
            }
        } catch (Throwable tr) {
        }
    }

    // Skips null objects; an entry whose hash is already present replaces the old one, so the last
    // duplicate wins.
    private void addEntry(JSONObject obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203423")) {
            change.ipc$dispatch("203423", new Object[]{this, obj});
            return;
        }
        if (obj != null) {
            CacheEntry entry = new CacheEntry(obj);
            cacheEntries.put(entry.getFileHash(), entry);
        }
    }

    /**
     * 开启品牌商素材缓存
     */
    public void scheduleCaching(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203428")) {
            change.ipc$dispatch("203428", new Object[]{this, config});
            return;
        }
        // Returns without posting a delayed task when no creative asks for precaching.
        final JSONArray videos = extractBrandVideos(config);
        if (videos == null || videos.length() == 0) {
            return;
        }

        // 延时20秒后更新缓存
        MainHandler2.getHandler().postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "203451")) {
                    change1.ipc$dispatch("203451", new Object[]{this});
                    return;
                }
                videos.length();
                updateCache(videos);
            }
        }, 20 * 1000);
    }

    /**
     * 拿到所有创意中需要预缓存的品牌视频
     */
    private JSONArray extractBrandVideos(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203425")) {
            return (JSONArray) change.ipc$dispatch("203425", new Object[]{this, config});
        }
        // Flattens every creative's precache_brand_video array into one list, in order; items that
        // are not objects pass through here and are later skipped by addEntry, because
        // optJSONObject yields null for them.
        JSONArray creatives = config.optJSONArray("creatives");
        JSONArray results = new JSONArray();
        if (creatives == null) {
            return results;
        }
        for (int i = 0; i < creatives.length(); ++i) {
            JSONObject creative = creatives.optJSONObject(i);
            if (creative == null) {
                continue;
            }
            JSONArray items = creative.optJSONArray("precache_brand_video");
            if (items == null) {
                continue;
            }
            for (int j = 0; j < items.length(); ++j) {
                results.put(items.opt(j));
            }
        }
        return results;
    }

    private void updateCache(JSONArray videos) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203429")) {
            change.ipc$dispatch("203429", new Object[]{this, videos});
            return;
        }
        // The lock covers merge, eviction, download start, persist and file delete, so callbacks
        // clearing pendingUrls cannot interleave with them. persist runs after collectEvictions,
        // so evicted entries are not saved. count goes to trimFiles after the lock is released.
        int count = 0;
        try {
            lock.lock();
            for (int i = 0, len = videos.length(); i < len; ++i) {
                addEntry(videos.optJSONObject(i));
            }
            Map<String, CacheEntry> toBeRemoved = collectEvictions();
            // 启动下载任务
            count = startDownloads();
            persist();
            delete(toBeRemoved);
        } finally {
            lock.unlock();
        }

        // 清理磁盘上多余的文件
        trimFiles(count);
    }


    private void trimFiles(int downloads) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203430")) {
            change.ipc$dispatch("203430", new Object[]{this, downloads});
            return;
        }
        // Cleans up only when the directory holds more files than the cap minus this round's
        // download count: with a cap of 10 and 3 downloads, 8 files trigger cleanup and 7 do not.
        // Files whose base name is not a cacheEntries key are then deleted.
        File dir = new File(CacheDirs.getCacheDir());
        File[] files = dir.listFiles();
        int maxCacheCount = AppContext2.getConfig().getMaxCacheCount();
        if (files == null || files.length <= maxCacheCount - downloads) {
            return;
        }
        for (int i = 0; i < files.length; ++i) {
            String baseName = getBaseName(files[i]);
            // 不在缓存清单中的文件从磁盘删除
            if (!cacheEntries.containsKey(baseName)) {
                if (files[i].exists()) {
                    files[i].delete();
                }
            }

        }
    }
    

    // Cuts at the last dot, so "abc.mp4" gives "abc" and "a.b.mp4" gives "a.b"; a name with no dot
    // is returned whole.
    private String getBaseName(File googol) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203431")) {
            return (String) change.ipc$dispatch("203431", new Object[]{this, googol});
        }
        String fileName = googol.getName();
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            return fileName.substring(0, index);
        }
        return fileName;
    }

    private void delete(Map<String, CacheEntry> toBeRemoved) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203421")) {
            change.ipc$dispatch("203421", new Object[]{this, toBeRemoved});
            return;
        }
        // Removes each evicted entry's file from the cache directory; the result of deleteFile is
        // ignored.
        for (String key : toBeRemoved.keySet()) {
            toBeRemoved.get(key).deleteFile(CacheDirs.getCacheDir());
        }
    }

    /**
     * 返回准备要缓存的文件数目
     */
    private int startDownloads() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203424")) {
            return (Integer) change.ipc$dispatch("203424", new Object[]{this});
        }
        // Counts every entry whose file is missing or has zero length, including ones already
        // pending, but calls downloadFile only for names not yet in pendingUrls.
        int downloads = 0;
        for (String key : cacheEntries.keySet()) {
            CacheEntry obj = cacheEntries.get(key);
            if (obj == null) {
                continue;
            }

            String parentDir = CacheDirs.getCacheDir();
            // The file is named by its hash, falling back to a name derived from the URL when the
            // hash is empty.
            String fileName = obj.getFileHash();
            if (TextUtils.isEmpty(fileName)) {
                fileName = FileNames.fileNameFromUrl(obj.getUrl());
            }
            // Names holding a path separator, and "." or "..", are skipped, so the target file
            // stays directly inside the cache directory.
            if (!isPlainFileName(fileName)) {
                continue;
            }

            String url = obj.getUrl();
            File tmp = new File(parentDir, fileName);
            if (!tmp.exists() || tmp.length() <= 0) {
                // 加载失败的文件，或者从未加载过的文件，需要重新缓存下载
            } else {
                continue; // 已存在
            }
            downloads++;
            if (!pendingUrls.contains(fileName)) {
                pendingUrls.add(fileName);
                downloadFile(url, parentDir, fileName);
            }
        }

        return downloads;
    }

    // True for a non-null name that is not "." or ".." and equals its own last path segment, so
    // "a/b" is rejected.
    private static boolean isPlainFileName(String name) {
        return name != null && !".".equals(name) && !"..".equals(name)
                && new File(name).getName().equals(name);
    }

    private void downloadFile(String url, String parentDir, final String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203432")) {
            change.ipc$dispatch("203432", new Object[]{this, url, parentDir, fileName});
            return;
        }
        // Both success and failure clear the pending mark, so a file that failed and is still
        // missing is requested again on the next update.
        RequestFactory.putWithHeader(url, parentDir, fileName)
                .addCallback(new AdPayload() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(HttpResponse2 resp) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "203443")) {
                            change1.ipc$dispatch("203443", new Object[]{this, resp});
                            return;
                        }
                        unmarkPending(fileName);
                    }

                    @Override
                    public void onFailure(int code, String errMsg, Throwable tr) {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "203444")) {
                            change1.ipc$dispatch("203444", new Object[]{this, code, errMsg, tr});
                            return;
                        }
                        unmarkPending(fileName);
                    }
                });
    }

    // Takes the same lock as updateCache, so this removal cannot interleave with the check-and-add
    // in startDownloads.
    private void unmarkPending(String fileName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203433")) {
            change.ipc$dispatch("203433", new Object[]{this, fileName});
            return;
        }
        try {
            lock.lock();
            pendingUrls.remove(fileName);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 持久化存储广告素材给下次加载用
     */
    private void persist() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203426")) {
            change.ipc$dispatch("203426", new Object[]{this});
            return;
        }
        // Writes every current entry under the same store key that the constructor reads.
        JSONArray jArray = new JSONArray();
        for (String key : cacheEntries.keySet()) {
            CacheEntry entry = cacheEntries.get(key);
            if (entry != null) {
                jArray.put(entry.toJson());
            }

        }
        String str = jArray.toString();
        StoreProvider.getInstance()
                .putString("sdk_brand_video_cahce", str);
    }


    /**
     * 收集过期及超出数量上限的素材，从缓存清单中移除并放到另一个Map中返回。注意，这里会读取文件的最后修改时间
     */
    private Map<String, CacheEntry> collectEvictions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "203422")) {
            return (Map) change.ipc$dispatch("203422", new Object[]{this});
        }
        // Expired entries move out of cacheEntries into toBeRemoved first; the rest are gathered
        // in έντυποs for ranking.
        Map<String, CacheEntry> toBeRemoved = new HashMap<>();
        List<CacheEntry> έντυποs = new ArrayList<>();
        for (Iterator<Map.Entry<String, CacheEntry>> itr = cacheEntries.entrySet().iterator(); itr.hasNext(); ) {
            Map.Entry<String, CacheEntry> entry = itr.next();
            if (entry.getValue()
                    .isExpired()) {
                toBeRemoved.put(entry.getKey(), entry.getValue());
                itr.remove();
            } else {
                έντυποs.add(entry.getValue());
            }
        }
        int maxCacheCount = AppContext2.getConfig().getMaxCacheCount();
        // excess is measured after expired entries are gone: with 12 live entries and a cap of 10,
        // excess is 2, and the first two entries in sort order are evicted too.
        int excess = cacheEntries.size() - maxCacheCount;
        if (excess > 0) {
            Collections.sort(έντυποs, new Comparator<CacheEntry>() {
                private static transient IpChange $ipChange;

                @Override
                public int compare(CacheEntry lhs, CacheEntry rhs) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "203454")) {
                        return (Integer) change1.ipc$dispatch("203454", new Object[]{this, lhs, rhs});
                    }
                    // Orders by effective time ascending, then by file last-modified time, so
                    // older entries come first and are evicted first; signum turns the long
                    // difference into -1, 0 or 1 instead of narrowing it to an int.
                    long t1 = lhs.getEffectiveTime();
                    long t2 = rhs.getEffectiveTime() - t1;
                    if (t2 == 0) {
                        String parentDir = CacheDirs.getCacheDir();
                        t2 = lhs.getLastModifiedTime(parentDir) - rhs.getLastModifiedTime(parentDir);
                    }
                    return Long.signum(t2);
                }
            });
            for (int i = 0; i < excess; ++i) {
                CacheEntry entry = έντυποs.get(i);
                cacheEntries.remove(entry.getFileHash());
                toBeRemoved.put(entry.getFileHash(), entry);
            }
        }
        return toBeRemoved;
    }
}
