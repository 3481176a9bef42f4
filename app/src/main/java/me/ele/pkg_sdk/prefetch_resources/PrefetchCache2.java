/*
 * Keeps prefetched network resources in a size-limited disk cache whose file names are MD5 hashes
 * of each resource's cache key, with per-URL metadata held separately in ResourceMetaCache. Every
 * prefetch entry point funnels into prefetchDirect, which skips resources already on disk and
 * downloads the rest, either inline or through ResourceDownloader's async handler. Each finished
 * download goes to ResourceFileCache and ResourceReporter, then an optional callback is notified.
 * putItem and putFile store bytes or a file, record the stored path in the resource's metadata
 * and, when enabled, drop the file that URL pointed to before. getItem attaches that metadata only
 * when its cache key matches.
 */
package me.ele.pkg_sdk.prefetch_resources;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.util.List;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.cache2.PackageDiskCache;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.resplatform.ResourceDownloader;
import me.ele.pkg_sdk.resplatform.ResourceFileCache;
import me.ele.pkg_sdk.resplatform.ResourceMetaCache;
import me.ele.pkg_sdk.resplatform.ResourceReporter;

/**
 * 保存预拉取的资源
 *
 */
public class PrefetchCache2 {

    private static final String TAG = "me.ele.pkg_sdk.prefetch_resources.a";

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class InstanceHolder {
        private final static PrefetchCache2 INSTANCE = new PrefetchCache2();
    }

    /**
     * Get PrefetchCache SingleInstance
     * @return SingleInstance
     */
    @NonNull
    public static PrefetchCache2 getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String CACHE_NAME = "PkgPrefetchResources";
    private static final String JSON_SUFFIX = "_json";
    @VisibleForTesting
    public final PackageDiskCache cache = new PackageDiskCache(PkgSdkManager.getAppContext(), CACHE_NAME, getDiskSizeLimit());

    public PrefetchCache2(){
        // Field initializers run before the constructor body, so cache already exists here; the
        // constructor is public, so instances other than the shared one can also be created.
        cache.clearAll();
    }

    /**
     * 异步方法
     */
    public void prefetch(final List<PrefetchResources.Resource> resources,final String scene) {
        // Same as prefetchInBackground with no callback, so completion is reported only through
        // ResourceReporter.
        prefetchInBackground(resources,scene, null);
    }

