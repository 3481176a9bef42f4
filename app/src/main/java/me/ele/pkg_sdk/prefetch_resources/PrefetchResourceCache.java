/*
 * Keeps prefetched resources in a size-limited disk cache stored under MD5 keys, and downloads the
 * ones that are not cached yet. prefetchDirect walks a resource list and skips entries already in
 * the cache. For each of the rest it picks a downloader (the resource platform asynchronously or
 * synchronously, or a plain fetch), then hands the response to ResourceFileCache, reports it and
 * fires the optional callback. putItem and putFile write the bytes, record the local path in the
 * descriptor and save it to ResourceMetaCache. getItem reads the bytes back and pairs them with
 * that saved metadata. A single instance is shared through getInstance.
 */
package me.ele.pkg_sdk.prefetch_resources;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.List;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.cache3.PackageDiskCache;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.resplatform.ResourceDownloader;
import me.ele.pkg_sdk.resplatform.ResourceFileCache;
import me.ele.pkg_sdk.resplatform.ResourceMetaCache;
import me.ele.pkg_sdk.resplatform.ResourceReport;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.util.PkgLog;

public class PrefetchResourceCache {

    private static final String CACHE_NAME = "PkgPrefetchResources";
    private static final String JSON_SUFFIX = "_json";
    private static final String CLASS_TAG = "me.ele.pkg_sdk.prefetch_resources.a";

    /**
     * Holder idiom: INSTANCE, and with it the disk cache, is built on the first getInstance call,
     * and class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final PrefetchResourceCache INSTANCE = new PrefetchResourceCache();
    }

    @NonNull
    public static PrefetchResourceCache getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @VisibleForTesting
    public final PackageDiskCache diskCache;

    /**
     * The cache is initialized right away, so each later put, get or contains call can use it.
     * This needs PkgSdk's context and delegate to be ready before the first getInstance.
     */
    public PrefetchResourceCache() {
        diskCache = new PackageDiskCache(PkgSdk.getContext(), CACHE_NAME, getDiskSizeLimit());
        diskCache.initDiskCache();
    }

    public void prefetch(List<PrefetchResources.Resource> resources, String from) {
        prefetchWithCallback(resources, from, null);
    }

