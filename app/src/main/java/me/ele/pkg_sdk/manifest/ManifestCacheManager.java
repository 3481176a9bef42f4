/*
 * Keeps a disk-backed cache of package manifests keyed by URL with its query stripped, plus a JSON
 * index mapping each key to a record holding the stored file name, expiry time, download time and
 * an enforce-cache flag. loadIndex parses the index once and shares it with every reader and
 * writer, which lock on that JSONObject while scanning or editing it. putEntry adds a record and
 * hands the index and content to a DiskStore; lookupEntry, isCached and getCachedPath find a
 * record by comparing URIs with HashUtils.isSameUri, and lookups also apply isEntryExpired. Until
 * PkgSdkManager is initialized and the data source enables the cache, storage stays null and most
 * calls return null or false.
 */
package me.ele.pkg_sdk.manifest;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.cache2.DiskStore;
import me.ele.pkg_sdk.cache2.PackageDiskCache;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.util.JsonUtil2;
import me.ele.pkg_sdk.io.Logger2;

public class ManifestCacheManager {
    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support accepts the method's
     * id string, the call goes to ipc$dispatch and that result is returned instead of running the
     * body below.
     */
    private static transient IpChange $ipChange;
    private static final String DOWNLOAD_TS_KEY = "download_ts";
    private static final String ENFORCE_USE_CACHE_KEY = "enforce_use_cache";
    private static final String EXPIRED_TS_KEY = "expired_ts";
    private static final String INDEX_KEY = "pkg-manifest-index";
    private static final String MANIFEST_FILE_KEY = "manifestFile";
    private static final String TAG = "PkgManifestCacheManager";
    /**
     * Volatile so that the instance built inside the synchronized block in getInstance is seen
     * fully built by threads that skip the lock.
     */
    private static volatile ManifestCacheManager INSTANCE = null;
    /**
     * Filled lazily by loadIndex and then reused for the life of the manager; the same object is
     * the lock for every scan or edit of the index.
     */
    private JSONObject index;
    /**
     * Stays null when the constructor bails out, and the methods that test it then return early.
     */
    @VisibleForTesting
    public DiskStore storage;