    /**
     * 异步方法
     */
    public void prefetchInBackground(final List<PrefetchResources.Resource> resources, final String scene, final ValueCallback<PrefetchResources.Resource> callback) {
        // Checked on the caller's thread so an empty list never costs a dispatched task.
        if (resources == null || resources.size() == 0) {
            Logger2.debug(TAG, "resourcesPrefetch resources is empty");
            return;
        }
        Logger2.debug(TAG, "resourcesPrefetch resources.size()=" + resources.size());
        ThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                // No page id or name is known on this path, so reports carry nulls for both.
                prefetchDirect(resources, scene, null, null, callback);
            }
        });
    }

    /**
     * 在当前线程执行
     */
    public void prefetchWithIds(List<PrefetchResources.Resource> resources, String scene, String pageId, String pageName) {
        prefetchDirect(resources, scene, pageId, pageName, null);
    }

    /**
     * 内部执行任务方法
     */
    public void prefetchDirect(List<PrefetchResources.Resource> resources, final String scene, String pageId, String pageName, final ValueCallback<PrefetchResources.Resource> callback) {
        if (resources == null || resources.size() == 0) {
            Logger2.debug(TAG, "resourcesPrefetchDirect resources is empty");
            return;
        }
        // Each resource is handled on its own; a null entry or blank url is skipped without any
        // report or callback.
        for (final PrefetchResources.Resource resource : resources) {
            if(resource==null||TextUtils.isEmpty(resource.url)){
                continue;
            }
            // A resource already on disk is not downloaded again and only gets reportPrefetch; the
            // callback fires only for resources that were downloaded.
            if (!exists(resource.getCacheKey())) {
                Logger2.debug(TAG, "resourcesPrefetchDirect download start url=" + resource.url);
                //记录当前开始时间
                long startTime = SystemClock.elapsedRealtime();
                // The data source decides per url; in the async branch this loop moves on at once
                // and the callback later runs on whichever thread the downloader completes on.
                if(PkgSdkManager.getDataSource().isAsyncDownloadEnabled(resource.url)){
                    ResourceDownloader downloader =  ResourceDownloader.getInstance(PkgSdkManager.getAppContext());
                    downloader.downloadResAsync(resource,downloader.getNetWorkerHandler(),scene,(NetworkResponse2 response) -> {
                        onAsyncDownloadFinish(resource, startTime, scene, pageId, pageName, callback, response);
                    });
                }else{
                    NetworkResponse2 response = NetworkUtils2.fetchResource(resource);
                    Logger2.debug(TAG, "resourcesPrefetchDirect prefetchResSync download finish url=" + resource.url);
                    // Success means only that a response body was obtained; a null response or
                    // missing body counts as a failure but is still saved through
                    // monitorAndSaveResource and reported.
                    boolean isSuccess = NetworkUtils2.getResponseBody(response)!=null;
                    //统计耗时
                    long resourcesPrefetchCost = SystemClock.elapsedRealtime() - startTime;
                    //缓存
                    ResourceFileCache.monitorAndSaveResource(response,resource,scene,resourcesPrefetchCost,isSuccess);
                    //统计
                    ResourceReporter.reportPrefetchResource(pageId,pageName,scene,resource,false,response,isSuccess,resourcesPrefetchCost);
                    if (callback != null) {
                       callback.onReceiveValue(resource);
                    }
                }
            }else{
                ResourceReporter.reportPrefetch(pageId,pageName,scene,resource);
            }
        }
    }


    /**
     * Async twin of the inline branch in prefetchDirect, doing the same saving, reporting and
     * callback steps once the download completes.
     */
    private static void onAsyncDownloadFinish(PrefetchResources.Resource resource, long startTime, String scene, String pageId, String pageName, ValueCallback callback, NetworkResponse2 response) {
        Logger2.debug(TAG, "resourcesPrefetchDirect async download finish url=" + resource.url);
        boolean isSuccess = NetworkUtils2.getResponseBody(response)!=null;
        //统计耗时
        long resourcesPrefetchCost = SystemClock.elapsedRealtime() - startTime;
        //缓存
        ResourceFileCache.monitorAndSaveResource(response,resource,scene,resourcesPrefetchCost,isSuccess);
        //统计
        ResourceReporter.reportPrefetchResource(pageId,pageName,scene,resource,false,response,isSuccess,resourcesPrefetchCost);
        if (callback != null) {
            callback.onReceiveValue(resource);
        }
    }


    public boolean putItem(String key, @NonNull CachedItem item) {
        boolean success = true;
        // Keys are hashed so any string, URLs included, becomes a fixed-length file name in the
        // disk cache.
        String md5Key = HashUtils.md5(key);
        Logger2.debug(TAG, "putItem key=" + key + " md5Key=" + md5Key + " data.length=" + item.data.length);
        File cachedFile = cache.writeBytes(md5Key, item.data);
        // Success requires both a returned file and that file actually being present on disk.
        success = cachedFile != null && cachedFile.exists();

        if (success) {
            //保存CacheDesc 到本地
            item.desc.localPath = cachedFile.getAbsolutePath();
            // Must run before saveResourceMeta: saving first would overwrite the old record for
            // this url, leaving nothing stale to find.
            evictIfStale(item.desc.url, item.desc.localPath);
            ResourceMetaCache.getInstance().saveResourceMeta(item.desc);
        }

        return success;

    }

    public boolean putFile(String key, @NonNull File fileContent, @NonNull ResourceDesc desc) {
        boolean success = true;
        String md5Key = HashUtils.md5(key);
        Logger2.debug(TAG, "putItem key=" + key
                + " md5Key=" + md5Key
                + " file path" + fileContent.getAbsolutePath());
        // Unlike putItem, the source file is moved rather than its bytes copied.
        File cachedFile = cache.moveFile(md5Key, fileContent);
        success = cachedFile != null && cachedFile.exists();
        if (success) {
            //保存CacheDesc 到本地
            desc.localPath = cachedFile.getAbsolutePath();
            evictIfStale(desc.url, desc.localPath);
            ResourceMetaCache.getInstance().saveResourceMeta(desc);
        }

        return success;
    }

    public CachedItem getItem(String key,String url) {
        // 先读取缓存数据，再读取本地 meta 缓存
        long start = SystemClock.elapsedRealtime();
        String md5Key = HashUtils.md5(key);
        byte[] data = cache.readBytes(md5Key);

        Logger2.debug(TAG, "getItem key=" + key + " md5Key=" + md5Key + " data.length=" + (data != null ? data.length : 0) + " cost=" + (SystemClock.elapsedRealtime()- start));
        if (data != null && data.length > 0) {
            ResourceDesc desc;
            ResourceDesc fileResourceDesc = ResourceMetaCache.getInstance().readResourceMeta(url);
            // The stored metadata is keyed by url, so it is used only when it describes this same
            // cache key; otherwise a fresh desc with the unknown scene is returned with the bytes.
            if(fileResourceDesc!=null&&TextUtils.equals(fileResourceDesc.cacheKey, key)){
                desc =fileResourceDesc;
            }else{
                desc = new ResourceDesc(PrefetchScene.unknow.name);
            }
            return new CachedItem(data, desc);
        } else {
            return null;
        }
    }

    public boolean exists(String key) {
        String md5Key = HashUtils.md5(key);
        boolean success = cache.exists(md5Key);
        Logger2.debug(TAG, "existItem key=" + key + " md5Key=" + md5Key + " exist=" + success);
        return success;
    }

    private static int getDiskSizeLimit() {
        try {
            // The config value is in megabytes: "50" gives 52,428,800 bytes; empty, zero, negative
            // or unparseable values fall through to the 200 MB default of 209,715,200 bytes.
            String diskSize = PkgSdkManager.getDataSource().getConfig("prefetch_resource_disk_size_limit");
            if (!TextUtils.isEmpty(diskSize)) {
                int ds = Integer.parseInt(diskSize);
                if (ds > 0) {
                    return ds * 1024 * 1024;
                }
            }
        } catch (Throwable e) {
            Logger2.error(TAG, "Can not parse orange config.");
        }
        return 200 * 1024 * 1024;
    }

    /**
     * Returns true in every case, including when the key is absent; the deletion outcome is only
     * logged.
     */
    public boolean clearCache(String key) {
        if (exists(key)) {
            String md5Key = HashUtils.md5(key);
            boolean success = cache.deleteFile(md5Key);
            //无论成功与否，进行判断
            cache.hasSpace();
            Logger2.debug(TAG, "clearCache key=" + key + " md5Key=" + md5Key + " removed=" + success);
        }
        return true;
    }

    private void evictIfStale(String url, String newLocalPath) {
        boolean clearOldVersion = PkgSdkManager.getDataSource().isClearOldVersionEnabled();
        if (!clearOldVersion) {
            return;
        }

        ResourceDesc oldMeta = ResourceMetaCache.getInstance().readResourceMeta(url);
        // Nothing to evict when the url has no earlier record or the earlier record already points
        // at the newly stored file.
        if (oldMeta == null || TextUtils.equals(oldMeta.localPath, newLocalPath)) {
            return;
        }

        // Example: the url was stored under key A and is now stored under key B, so the paths
        // differ and A's file is deleted.
        clearCache(oldMeta.cacheKey);
    }

    @VisibleForTesting
    public void clearAll() {
        // Despite the name, this trims the disk cache via trimToSize rather than deleting each
        // entry directly.
        cache.trimToSize();
    }

}
