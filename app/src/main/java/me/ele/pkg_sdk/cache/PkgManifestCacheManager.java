/*
 * Keeps a disk-backed cache of manifest contents together with a JSON index that maps each request
 * URL, with its query removed, to a manifest file name, an expiry timestamp and a download
 * timestamp. The index is read once from the disk cache under a fixed key and then kept in memory.
 * Lookups and updates lock on the index object, and changes are saved by writing the whole index
 * as JSON and flushing. putEntry stores entries, while getCacheEntry and isCached match stored
 * keys against the request URI before reading the manifest file. The singleton is built only after
 * the SDK is initialized, and its disk cache only exists when a context is present and the feature
 * is enabled, so most methods check for a missing cache.
 */
package me.ele.pkg_sdk.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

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

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.cache3.PackageCache;
import me.ele.pkg_sdk.cache3.PackageDiskCache;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.JsonUtil2;
import me.ele.pkg_sdk.util.PkgLog;

public class PkgManifestCacheManager {
    private static final String DOWNLOAD_TS_KEY = "download_ts";
    private static final String EXPIRED_TS_KEY = "expired_ts";
    private static final String INDEX_KEY = "pkg-manifest-index";
    private static final String MANIFEST_FILE_KEY = "manifestFile";
    private static final String TAG = "PkgManifestCacheManager";
    private static transient IpChange $ipChange;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PkgManifestCacheManager instance;
    /**
     * In-memory copy of the index, loaded by getIndex on first use and reused after that; it is
     * not reloaded from disk.
     */
    private JSONObject indexCache;
    /**
     * Stays null when there is no context or the feature is disabled, which turns most operations
     * into no-ops that return false or null.
     */
    @VisibleForTesting
    public PackageCache manifestCache;