    /**
     * Returns null until PkgSdkManager reports it is initialized, so callers must handle null;
     * after that the first caller builds the instance under the class lock and later callers get
     * the same one.
     */
    @Nullable
    public static ManifestCacheManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144058")) {
            return (ManifestCacheManager) ipChange.ipc$dispatch("144058", new Object[0]);
        }
        if (INSTANCE == null && PkgSdkManager.isInitialized()) {
            synchronized (ManifestCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ManifestCacheManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Asks the data source on every call rather than caching the answer, so a config change takes
     * effect on the next call.
     */
    private static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144075")) {
            return ((Boolean) ipChange.ipc$dispatch("144075", new Object[0])).booleanValue();
        }
        return PkgSdkManager.getDataSource().isManifestCacheEnabled();
    }

    /**
     * Excluded URIs are never stored, looked up or turned into cache keys by the methods below.
     */
    public static boolean isExcluded(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144072")) {
            return ((Boolean) ipChange.ipc$dispatch("144072", new Object[]{uri})).booleanValue();
        }
        return PkgSdkManager.getDataSource().isExcludedUri(uri);
    }

    /**
     * Returns with storage left null when there is no app context or the data source disables the
     * cache. Otherwise it builds the PackageDiskCache with the size limit from getMaxSize and
     * schedules one background task.
     */
    @VisibleForTesting
    public ManifestCacheManager() {
        Context context = PkgSdkManager.getAppContext();
        if (context == null) {
            Logger2.warn("PkgManifestCacheManager: disabled due to context is null.");
            return;
        }
        if (!isEnabled()) {
            Logger2.warn("PkgManifestCacheManager: disabled due to config.");
            return;
        }
        this.storage = new PackageDiskCache(context, "PkgManifestCacheManager", getMaxSize());
        // Runs on ThreadDispatcher: first calls storage.clearAll, then runs clearExpired only when
        // config isCheckExpiredIndexInInit is exactly "1"; any Throwable from that check is logged
        // and not rethrown.
        ThreadDispatcher.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "144017")) {
                    ipChange.ipc$dispatch("144017", new Object[]{this});
                    return;
                }
                ManifestCacheManager.this.storage.clearAll();
                Logger2.info(ManifestCacheManager.TAG, "successfully setup.");
                try {
                    String isCheckExpiredIndexInInit = PkgSdkManager.getDataSource().getConfig("isCheckExpiredIndexInInit");
                    if (TextUtils.isEmpty(isCheckExpiredIndexInInit) || !"1".equals(isCheckExpiredIndexInInit)) {
                        Logger2.info(ManifestCacheManager.TAG, "ManifestCacheManager初始化时关闭过期数据检测");
                    } else {
                        ManifestCacheManager.this.clearExpired();
                    }
                } catch (Throwable th) {
                    Logger2.error(ManifestCacheManager.TAG, "Error while clear expired cache index, " + HashUtils.getStackTraceString(th));
                }
            }
        });
    }

    /**
     * Passes no URI and false, so the enforce-cache override in isEntryExpired never applies here
     * and the max age is requested for a null URI.
     */
    private static boolean isExpired(JSONObject item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144069")) {
            return ((Boolean) ipChange.ipc$dispatch("144069", new Object[]{item})).booleanValue();
        }
        return isEntryExpired(item, null, false);
    }

    /**
     * Does nothing when disabled, when storage is null, or when no record has expired; the index
     * on disk is rewritten only if something was dropped.
     */
    public void clearExpired() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144045")) {
            ipChange.ipc$dispatch("144045", new Object[]{this});
            return;
        }
        if (!isEnabled()) {
            return;
        }
        if (this.storage == null) {
            return;
        }
        JSONObject index2 = loadIndex();
        if (index2 == null) {
            return;
        }
        Set<String> keys = index2.keySet();
        ArrayList<String> expiredKeys = new ArrayList<>();
        // Expired keys are gathered first and removed in a second loop, because removing from the
        // map while the for-each walks its keySet would throw ConcurrentModificationException.
        synchronized (index2) {
            for (String key : keys) {
                JSONObject item = index2.getJSONObject(key);
                if (item != null && isExpired(item)) {
                    expiredKeys.add(key);
                    Logger2.warn(TAG, "ready to clear the expired item with key: " + key);
                }
            }
            for (String key : expiredKeys) {
                JSONObject item = index2.getJSONObject(key);
                if (item == null) {
                    continue;
                }
                // A record whose manifestFile is missing is still dropped from the index; only the
                // storage call is skipped.
                String manifestFile = item.getString("manifestFile");
                if (manifestFile != null) {
                    this.storage.exists(manifestFile);
                }
                index2.remove(key);
            }
        }
        // The index JSON is handed to storage under INDEX_KEY only when at least one key was
        // removed above.
        if (!expiredKeys.isEmpty()) {
            this.storage.renameFile(INDEX_KEY, index2.toJSONString());
            this.storage.hasSpace();
        }
    }

    /**
     * Removes only the first index key whose parsed URI isSameUri with the argument; returns false
     * when disabled or nothing matches, else the result of removeByKey.
     */
    public boolean removeByUri(Uri uri) {
        String key;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144040")) {
            return ((Boolean) ipChange.ipc$dispatch("144040", new Object[]{this, uri})).booleanValue();
        }
        if (!isEnabled()) {
            return false;
        }
        JSONObject index2 = loadIndex();
        if (index2 == null) {
            return false;
        }
        Set<String> keys = index2.keySet();
        synchronized (index2) {
            Iterator<String> it = keys.iterator();
            while (true) {
                if (!it.hasNext()) {
                    return false;
                }
                key = it.next();
                if (key != null && HashUtils.isSameUri(Uri.parse(key), uri)) {
                    break;
                }
            }
            Logger2.error(TAG, "clearCache with key: " + uri);
            // removeByKey runs while this thread still holds the index lock; the lock is
            // reentrant, so its own synchronized-free edits are covered by this block.
            return removeByKey(key);
        }
    }

    /**
     * Delegates to storage.trimToSize.
     */
    @VisibleForTesting
    public void flush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144039")) {
            ipChange.ipc$dispatch("144039", new Object[]{this});
        } else {
            this.storage.trimToSize();
        }
    }

    /**
     * Fixed limit handed to PackageDiskCache in the constructor.
     */
    private int getMaxSize() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "144038") ? ((Integer) ipChange.ipc$dispatch("144038", new Object[]{this})).intValue() : 10485760;
    }

    public static Uri buildCacheUri(Uri uri, JSONArray parmas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144054")) {
            return (Uri) ipChange.ipc$dispatch("144054", new Object[]{uri, parmas});
        } else if (uri == null || isExcluded(uri)) {
            return null;
        } else {
            Uri result = uri.buildUpon().clearQuery().build();
            if (parmas == null) {
                return result;
            }
            for (int i = 0; i < parmas.size(); i++) {
                String p = parmas.getString(i);
                // Empty parameter names are skipped; a listed name absent from the URI is still
                // appended with an empty value, so the key has the same shape whether or not the
                // caller sent it.
                if (!TextUtils.isEmpty(p)) {
                    String para = uri.getQueryParameter(p);
                    if (para == null) {
                        para = "";
                    }
                    result = result.buildUpon().appendQueryParameter(p, para).build();
                }
            }
            return result;
        }
    }

    /**
     * Decides in order: a null entry is expired; the enforce-cache override wins next; then a
     * configured max age measured from download_ts; and only without one of those does expired_ts
     * decide.
     */
    private static boolean isEntryExpired(final JSONObject entry, final Uri uri, final boolean enableCacheByDxx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144070")) {
            return ((Boolean) ipChange.ipc$dispatch("144070", new Object[]{entry, uri, Boolean.valueOf(enableCacheByDxx)})).booleanValue();
        }
        if (entry == null) {
            return true;
        }
        Long downloadTS = JsonUtil2.getLong(entry, "download_ts");
        Boolean useCache = JsonUtil2.getBoolean(entry, "enforce_use_cache");
        boolean enforceUseCacheByDxx = uri != null && isEnforcedUrl(uri.toString());
        // All three must hold for the override: the caller allows it, the record was stored with
        // enforce_use_cache true, and the URL matches config open_enforce_use_cache. Then the
        // entry is fresh regardless of timestamps.
        if (enableCacheByDxx && useCache != null && useCache.booleanValue() && enforceUseCacheByDxx) {
            return false;
        }
        if (downloadTS != null) {
            // max age from config is in seconds
            Long maxAge = PkgSdkManager.getDataSource().getCacheMaxAge(uri);
            if (maxAge != null) {
                // Max age is in seconds, timestamps in milliseconds. Example: download_ts
                // 1,000,000 and max age 60 expire once the clock passes 1,060,000.
                return System.currentTimeMillis() > downloadTS.longValue() + maxAge.longValue() * 1000L;
            }
        }
        // getLongValue yields 0 for a missing key, so a record without expired_ts counts as
        // expired.
        long expiredTS = entry.getLongValue("expired_ts");
        if (expiredTS == 0 || System.currentTimeMillis() > expiredTS) {
            return true;
        }
        return false;
    }

    /**
     * Any Throwable while reading or matching the config is logged and treated as no match.
     */
    private static boolean isEnforcedUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144048")) {
            return ((Boolean) ipChange.ipc$dispatch("144048", new Object[]{url})).booleanValue();
        }
        try {
            return matchesUrlPattern(url, PkgSdkManager.getDataSource().getConfig("open_enforce_use_cache"));
        } catch (Throwable th) {
            Logger2.error(TAG, "Can not parse orange config, message is: " + th.getMessage());
            return false;
        }
    }

    private static boolean matchesUrlPattern(@NonNull String url, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144065")) {
            return ((Boolean) ipChange.ipc$dispatch("144065", new Object[]{url, str})).booleanValue();
        } else if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            // Checked before the URL emptiness test, so "all" matches even an empty URL.
            if ("all".equals(str)) {
                return true;
            }
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            for (String ulr : str.split(",")) {
                if (url.contains(ulr)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Does not check expiry. Returns the boolean that storage.deleteFile gives for the record's
     * manifestFile, or false when disabled, excluded, not indexed, or the call throws.
     */
    public boolean isCached(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144066")) {
            return ((Boolean) ipChange.ipc$dispatch("144066", new Object[]{this, uri})).booleanValue();
        } else if (!isEnabled() || isExcluded(uri)) {
            return false;
        } else {
            JSONObject item = findEntry(uri);
            if (item == null) {
                return false;
            }
            try {
                boolean exist = this.storage.deleteFile(item.getString("manifestFile"));
                if (!HashUtils.isDebug()) {
                    return exist;
                }
                Logger2.info(TAG, "isCachedContentExist , " + uri.toString() + " exist=" + exist);
                return exist;
            } catch (Exception e) {
                Logger2.error(TAG, HashUtils.getStackTraceString(e));
                return false;
            }
        }
    }

    /**
     * Unlike lookupEntry this skips the enabled, excluded and expiry checks; it returns the string
     * storage.getFileName gives for the record's manifestFile, or null when no record matches or
     * the call throws.
     */
    public String getCachedPath(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144056")) {
            return (String) ipChange.ipc$dispatch("144056", new Object[]{this, uri});
        }
        JSONObject item = findEntry(uri);
        if (item == null) {
            return null;
        }
        try {
            return this.storage.getFileName(item.getString("manifestFile"));
        } catch (Exception e) {
            Logger2.error(TAG, HashUtils.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Same lookup with no removal of expired entries and no enforce-cache override.
     */
    public Pair<String, Long> getCachedEntry(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144060")) {
            return (Pair) ipChange.ipc$dispatch("144060", new Object[]{this, uri});
        }
        return lookupEntry(uri, false, false);
    }

    /**
     * Returns a Pair of the string storage.getFileName gives for the record's manifestFile and the
     * record's download_ts, which may be null. Null when disabled, excluded, not indexed, expired,
     * or when reading throws.
     */
    public Pair<String, Long> lookupEntry(Uri uri, boolean autoRemove, boolean enableCacheByDxx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144062")) {
            return (Pair) ipChange.ipc$dispatch("144062", new Object[]{this, uri, Boolean.valueOf(autoRemove), Boolean.valueOf(enableCacheByDxx)});
        } else if (!isEnabled() || isExcluded(uri)) {
            return null;
        } else {
            JSONObject item = findEntry(uri);
            if (item == null) {
                return null;
            }
            if (isEntryExpired(item, uri, enableCacheByDxx)) {
                // Removal goes through removeByUri, which scans the index again and rewrites it.
                if (autoRemove) {
                    removeByUri(uri);
                }
                return null;
            }
            try {
                String content = this.storage.getFileName(item.getString("manifestFile"));
                Long data = JsonUtil2.getLong(item, "download_ts");
                if (HashUtils.isDebug()) {
                    Logger2.info(TAG, "hit index, " + uri.toString() + " " + item.toJSONString());
                }
                return Pair.create(content, data);
            } catch (Exception e) {
                Logger2.error(TAG, HashUtils.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Ignores the call when url or content is null, expiredTS is not in the future, storage is
     * null, the cache is disabled, or the URI is excluded.
     */
    public void putEntry(final String url, final String content, long expiredTS, long downloadTS, boolean enforceUseCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144078")) {
            ipChange.ipc$dispatch("144078", new Object[]{this, url, content, Long.valueOf(expiredTS), Long.valueOf(downloadTS), Boolean.valueOf(enforceUseCache)});
        } else if (url == null || content == null || expiredTS <= System.currentTimeMillis() || this.storage == null) {
        } else {
            Uri uri = Uri.parse(url);
            if (isEnabled() && !isExcluded(uri)) {
                final String cacheKey = uri.buildUpon().clearQuery().toString();
                if (HashUtils.isDebug()) {
                    Logger2.info(TAG, "putItem origin key:" + url + "; cache key:" + cacheKey);
                }
                JSONObject index2 = loadIndex();
                if (index2 != null) {
                    // The file name is derived only from cacheKey, so a repeat put for the same
                    // key targets the same file name.
                    final String fileName = HashUtils.hash(cacheKey);
                    JSONObject item = new JSONObject();
                    item.put("expired_ts", Long.valueOf(expiredTS));
                    item.put("manifestFile", fileName);
                    item.put("download_ts", Long.valueOf(downloadTS));
                    item.put("enforce_use_cache", Boolean.valueOf(enforceUseCache));
                    synchronized (index2) {
                        // drop an existing entry matching the same uri before inserting the new one
                        if (FeatureSwitches.isRemoveOldManifestIndexEnabled()) {
                            // Only the first matching key is removed, and the break stops the
                            // iterator right after the map changes. With the switch off, an older
                            // key that isSameUri but differs as a string stays beside the new one.
                            Iterator<String> it = index2.keySet().iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    break;
                                }
                                String key = it.next();
                                if (key != null && HashUtils.isSameUri(Uri.parse(key), uri)) {
                                    index2.remove(key);
                                    break;
                                }
                            }
                        }
                        // A key equal as a string is replaced by this put whatever the switch
                        // says.
                        index2.put(cacheKey, item);
                    }
                    // The runnable serializes the shared index when it runs, so a task queued from
                    // the main thread writes whatever the index holds at that moment, including
                    // later edits.
                    final JSONObject indexToSave = index2;
                    Runnable runnable = new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "144091")) {
                                ipChange.ipc$dispatch("144091", new Object[]{this});
                            } else if (ManifestCacheManager.this.storage != null) {
                                ManifestCacheManager.this.storage.renameFile(ManifestCacheManager.INDEX_KEY, indexToSave.toJSONString());
                                ManifestCacheManager.this.storage.renameFile(fileName, content);
                                ManifestCacheManager.this.storage.hasSpace();
                            }
                        }
                    };
                    // keep disk writes off the main thread
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        // On the main thread the write is queued and putEntry returns before it
                        // happens; on any other thread it runs inline and finishes before putEntry
                        // returns.
                        ThreadDispatcher.submit(runnable);
                    } else {
                        runnable.run();
                    }
                }
            }
        }
    }

    /**
     * Parses the JSON text that storage.getFileName returns for INDEX_KEY only while the field is
     * still null. A parse failure or null result leaves an empty index, which the next write
     * stores in place of the old one. Returns null only when storage is null.
     */
    @Nullable
    private JSONObject loadIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144057")) {
            return (JSONObject) ipChange.ipc$dispatch("144057", new Object[]{this});
        } else if (this.storage == null) {
            return null;
        } else {
            if (this.index == null) {
                try {
                    this.index = JSON.parseObject(this.storage.getFileName(INDEX_KEY));
                } catch (Throwable th) {
                    Logger2.error(TAG, "try to parse index failed, " + HashUtils.getStackTraceString(th));
                }
            }
            if (this.index == null) {
                this.index = new JSONObject();
            }
            return this.index;
        }
    }

    /**
     * Returns false for a null key, no storage, a disabled cache, an unknown key or a record with
     * no manifestFile; otherwise drops the key, passes the file name to storage.exists, hands the
     * index JSON to storage under INDEX_KEY, calls hasSpace and returns true.
     */
    private boolean removeByKey(String cacheKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144042")) {
            return ((Boolean) ipChange.ipc$dispatch("144042", new Object[]{this, cacheKey})).booleanValue();
        } else if (cacheKey == null) {
            return false;
        } else {
            if (this.storage == null) {
                return false;
            }
            if (!isEnabled()) {
                return false;
            }
            JSONObject index2 = loadIndex();
            if (index2 == null) {
                return false;
            }
            JSONObject item = index2.getJSONObject(cacheKey);
            if (item == null) {
                return false;
            }
            String manifestFile = item.getString("manifestFile");
            if (TextUtils.isEmpty(manifestFile)) {
                return false;
            }
            index2.remove(cacheKey);
            this.storage.exists(manifestFile);
            this.storage.renameFile(INDEX_KEY, index2.toJSONString());
            this.storage.hasSpace();
            return true;
        }
    }

    /**
     * Linear scan of the index under its lock, returning the first record whose key isSameUri with
     * the argument, or null when none matches or storage is null.
     */
    private JSONObject findEntry(Uri uri) {
        JSONObject result = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144051")) {
            return (JSONObject) ipChange.ipc$dispatch("144051", new Object[]{this, uri});
        }
        JSONObject index2 = loadIndex();
        if (index2 == null) {
            return null;
        }
        synchronized (index2) {
            for (String key : index2.keySet()) {
                if (key != null && HashUtils.isSameUri(Uri.parse(key), uri)) {
                    result = index2.getJSONObject(key);
                    break;
                }
            }
        }
        return result;
    }
}