    /**
     * Only this entry point moves the work onto ThreadDispatcher, and it returns at once.
     * prefetchWithTrace and prefetchDirect run the downloads on the calling thread.
     */
    public void prefetchWithCallback(
        final List<PrefetchResources.Resource> resources,
        final String from,
        final ValueCallback<PrefetchResources.Resource> callback) {
        if (resources == null || resources.size() == 0) {
            PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetch resources is empty");
            return;
        }

        PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetch resources.size()=" + resources.size());
        ThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                prefetchDirect(resources, from, null, null, callback);
            }
        });
    }

    /**
     * Runs on the caller's thread with no callback, but passes pageId and traceId through to the
     * reports.
     */
    public void prefetchWithTrace(List<PrefetchResources.Resource> resources, String from, String pageId, String traceId) {
        prefetchDirect(resources, from, pageId, traceId, null);
    }

    public void prefetchDirect(
        List<PrefetchResources.Resource> resources,
        String from,
        String pageId,
        String traceId,
        ValueCallback<PrefetchResources.Resource> callback) {
        if (resources == null || resources.size() == 0) {
            PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetchDirect resources is empty");
            return;
        }
        // Null entries and entries without a url are skipped silently: no report and no callback.
        for (final PrefetchResources.Resource resource : resources) {
            if (resource == null || TextUtils.isEmpty(resource.url)) {
                continue;
            }

            // Presence is checked by the resource's cache key, not its url, so two resources with
            // the same key are downloaded only once.
            if (!existItem(resource.getCacheKey())) {
                PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetchDirect download start url=" + resource.url);
                // Taken per resource before the download, so each reported cost covers only that
                // resource's download time.
                long startTime = SystemClock.elapsedRealtime();

                if (PkgSdk.getDelegate().isResPlatformEnabled(resource.url)) {
                    if (PkgSdk.getDelegate().isAsyncDownloadEnabled()) {
                        ResourceDownloader downloader = ResourceDownloader.getInstance(PkgSdk.getContext());

                        // The loop does not wait here. The lambda captures this resource and its
                        // startTime, so results arriving out of order are still timed and reported
                        // against the right entry.
                        downloader.downloadResAsync(resource, downloader.getNetWorkerHandler(), from, (NetworkResponse2 response) ->
                            onAsyncDownloadFinish(resource, startTime, from, pageId, traceId, callback, response));
                    } else {
                        NetworkResponse2 response = ResourceDownloader.getInstance(PkgSdk.getContext()).downloadSync(resource, from);
                        PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetchDirect sync download finish url=" + resource.url);
                        // A response with no body still counts as an attempt. It is saved or
                        // monitored, reported with dataExist false, and the callback still fires.
                        boolean dataExist = NetworkUtils2.getResponseBody(response) != null;
                        long cost = SystemClock.elapsedRealtime() - startTime;
                        ResourceFileCache.monitorAndSaveResource(response, resource, from, cost, dataExist);
                        ResourceReport.reportPrefetchResource(pageId, traceId, resource, false, response, dataExist, cost);

                        if (callback != null) {
                            callback.onReceiveValue(resource);
                        }
                    }
                } else {
                    NetworkResponse2 response = NetworkUtils2.fetchResource(resource);
                    PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetchDirect prefetchResSync download finish url=" + resource.url);
                    boolean dataExist = NetworkUtils2.getResponseBody(response) != null;
                    long cost = SystemClock.elapsedRealtime() - startTime;
                    ResourceFileCache.monitorAndSaveResource(response, resource, from, cost, dataExist);
                    ResourceReport.reportPrefetchResource(pageId, traceId, resource, false, response, dataExist, cost);

                    if (callback != null) {
                        callback.onReceiveValue(resource);
                    }
                }
            } else {
                // Cached resources are reported through a separate call, and the callback does not
                // fire for them.
                ResourceReport.reportPrefetch(pageId, traceId, resource);
            }
        }
    }

    /**
     * Does the same steps as the synchronous branches, so saving, reporting and the callback match
     * whichever downloader finished.
     */
    private static void onAsyncDownloadFinish(PrefetchResources.Resource resource, long startTime, String from, String pageId, String traceId,
                                              ValueCallback<PrefetchResources.Resource> callback, NetworkResponse2 response) {
        PkgLog.logVerbose(CLASS_TAG, "resourcesPrefetchDirect async download finish url=" + resource.url);
        boolean dataExist = NetworkUtils2.getResponseBody(response) != null;
        long cost = SystemClock.elapsedRealtime() - startTime;
        ResourceFileCache.monitorAndSaveResource(response, resource, from, cost, dataExist);
        ResourceReport.reportPrefetchResource(pageId, traceId, resource, false, response, dataExist, cost);

        if (callback != null) {
            callback.onReceiveValue(resource);
        }
    }

    /**
     * The raw key is hashed before it reaches the disk cache, so any string can serve as a key.
     * The descriptor and its metadata are touched only if the destination file exists after the
     * write.
     */
    public boolean putItem(String key, @NonNull CachedItem data) {
        String md5Key = CacheKeyUtils.toMd5Key(key);
        PkgLog.logVerbose(CLASS_TAG, "putItem key=" + key + " md5Key=" + md5Key + " data.length=" + data.data.length);
        final File destFile = diskCache.putBytes(md5Key, data.data);
        boolean result = null != destFile && destFile.exists();
        if (result) {
            data.desc.localPath = destFile.getAbsolutePath();
            // Must run before saveResourceMeta: it reads the previous metadata for this url, and
            // saving first would overwrite it with the new path.
            evictIfLocalPathChanged(data.desc.url, data.desc.localPath);
            ResourceMetaCache.getInstance().saveResourceMeta(data.desc);
        }
        return result;
    }

    /**
     * Same flow as putItem, but it hands the disk cache an existing file instead of a byte array.
     */
    public boolean putFile(String key, @NonNull File data, @NonNull ResourceDesc desc) {
        String md5Key = CacheKeyUtils.toMd5Key(key);
        PkgLog.logVerbose(CLASS_TAG, "putItem key=" + key + " md5Key=" + md5Key + " file path" + data.getAbsolutePath());
        final File destFile = diskCache.putFile(md5Key, data);
        boolean result = destFile != null && destFile.exists();
        if (result) {
            desc.localPath = destFile.getAbsolutePath();
            evictIfLocalPathChanged(desc.url, desc.localPath);
            ResourceMetaCache.getInstance().saveResourceMeta(desc);
        }
        return result;
    }

    /**
     * Returns null when nothing is stored or the stored bytes are empty.
     */
    public CachedItem getItem(String key, String url) {
        long start = SystemClock.elapsedRealtime();
        String md5Key = CacheKeyUtils.toMd5Key(key);
        byte[] result = diskCache.getBytes(md5Key);
        PkgLog.logVerbose(CLASS_TAG, "getItem key=" + key + " md5Key=" + md5Key + " data.length=" + (null != result ? result.length : 0)
            + " cost=" + (SystemClock.elapsedRealtime() - start));

        CachedItem cr = null;
        if (null != result && result.length > 0) {
            ResourceDesc res = ResourceMetaCache.getInstance().readResourceMeta(url);
            // Metadata is looked up by url, so it is trusted only when its cacheKey equals the
            // requested key. Otherwise the bytes come back with a fresh descriptor tagged with the
            // unknow scene.
            if (res == null || !TextUtils.equals(res.cacheKey, key)) {
                res = new ResourceDesc(PrefetchScene.unknow.name);
            }
            cr = new CachedItem(result, res);
        }

        return cr;
    }

    public boolean existItem(String key) {
        String md5Key = CacheKeyUtils.toMd5Key(key);
        final boolean exist = diskCache.contains(md5Key);
        PkgLog.logVerbose(CLASS_TAG, "existItem key=" + key + " md5Key=" + md5Key + " exist=" + exist);
        return exist;
    }

    /**
     * The config value is in megabytes. For example "50" gives 50 * 1024 * 1024 = 52428800 bytes.
     * An empty, non-positive or unparsable value falls back to 200 MB, which is 209715200 bytes.
     */
    private static int getDiskSizeLimit() {
        try {
            String diskSize = PkgSdk.getDelegate().getConfig("prefetch_resource_disk_size_limit");
            if (!TextUtils.isEmpty(diskSize)) {
                int size = Integer.parseInt(diskSize);
                if (size > 0) {
                    return size * 1024 * 1024;
                }
            }
        } catch (Throwable t) {
            PkgLog.logError(CLASS_TAG, "Can not parse orange config.");
        }

        return 200 * 1024 * 1024;
    }

    /**
     * Returns true both when the key was absent and after a removal attempt; the result of remove
     * is only logged. The flush writes the removal to the disk cache.
     */
    public boolean clearCache(String key) {
        if (!this.existItem(key)) {
            return true;
        }

        String md5Key = CacheKeyUtils.toMd5Key(key);
        final boolean removed = diskCache.remove(md5Key);
        diskCache.flush();
        PkgLog.logVerbose(CLASS_TAG, "clearCache key=" + key + " md5Key=" + md5Key + " removed=" + removed);
        return true;
    }

    //  local path 发生改变，需要将原来的缓存清理掉
    private void evictIfLocalPathChanged(String url, String localPath) {
        // Only runs when the delegate turns on deleting old resources. The old entry is removed by
        // the cacheKey stored in its metadata, which can differ from the key being written now.
        if (PkgSdk.getDelegate().isAutoDeleteOldResEnabled()) {
            ResourceDesc oldResDesc = ResourceMetaCache.getInstance().readResourceMeta(url);
            if (oldResDesc != null && !TextUtils.equals(oldResDesc.localPath, localPath)) {
                //  local path 发生改变，需要将原来的缓存清理掉
                clearCache(oldResDesc.cacheKey);
            }
        }
    }
}