    /**
     * Builds the disk cache with the limit from getMaxSize. Its setup runs on a background thread,
     * so the constructor can return before the disk cache is ready.
     */
    @VisibleForTesting
    public PkgManifestCacheManager() {
        Context context = PkgSdk.getContext();
        if (context == null) {
            PkgLog.logWarning("PkgManifestCacheManager: disabled due to context is null.");
        } else if (!isEnabled()) {
            PkgLog.logWarning("PkgManifestCacheManager: disabled due to config.");
        } else {
            this.manifestCache = new PackageDiskCache(context, TAG, getMaxSize());
            ThreadDispatcher.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    // When the instant runtime reports support for this method id, the call goes
                    // to the dispatcher with the same arguments and the body below is skipped; the
                    // same pattern opens every method here.
                    if (AndroidInstantRuntime.support(ipChange, "113020")) {
                        ipChange.ipc$dispatch("113020", new Object[]{this});
                        return;
                    }
                    PkgManifestCacheManager.this.manifestCache.initDiskCache();
                    PkgLog.logVerbose(TAG, "successfully setup.");
                    try {
                        // The startup sweep runs only when the delegate value is exactly "1";
                        // null, empty or any other value skips it. Anything thrown by the delegate
                        // or the sweep is caught and logged so it does not escape the background
                        // task.
                        String checkExpired = PkgSdk.getDelegate().getString("isCheckExpiredIndexInInit");
                        if (!TextUtils.isEmpty(checkExpired) && "1".equals(checkExpired)) {
                            PkgManifestCacheManager.this.clearExpiredEntries();
                        } else {
                            PkgLog.logVerbose(TAG,
                                    "ManifestCacheManager\u521d\u59cb\u5316\u65f6\u5173\u95ed\u8fc7\u671f\u6570\u636e\u68c0\u6d4b");
                        }
                    } catch (Throwable e) {
                        PkgLog.logError(TAG, "Error while clear expired cache index, " + CacheKeyUtils.getStackTraceString(e));
                    }
                }
            });
        }
    }

    public static boolean isExcluded(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112965")) {
            return ((Boolean) ipChange.ipc$dispatch("112965", new Object[]{uri})).booleanValue();
        }
        return PkgSdk.getDelegate().isManifestCacheDisabled(uri);
    }

    /**
     * Strips the query of the given uri and re-appends only the listed parameters.
     */
    public static Uri keepQueryParams(Uri uri, JSONArray cacheKeys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112913")) {
            return (Uri) ipChange.ipc$dispatch("112913", new Object[]{uri, cacheKeys});
        } else if (uri == null || isExcluded(uri)) {
            return null;
        } else {
            Uri uri2 = uri.buildUpon().clearQuery().build();
            if (cacheKeys == null) {
                return uri2;
            }
            for (int i = 0; i < cacheKeys.size(); i++) {
                String key = cacheKeys.getString(i);
                if (!TextUtils.isEmpty(key)) {
                    String value = uri.getQueryParameter(key);
                    if (value == null) {
                        value = "";
                    }
                    uri2 = uri2.buildUpon().appendQueryParameter(key, value).build();
                }
            }
            return uri2;
        }
    }

    /**
     * Returns null until the SDK is initialized. After that it returns the same instance, which
     * may hold no disk cache if the feature was disabled when it was built.
     */
    @Nullable
    public static PkgManifestCacheManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112929")) {
            return (PkgManifestCacheManager) ipChange.ipc$dispatch("112929", new Object[0]);
        }
        if (instance == null && PkgSdk.isInitialized()) {
            synchronized (PkgManifestCacheManager.class) {
                if (instance == null) {
                    instance = new PkgManifestCacheManager();
                }
            }
        }
        return instance;
    }

    private static boolean isEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112972")) {
            return ((Boolean) ipChange.ipc$dispatch("112972", new Object[0])).booleanValue();
        }
        return PkgSdk.getDelegate().isManifestCacheEnabled();
    }

    private static boolean isExpired(JSONObject indexEntry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112957")) {
            return ((Boolean) ipChange.ipc$dispatch("112957", new Object[]{indexEntry})).booleanValue();
        }
        // The null uri is passed to the delegate's max-age override, so the override gets no
        // request to go on.
        return isExpired(indexEntry, null);
    }

    /**
     * Uses the configured max age relative to the download time when available,
     * otherwise the stored expiry timestamp.
     */
    private static boolean isExpired(JSONObject indexEntry, Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112961")) {
            return ((Boolean) ipChange.ipc$dispatch("112961", new Object[]{indexEntry, uri})).booleanValue();
        } else if (indexEntry == null) {
            return true;
        } else {
            Long downloadTs = JsonUtil2.getLong(indexEntry, "download_ts");
            if (downloadTs != null) {
                Long expectedMaxAge = PkgSdk.getDelegate().getManifestCacheOverrideMaxAge(uri);
                if (expectedMaxAge != null) {
                    return System.currentTimeMillis() > downloadTs.longValue() + (expectedMaxAge.longValue() * 1000);
                }
            }
            long expiredTs = indexEntry.getLongValue("expired_ts");
            if (expiredTs == 0) {
                return true;
            }
            return System.currentTimeMillis() > expiredTs;
        }
    }

    /**
     * Expiry is not checked here. The result is true only when a matching index entry exists and
     * the disk cache still holds its manifest file. Any exception is logged and gives false.
     */
    public boolean isCached(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112951")) {
            return ((Boolean) ipChange.ipc$dispatch("112951", new Object[]{this, uri})).booleanValue();
        }
        if (isEnabled() && !isExcluded(uri)) {
            JSONObject indexEntry = findIndexEntry(uri);
            if (indexEntry == null) {
                return false;
            }
            try {
                String manifestFile = indexEntry.getString("manifestFile");
                boolean exist = this.manifestCache.contains(manifestFile);
                if (CacheKeyUtils.isDebugEnabled()) {
                    PkgLog.logVerbose(TAG, "isCachedContentExist , " + uri.toString() + " exist=" + exist);
                }
                return exist;
            } catch (Exception e) {
                PkgLog.logError(TAG, CacheKeyUtils.getStackTraceString(e));
            }
        }
        return false;
    }

    /**
     * Same as the two-argument version, but an expired entry is left in place.
     */
    public Pair<String, Long> getCacheEntry(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112937")) {
            return (Pair) ipChange.ipc$dispatch("112937", new Object[]{this, uri});
        }
        return getCacheEntry(uri, false);
    }

    /**
     * The result is the manifest content paired with its download timestamp, or null when the
     * cache is disabled, the URI is excluded, nothing matches, the entry has expired or reading
     * fails. Expiry is checked with the uri, so the per-request max-age override applies. When
     * removeExpiredItem is set, clearCache deletes the expired entry.
     */
    public Pair<String, Long> getCacheEntry(Uri uri, boolean removeExpiredItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112944")) {
            return (Pair) ipChange.ipc$dispatch("112944", new Object[]{this, uri, Boolean.valueOf(removeExpiredItem)});
        } else if (!isEnabled() || isExcluded(uri)) {
            return null;
        } else {
            JSONObject indexEntry = findIndexEntry(uri);
            if (indexEntry == null) {
                return null;
            }
            if (isExpired(indexEntry, uri)) {
                if (removeExpiredItem) {
                    clearCache(uri);
                }
                return null;
            }
            try {
                String manifestFile = indexEntry.getString("manifestFile");
                Long downloadTs = JsonUtil2.getLong(indexEntry, "download_ts");
                String manifestContent = this.manifestCache.getString(manifestFile);
                if (CacheKeyUtils.isDebugEnabled()) {
                    PkgLog.logVerbose(TAG, "hit index, " + uri.toString() + " " + indexEntry.toJSONString());
                }
                return Pair.create(manifestContent, downloadTs);
            } catch (Exception e) {
                PkgLog.logError(TAG, CacheKeyUtils.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Expired entries are collected in a first pass and removed in a second, because removing keys
     * while iterating the key set would break the iteration. The index is written back and flushed
     * only when something was removed.
     */
    public void clearExpiredEntries() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112883")) {
            ipChange.ipc$dispatch("112883", new Object[]{this});
        } else if (isEnabled() && this.manifestCache != null) {
            JSONObject index = getIndex();
            if (index != null) {
                Set<String> cacheKeys = index.keySet();
                ArrayList<String> expiredKeys = new ArrayList<>();
                synchronized (index) {
                    for (String requestKey : cacheKeys) {
                        JSONObject indexEntry = index.getJSONObject(requestKey);
                        if (indexEntry != null && isExpired(indexEntry)) {
                            expiredKeys.add(requestKey);
                            PkgLog.logWarning(TAG, "ready to clear the expired item with key: " + requestKey);
                        }
                    }
                    for (String expiredKey : expiredKeys) {
                        JSONObject indexEntry = index.getJSONObject(expiredKey);
                        if (indexEntry == null) {
                            continue;
                        }
                        String manifestFile = indexEntry.getString("manifestFile");
                        if (manifestFile != null) {
                            this.manifestCache.remove(manifestFile);
                        }
                        index.remove(expiredKey);
                    }
                }
                if (!expiredKeys.isEmpty()) {
                    this.manifestCache.putString("pkg-manifest-index", index.toJSONString());
                    this.manifestCache.flush();
                }
            }
        }
    }

    /**
     * Removes only the first stored key that matches uri and returns the result of removeEntry.
     * Returning inside the loop means iteration stops before removeEntry changes the index.
     */
    public boolean clearCache(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112848")) {
            return ((Boolean) ipChange.ipc$dispatch("112848", new Object[]{this, uri})).booleanValue();
        } else if (!isEnabled()) {
            return false;
        } else {
            JSONObject index = getIndex();
            if (index == null) {
                return false;
            }
            Set<String> cacheKeys = index.keySet();
            synchronized (index) {
                for (String requestKey : cacheKeys) {
                    if (requestKey != null && CacheKeyUtils.matchesCacheKey(Uri.parse(requestKey), uri)) {
                        PkgLog.logError(TAG, "clearCache with key: " + uri);
                        return removeEntry(requestKey);
                    }
                }
                return false;
            }
        }
    }

    public void putEntry(String requestUrl, final String manifestContent, long expiredTs, final long downloadTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112976")) {
            ipChange.ipc$dispatch("112976", new Object[]{this, requestUrl, manifestContent, Long.valueOf(expiredTs), Long.valueOf(downloadTs)});
        } else if (requestUrl != null && manifestContent != null) {
            if (expiredTs > System.currentTimeMillis() && this.manifestCache != null) {
                Uri requestUri = Uri.parse(requestUrl);
                if (isEnabled() && !isExcluded(requestUri)) {
                    String cacheKey = requestUri.buildUpon().clearQuery().toString();
                    if (CacheKeyUtils.isDebugEnabled()) {
                        PkgLog.logVerbose(TAG, "putItem origin key:" + requestUrl + "; cache key:" + cacheKey);
                    }
                    final JSONObject index = getIndex();
                    if (index != null) {
                        final String manifestFileName = CacheKeyUtils.toFileName(cacheKey);
                        JSONObject indexEntry = new JSONObject();
                        indexEntry.put("expired_ts", Long.valueOf(expiredTs));
                        indexEntry.put("manifestFile", manifestFileName);
                        indexEntry.put("download_ts", Long.valueOf(downloadTs));
                        // The in-memory index is updated under the lock before the disk write, so
                        // lookups see the new entry even while it is still being persisted.
                        synchronized (index) {
                            // Drop the first older entry that matches the same request.
                            if (TempSwitches2.isRemoveOldManifestIndexEnabled()) {
                                // Only runs when the switch is on. Iteration stops right after the
                                // removal because the key set changed. If the matching key equals
                                // cacheKey, the put below adds it back with the new entry.
                                Iterator<String> it = index.keySet().iterator();
                                while (true) {
                                    if (!it.hasNext()) {
                                        break;
                                    }
                                    String removeRequestKey = it.next();
                                    if (removeRequestKey != null && CacheKeyUtils.matchesCacheKey(Uri.parse(removeRequestKey), requestUri)) {
                                        index.remove(removeRequestKey);
                                        break;
                                    }
                                }
                            }
                            index.put(cacheKey, indexEntry);
                        }
                        // Writes the whole index and the manifest content, then flushes them
                        // together.
                        Runnable persistTask = new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "113001")) {
                                    ipChange.ipc$dispatch("113001", new Object[]{this});
                                } else if (PkgManifestCacheManager.this.manifestCache != null) {
                                    PkgManifestCacheManager.this.manifestCache.putString(PkgManifestCacheManager.INDEX_KEY, index.toJSONString());
                                    PkgManifestCacheManager.this.manifestCache.putString(manifestFileName, manifestContent);
                                    PkgManifestCacheManager.this.manifestCache.flush();
                                }
                            }
                        };
                        // Disk writes are moved off the main thread.
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            ThreadDispatcher.submit(persistTask);
                        } else {
                            persistTask.run();
                        }
                    }
                }
            }
        }
    }

    /**
     * If reading or parsing the stored index fails, or nothing is stored, an empty index is used
     * and kept in memory. The next save then replaces whatever was on disk.
     */
    @Nullable
    private JSONObject getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112920")) {
            return (JSONObject) ipChange.ipc$dispatch("112920", new Object[]{this});
        } else if (this.manifestCache == null) {
            return null;
        } else {
            if (this.indexCache == null) {
                try {
                    this.indexCache = JSON.parseObject(this.manifestCache.getString(INDEX_KEY));
                } catch (Throwable error) {
                    PkgLog.logError(TAG, "try to parse index failed, " + CacheKeyUtils.getStackTraceString(error));
                }
            }
            if (this.indexCache == null) {
                this.indexCache = new JSONObject();
            }
            return this.indexCache;
        }
    }

    /**
     * Returns false and changes nothing if the cache is missing or disabled, the key has no entry,
     * or the entry has no manifest file name. Otherwise it removes the key, deletes the file,
     * rewrites the index and flushes.
     */
    private boolean removeEntry(String requestUrl) {
        JSONObject index;
        JSONObject indexEntry;
        String manifestFile;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112866")) {
            return ((Boolean) ipChange.ipc$dispatch("112866", new Object[]{this, requestUrl})).booleanValue();
        } else if (requestUrl == null || this.manifestCache == null || !isEnabled() || (index = getIndex()) == null || (indexEntry = index.getJSONObject(requestUrl)) == null || TextUtils.isEmpty(manifestFile = indexEntry.getString("manifestFile"))) {
            return false;
        } else {
            index.remove(requestUrl);
            this.manifestCache.remove(manifestFile);
            this.manifestCache.putString(INDEX_KEY, index.toJSONString());
            this.manifestCache.flush();
            return true;
        }
    }

    /**
     * Scans stored keys in iteration order and returns the entry of the first key that
     * CacheKeyUtils.matchesCacheKey accepts for the request, or null if none matches.
     */
    private JSONObject findIndexEntry(Uri requestUri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112903")) {
            return (JSONObject) ipChange.ipc$dispatch("112903", new Object[]{this, requestUri});
        }
        JSONObject index = getIndex();
        JSONObject entry = null;
        if (index == null) {
            return null;
        }
        Set<String> cacheKeys = index.keySet();
        synchronized (index) {
            Iterator<String> it = cacheKeys.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String cacheKey = it.next();
                if (cacheKey != null && CacheKeyUtils.matchesCacheKey(Uri.parse(cacheKey), requestUri)) {
                    entry = index.getJSONObject(cacheKey);
                    break;
                }
            }
        }
        return entry;
    }

    private int getMaxSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112834")) {
            return ((Integer) ipChange.ipc$dispatch("112834", new Object[]{this})).intValue();
        }
        // 10485760 is 10 × 1024 × 1024. It is passed to the disk cache as its size limit.
        return 10485760;
    }
}
