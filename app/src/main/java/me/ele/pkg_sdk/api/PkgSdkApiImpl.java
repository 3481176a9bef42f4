/*
 * Serves as a singleton entry point for manifest-driven prefetching: it loads page manifests from
 * memory, disk or the network, prefetches the resources they list, and answers per-resource
 * requests from the prefetch cache or by downloading. Manifest loading runs through
 * loadManifestPipeline, which can keep results in manifestResultCache until remove drops them.
 * Resource requests (fetchResource, load, store) pick a path from the manifest state, and a
 * successful download is written back into PrefetchResourceCache. Data-prefetch tasks started by
 * read are kept in a bounded map under their UUID, so query, register and checkStatus can find
 * them later. Results go back through ValueCallback instances, often on ThreadDispatcher threads,
 * and resource results are reported and timed by ResultCallback.
 */
package me.ele.pkg_sdk.api;

import me.ele.pkg_sdk.model.PageInfo2;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.cache.ManifestResult;
import me.ele.pkg_sdk.cache.PkgManifestCacheManager;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.monitor.CacheLevel;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.mtop.PkgDataPrefetcher;
import me.ele.pkg_sdk.model.PrefetchManifest;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.AbsNetworkSyncHandler;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.AbsNetworkAsyncHandler.HttpUrlConnectionHandler;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.prefetch_resources.CachedItem;
import me.ele.pkg_sdk.prefetch_resources.PrefetchResourceCache;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.resplatform.ManifestMtopFetcher;
import me.ele.pkg_sdk.resplatform.ResFallbackHelper;
import me.ele.pkg_sdk.resplatform.ResourceDownloader;
import me.ele.pkg_sdk.resplatform.ResourceFileCache;
import me.ele.pkg_sdk.resplatform.ResourceMetaCache;
import me.ele.pkg_sdk.resplatform.ResourceReport;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.pkg_sdk.util.PkgSdkUtils;

public class PkgSdkApiImpl implements PrefetchCache2 {

    /**
     * Methods that check AndroidInstantRuntime.support against this field hand the whole call to
     * it when support is reported, and then skip their own body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "PkgSDKAPI";

    /**
     * Manifest results keyed by manifest URL. loadManifestPipeline fills it when its in-memory
     * flag is set, findCachedManifest reads it, and remove drops one key at a time. The pipeline
     * and findCachedManifest lock on the map itself.
     */
    final Map<String, ManifestResult> manifestResultCache = new HashMap<>();
    /**
     * Data-prefetch tasks keyed by the UUID that read returns. query, register and checkStatus
     * look tasks up here, and every access locks on the map. Insertion order is kept, so eviction
     * removes the oldest task.
     */
    final Map<String, PkgDataPrefetcher> prefetchTasks = new LinkedHashMap<String, PkgDataPrefetcher>() {
        private static transient IpChange $ipChange;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (AndroidInstantRuntime.support($ipChange, "113304")) {
                return (boolean) $ipChange.ipc$dispatch("113304", new Object[]{this, eldest});
            } else {
                // Runs after each put. When the eleventh UUID is inserted, size is 11 and the
                // first inserted task is evicted, which leaves the ten newest. A key evicted this
                // way then looks unknown to query, register and checkStatus.
                return size() > 10;
            }
        }
    };

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * once.
     */
    public static PkgSdkApiImpl getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "113516")) {
            return (PkgSdkApiImpl) $ipChange.ipc$dispatch("113516", new Object[]{});
        } else {
            return SdkHolder.instance;
        }
    }

    /**
     * Private so that SdkHolder.instance is the only instance.
     */
    private PkgSdkApiImpl() {
    }

    /**
     * Makes sure a manifest exists, then prefetches the resources it lists. The callback gets
     * false when the SDK is not initialised, the URL is empty or no manifest can be found, and
     * true otherwise. Apart from the early failures, the work runs on a ThreadDispatcher thread.
     */
    @Override
    public void update(@Nullable String pageUrl, @Nullable String targetManifestUrl, boolean forceUpdate, @Nullable String scene, @Nullable ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113602")) {
            $ipChange.ipc$dispatch("113602", new Object[]{this, pageUrl, targetManifestUrl, forceUpdate, scene, callback});
            return;
        }

        // An empty or null scene falls back to the prefetchResourceApi scene name. This name is
        // passed both to the manifest fetch and to the resource prefetch trace.
        final String finalScene = TextUtils.isEmpty(scene) ? PrefetchScene.prefetchResourceApi.name() : scene;

        // Both precondition failures report false on the caller's thread before any background
        // work is scheduled.
        if (!PkgSdk.isInitialized()) {
            PkgLog.logDebug(LOG_TAG, "prefetchResource failed, pkg sdk not init");
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }

        if (TextUtils.isEmpty(targetManifestUrl)) {
            PkgLog.logDebug(LOG_TAG, "prefetchResource failed, targetManifestUrl is empty");
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }

        // The manifest lookups below can block on disk or network, so they run off the caller's
        // thread.
        ThreadDispatcher.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "113721")) {
                    $ipChange.ipc$dispatch("113721", new Object[]{this});
                    return;
                }

                PrefetchManifest manifestModel = null;

                // With forceUpdate set, the network copy is tried first. If that fetch yields no
                // model, the code below still falls back to the persisted cache.
                if (forceUpdate) {
                    manifestModel = ManifestPrefetcher.getInstance().fetchManifest(targetManifestUrl, finalScene).manifest;
                    PkgLog.logVerbose(LOG_TAG, "prefetchResource forceUpdate, targetManifestUrl=" + targetManifestUrl + " manifestModel=" + manifestModel);
                }

                // The persisted manifest cache is tried when the forced fetch failed or was never
                // attempted.
                if (manifestModel == null) {
                    PkgManifestCacheManager manifestCacheManager = PkgManifestCacheManager.getInstance();
                    PkgLog.logVerbose(LOG_TAG, "prefetchResource getValidCachedContent, targetManifestUrl=" + targetManifestUrl + " manifestCacheManager=" + manifestCacheManager);

                    // The first element of the cache entry is the manifest text. A null manager, a
                    // null entry or empty text all leave the model null.
                    final Pair cached = manifestCacheManager != null ? manifestCacheManager.getCacheEntry(Uri.parse(targetManifestUrl)) : null;
                    boolean cachedNotEmpty = cached != null && !TextUtils.isEmpty((CharSequence) cached.first);

                    PkgLog.logVerbose(LOG_TAG, "prefetchResource getValidCachedContent, isNotEmpty=" + cachedNotEmpty);
                    if (cachedNotEmpty) {
                        manifestModel = ManifestPrefetcher.parseManifest((String) cached.first);
                    }

                    PkgLog.logVerbose(LOG_TAG, "prefetchResource getValidCachedContent, manifestModel=" + manifestModel);
                }

                // Without forceUpdate, the network is tried only after the cache misses. With
                // forceUpdate, a failed first fetch is not repeated here.
                if (manifestModel == null && !forceUpdate) {
                    manifestModel = ManifestPrefetcher.getInstance().fetchManifest(targetManifestUrl, finalScene).manifest;
                    PkgLog.logVerbose(LOG_TAG, "prefetchResource not forceUpdate, manifestModel=" + manifestModel);
                }

                // Reached only when cache and network both gave nothing. The callback then reports
                // false and no resources are prefetched.
                if (manifestModel == null) {
                    PkgLog.logDebug(LOG_TAG, "prefetchResource loadManifestModel failed");
                    if (callback != null) {
                        callback.onReceiveValue(false);
                    }
                    return;
                }

                // With the async switch on, sync entries come first and async entries are
                // appended. Either list may be null and is then skipped.
                if (manifestModel.prefetchResources != null) {
                    List<PrefetchResources.Resource> pResources = null;
                    if (TempSwitches2.isPrefetchAsyncResourceEnabled()) {
                        pResources = new ArrayList<>();
                        if (manifestModel.prefetchResources.sync != null) {
                            pResources.addAll(manifestModel.prefetchResources.sync);
                        }
                        if (manifestModel.prefetchResources.async != null) {
                            pResources.addAll(manifestModel.prefetchResources.async);
                        }
                    } else {
                        // When the switch is off, only the sync list is used, and this list may be
                        // null.
                        pResources = manifestModel.prefetchResources.sync;
                    }
                    // The page URL, which may be null (loadLegacy passes null), goes along with
                    // the scene and manifest URL for tracing.
                    PrefetchResourceCache.getInstance().prefetchWithTrace(pResources, finalScene, pageUrl, targetManifestUrl);
                }

                // Success means a manifest was found. It is reported even when the manifest lists
                // no prefetch resources.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        });
    }

    /**
     * Delegates to update with a null page URL. The memCache flag lands in update's forceUpdate
     * slot, so true makes update fetch from the network first.
     */
    @Override
    public void loadLegacy(String manifestUrl, boolean memCache, String scene, ValueCallback<Boolean> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113624")) {
            $ipChange.ipc$dispatch("113624", new Object[]{this, manifestUrl, memCache, scene, callback});
            return;
        }

        update(null, manifestUrl, memCache, scene, callback);
    }

    /**
     * Equivalent to read with sync and cache both true. That disables the prefetcher's own cache
     * and loads the manifest local-first.
     */
    @Override
    public String readLegacy(String manifestUrl, String legacyUrl, PrefetchReporter reporter) {
        if (AndroidInstantRuntime.support($ipChange, "113442")) {
            return (String) $ipChange.ipc$dispatch("113442", new Object[]{this, manifestUrl, legacyUrl, reporter});
        } else {
            return read(manifestUrl, legacyUrl, reporter, true, true);
        }
    }

    /**
     * Starts a data prefetch for the page and returns the prefetcher's UUID. The UUID is the key
     * that query, register and checkStatus accept. The manifest load is asynchronous unless the
     * in-memory cache hits, in which case execute runs before this method returns.
     */
    @Override
    public String read(String manifestUrl, String legacyUrl, PrefetchReporter reporter, boolean sync, boolean cache) {
        if (AndroidInstantRuntime.support($ipChange, "113448")) {
            return (String) $ipChange.ipc$dispatch("113448", new Object[]{this, manifestUrl, legacyUrl, reporter, sync, cache});
        }

        final PkgDataPrefetcher prefetcher = new PkgDataPrefetcher(reporter);
        prefetcher.putTiming("wxStartDataPrefetch", System.currentTimeMillis());
        // A sync read turns the prefetcher's cache off, and an async read turns it on.
        prefetcher.setCacheEnabled(!sync);

        // The caller passes a page URL here, so it is first converted to its manifest URL.
        final String targetManifestUrl = PkgSdkUtils.pageUrlToManifestUrl(manifestUrl);
        PkgLog.logVerbose(LOG_TAG, "dataPrefetch manifestUrl=" + targetManifestUrl + " pageUrl=" + manifestUrl + " originalUrl=" + legacyUrl);

        // 记录最近的10个预缓存任务
        synchronized (prefetchTasks) {
            prefetchTasks.put(prefetcher.getUuid(), prefetcher);
        }

        // Bridges the manifest load to the prefetcher. It records the load-end timing, passes the
        // manifest version to the reporter, and starts execute with the manifest's dataPrefetch
        // section.
        final ValueCallback<PrefetchManifest> callback = new ValueCallback<PrefetchManifest>() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveValue(PrefetchManifest manifestModel) {
                if (AndroidInstantRuntime.support($ipChange, "113735")) {
                    $ipChange.ipc$dispatch("113735", new Object[]{this, manifestModel});
                    return;
                }

                prefetcher.putTiming("wxLoadManifestEnd", System.currentTimeMillis());
                PkgLog.logVerbose(LOG_TAG, "dataPrefetch manifestUrl=" + targetManifestUrl + " manifestModel=" + manifestModel);
                if (manifestModel != null && reporter != null) {
                    reporter.setManifestVersion(manifestModel.version);
                }
                // A missing manifest still reaches execute, with null prefetch data.
                prefetcher.execute(legacyUrl, (manifestModel != null ? manifestModel.dataPrefetch : null));
            }
        };

        // Start and end timings bracket the manifest load, so the gap between them is the load
        // time.
        prefetcher.putTiming("wxLoadManifestStart", System.currentTimeMillis());
        // The load downloads if needed, uses the in-memory cache and is tagged with the nav scene.
        // The cache flag becomes readLocalFirst, so false forces a network download even when a
        // disk copy exists.
        loadManifestPipeline(targetManifestUrl, true, true, PrefetchScene.nav.name(), result -> {
            if (AndroidInstantRuntime.support($ipChange, "113544")) {
                $ipChange.ipc$dispatch("113544", new Object[]{callback, result});
                return;
            }

            callback.onReceiveValue(result != null ? result.manifestModel : null);
        }, cache);

        // Returned right away, while the prefetch may still be running. The same value was used as
        // the key in prefetchTasks above.
        return prefetcher.getUuid();
    }

    /**
     * Returns a snapshot of the task's hit flags and timings. It returns null for an empty key,
     * for an unknown key and for a task already evicted from the ten-entry map.
     */
    @Override
    public PrefetchCache2.CacheLookup query(String prefetchKey) {
        if (AndroidInstantRuntime.support($ipChange, "113635")) {
            return (PrefetchCache2.CacheLookup) $ipChange.ipc$dispatch("113635", new Object[]{this, prefetchKey});
        } else {
            synchronized (prefetchTasks) {
                if (!TextUtils.isEmpty(prefetchKey) && prefetchTasks.containsKey(prefetchKey)) {
                    PkgDataPrefetcher prefetcher = prefetchTasks.get(prefetchKey);
                    if (prefetcher != null) {
                        return new PrefetchCache2.CacheLookup(prefetcher.getHitFlags(), prefetcher.getTimings());
                    }
                }
            }
            return null;
        }
    }

    /**
     * Attaches a listener to a running prefetch task. An empty, unknown or evicted key is ignored
     * without notice, so the listener is then never called.
     */
    @Override
    public void register(String prefetchKey, PkgDataPrefetcher.PrefetchListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "113660")) {
            $ipChange.ipc$dispatch("113660", new Object[]{this, prefetchKey, listener});
            return;
        }

        synchronized (prefetchTasks) {
            if (!TextUtils.isEmpty(prefetchKey) && prefetchTasks.containsKey(prefetchKey)) {
                PkgDataPrefetcher prefetcher = prefetchTasks.get(prefetchKey);
                if (prefetcher != null) {
                    prefetcher.registerListener(listener);
                }
            }
        }
    }

    /**
     * Delivers the task's result through awaitResult. An unknown, empty or evicted key gets an
     * immediate (false, null) pair. A null callback makes the call a no-op.
     */
    @Override
    public void checkStatus(String prefetchKey, ValueCallback<Pair<Boolean, JSONObject>> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113654")) {
            $ipChange.ipc$dispatch("113654", new Object[]{this, prefetchKey, callback});
            return;
        }

        if (callback == null) {
            return;
        }

        boolean prefetchFinished = false;
        synchronized (prefetchTasks) {
            if (!TextUtils.isEmpty(prefetchKey) && prefetchTasks.containsKey(prefetchKey)) {
                PkgDataPrefetcher prefetcher = prefetchTasks.get(prefetchKey);
                if (prefetcher != null) {
                    // Called while prefetchTasks is locked. Whether the callback fires now or
                    // later is up to awaitResult.
                    prefetcher.awaitResult(callback);
                    prefetchFinished = true;
                }
            }
        }

        // Only when no task was found does the caller get the negative pair here.
        if (!prefetchFinished) {
            callback.onReceiveValue(new Pair<>(false, null));
        }
    }

    /**
     * Looks up the in-memory manifest result. Presence is reported apart from the value, so a key
     * mapped to null still counts as present.
     */
    @NonNull
    private Pair<Boolean, ManifestResult> findCachedManifest(String targetManifestUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113468")) {
            return (Pair<Boolean, ManifestResult>) $ipChange.ipc$dispatch("113468", new Object[]{this, targetManifestUrl});
        }

        boolean exist = false;
        ManifestResult cachedResult = null;
        synchronized (manifestResultCache) {
            if (manifestResultCache.containsKey(targetManifestUrl)) {
                exist = true;
                cachedResult = manifestResultCache.get(targetManifestUrl);
            }
        }
        return Pair.create(exist, cachedResult);
    }

    /**
     * Convenience overload with the in-memory cache enabled.
     */
    public void loadManifest(String targetManifestUrl, boolean downloadIfNeeded, String from, ValueCallback<ManifestResult> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113556")) {
            $ipChange.ipc$dispatch("113556", new Object[]{this, targetManifestUrl, downloadIfNeeded, from, callback});
            return;
        }

        loadManifest(targetManifestUrl, downloadIfNeeded, true, from, callback);
    }

    /**
     * Loads through the pipeline with readLocalFirst set, so the disk copy is read first and the
     * network is used only when downloadIfNeeded is true and the disk copy has no model.
     */
    public void loadManifest(String targetManifestUrl, boolean downloadIfNeeded, boolean enableInMemoryCache, String from, ValueCallback<ManifestResult> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113566")) {
            $ipChange.ipc$dispatch("113566", new Object[]{this, targetManifestUrl, downloadIfNeeded, enableInMemoryCache, from, callback});
            return;
        }

        loadManifestPipeline(targetManifestUrl, downloadIfNeeded, enableInMemoryCache, from, callback, true);
    }

    /**
     * Resolves a manifest in order: memory, then disk, then server. The callback gets null when
     * the SDK is not initialised or the URL is empty. A memory hit is answered on the caller's
     * thread, and every other case on a ThreadDispatcher thread.
     */
    private void loadManifestPipeline(String targetManifestUrl, boolean downloadIfNeeded, boolean enableInMemoryCache, String from, ValueCallback<ManifestResult> callback, boolean readLocalFirst) {
        if (AndroidInstantRuntime.support($ipChange, "113580")) {
            $ipChange.ipc$dispatch("113580", new Object[]{this, targetManifestUrl, downloadIfNeeded, enableInMemoryCache, from, callback, readLocalFirst});
            return;
        }

        PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline manifestUrl=" + targetManifestUrl + " downloadIfNeeded=" + downloadIfNeeded + " useMemCache=" + enableInMemoryCache + " from=" + from);

        // Both precondition failures call back with null at once, so callers must handle a null
        // result here.
        if (!PkgSdk.isInitialized()) {
            PkgLog.logDebug(LOG_TAG, "loadManifestNewPipeline failed, pkg sdk not init");
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }

        if (TextUtils.isEmpty(targetManifestUrl)) {
            PkgLog.logDebug(LOG_TAG, "loadManifestNewPipeline failed, manifestUrl is empty");
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }

        // A memory hit skips disk and network altogether, even when the cached result has no
        // manifest model.
        if (enableInMemoryCache) {
            Pair<Boolean, ManifestResult> cachedManifestResult = findCachedManifest(targetManifestUrl);
            if (cachedManifestResult.first) {
                ManifestResult cachedResult = cachedManifestResult.second;
                // The shared cached object is changed in place, so each later hit sees it marked
                // as coming from memory.
                cachedResult.from = CacheLevel.MEMORY.type;
                PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline manifest is loaded in memory cache, manifestResult=" + cachedResult);
                // 若有内存缓存结果，则直接返回。
                if (callback != null) {
                    callback.onReceiveValue(cachedResult);
                }
                return;
            }
        }

        // Disk reads and downloads below block, so they run on a worker thread.
        ThreadDispatcher.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "113689")) {
                    $ipChange.ipc$dispatch("113689", new Object[]{this});
                    return;
                }

                ManifestPrefetcher manifestPrefetcher = ManifestPrefetcher.getInstance();

                PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline 开始读取本地manifest，manifestUrl=" + targetManifestUrl);
                // The call with true is the one tagged as a disk result, and the call with false
                // below is tagged as a server result.
                ManifestResult result = manifestPrefetcher.getManifestResult(targetManifestUrl, from, true);
                if (result != null) {
                    result.from = CacheLevel.DISK.type;
                }
                PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline 读取本地manifest结束，manifestModel=" + result.manifestModel + " downloadIfNeeded=" + downloadIfNeeded);

                // Example: with readLocalFirst true, downloadIfNeeded false and no model on disk,
                // the value is false and the empty disk result is returned. With readLocalFirst
                // false, the download always happens after the disk read.
                boolean shouldDownloadManifest = !readLocalFirst || (downloadIfNeeded && result.manifestModel == null);
                if (shouldDownloadManifest) {
                    PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline 开始下载manifest");
                    // The downloaded result replaces the disk result completely, including its
                    // tag.
                    result = manifestPrefetcher.getManifestResult(targetManifestUrl, from, false);
                    if (result != null) {
                        result.from = CacheLevel.SERVER.type;
                    }
                    PkgLog.logVerbose(LOG_TAG, "loadManifestNewPipeline 下载manifest结束，manifestModel=" + result.manifestModel);
                }

                // The result is cached even when its model is null. Later memory hits then return
                // that result until remove drops the key.
                if (enableInMemoryCache) {
                    synchronized (manifestResultCache) {
                        manifestResultCache.put(targetManifestUrl, result);
                    }
                }

                if (callback != null) {
                    callback.onReceiveValue(result);
                }
            }
        });
    }

    /**
     * Requests the resource directly, without waiting for a valid manifest. When the body is
     * non-empty it then loads the manifest, and if that manifest lists the resource, the body is
     * stored in the prefetch cache under the resource's cache key.
     */
    private void instantRequestPipeline(final String targetManifestUrl, final String targetResUrl, @NonNull AbsNetworkSyncHandler handler, final String from, ValueCallback<PrefetchResponse> callback, PrefetchResources.Resource targetRes) {
        if (AndroidInstantRuntime.support($ipChange, "113524")) {
            $ipChange.ipc$dispatch("113524", new Object[]{this, targetManifestUrl, targetResUrl, handler, from, callback, targetRes});
            return;
        }

        PkgLog.logVerbose(LOG_TAG, "instantRequestPipeline 即时请求流程开始。manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);

        // Handles the finished download. The caller is answered first, and the cache write-back
        // comes after, so a failed manifest load never delays or changes the response.
        NetworkCallback downloadCallback = new NetworkCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onNetworkFinish(@NonNull NetworkResponse2 networkResponse) {
                if (AndroidInstantRuntime.support($ipChange, "113864")) {
                    $ipChange.ipc$dispatch("113864", new Object[]{this, networkResponse});
                    return;
                }

                PkgLog.logVerbose(LOG_TAG, "instantRequestPipeline 即时请求流程资源下载完成。statusCode=" + networkResponse.getStatusCode() + " manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);

                // The response is delivered whatever the status code. Only an empty body stops the
                // write-back below.
                if (callback != null) {
                    callback.onReceiveValue(new PrefetchResponse(networkResponse));
                }

                // 若资源下载成功则尝试刷新缓存
                final byte[] body = networkResponse.getBody();
                // A null or zero-length body skips the manifest load, so empty responses are never
                // cached.
                if (body != null && body.length > 0) {
                    final ValueCallback<ManifestResult> manifestLoadCallback = new ValueCallback<ManifestResult>() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                            if (AndroidInstantRuntime.support($ipChange, "113316")) {
                                $ipChange.ipc$dispatch("113316", new Object[]{this, manifestResult});
                                return;
                            }

                            PkgLog.logVerbose(LOG_TAG, "instantRequestPipeline 即时请求流程，manifest加载结束。success=" + (manifestResult.manifestModel != null) + " manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);

                            if (manifestResult.manifestModel != null) {
                                // The body is cached only when this manifest lists the requested
                                // URL. Without a matching entry there is no cache key to store it
                                // under.
                                final PrefetchResources.Resource resource = manifestResult.manifestModel.findRes(targetResUrl);
                                PkgLog.logVerbose(LOG_TAG, "instantRequestPipeline 即时请求流程，manifest加载成功。resExist=" + (resource != null) + " manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);
                                if (resource != null) {
                                    ResourceDesc resDesc = new ResourceDesc();
                                    resDesc.from = from;
                                    resDesc.rscVersion = resource.rscVersion;
                                    resDesc.url = resource.url;
                                    resDesc.cacheKey = resource.getCacheKey();
                                    // The descriptor keeps the scene, version, URL and cache key,
                                    // so later hits can report where the data came from.
                                    PrefetchResourceCache.getInstance().putItem(resource.getCacheKey(), new CachedItem(body, resDesc));
                                }
                            }
                        }
                    };

                    // Decides how the manifest is loaded before the write-back.
                    final boolean tryCacheManifest = TempSwitches2.isValidCacheManifestInInstantEnabled();

                    PkgLog.logVerbose(LOG_TAG, "instantRequestPipeline 即时请求流程，资源下载成功，开始加载manifest。manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl + " enableValidCacheManifestInInstant=" + tryCacheManifest);

                    if (tryCacheManifest) {
                        // Through the regular pipeline: memory cache first, then disk, with a
                        // download only when the disk copy has no model.
                        loadManifest(targetManifestUrl, true, from, manifestLoadCallback);
                    } else {
                        // Otherwise a fresh network manifest is always fetched on a worker thread,
                        // and the memory and disk copies are skipped.
                        ThreadDispatcher.execute(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "113331")) {
                                    $ipChange.ipc$dispatch("113331", new Object[]{this});
                                    return;
                                }
                                ManifestResult result = ManifestPrefetcher.getInstance().getManifestResult(targetManifestUrl, from, false);
                                manifestLoadCallback.onReceiveValue(result);
                            }
                        });
                    }
                }
            }

        };

        // The downloader is used only when the data source enables it for this manifest and the
        // manifest entry is known.
        boolean downloaderEnabled = PkgSdkManager.getDataSource().isDownloadEnabled(targetManifestUrl);

        // Without a manifest entry, or with the downloader off, a plain request to the URL goes
        // through the caller's handler.
        if (targetRes == null || !downloaderEnabled) {
            handler.requestAsync(new NetworkRequest2(targetResUrl), downloadCallback);
        } else {
            ResourceDownloader.getInstance(PkgSdk.getContext()).downloadResAsync(targetRes, handler, from, downloadCallback);
        }
    }

    /**
     * Downloads a fresh manifest, then serves the resource from the prefetch cache or downloads it
     * and caches the body. The manifest fetch blocks the current thread. The callback may be null,
     * as in store, and then only the caching side effect remains.
     */
    private void requestManifestAndResources(final String targetManifestUrl, final String targetResUrl, @NonNull final AbsNetworkSyncHandler handler, final String from, final ManifestCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "113667")) {
            $ipChange.ipc$dispatch("113667", new Object[]{this, targetManifestUrl, targetResUrl, handler, from, callback});
            return;
        }

        PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，开始下载manifest。manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);
        // Always from the server here (false), since this path runs when the local manifest is
        // missing or out of date.
        final ManifestResult manifestResult = ManifestPrefetcher.getInstance().getManifestResult(targetManifestUrl, from, false);

        // manifest下载失败
        if (manifestResult.manifestModel == null) {
            PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，manifest下载失败。");
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // A fallback manifest returns a built fallback response as a success, and no resource
        // lookup or download happens.
        if (ResFallbackHelper.isFallback(manifestResult.manifestModel)) {
            PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest降级");
            if (callback != null) {
                callback.onSuccess(new PrefetchResponse(ResFallbackHelper.buildFallbackResponse(manifestResult.manifestModel)));
            }
            return;
        }

        PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，manifest下载成功，开始校验本地资源。");
        // The first element is the cached item when the manifest lists the URL and the cache holds
        // its key. The second element is the manifest entry, or null.
        final Pair<CachedItem, PrefetchResources.Resource> manifestRes = findResourceInCache(manifestResult.manifestModel, targetResUrl);

        // Cache miss: the resource is downloaded and, if the manifest lists it, stored afterwards.
        if (manifestRes.first == null) {
            PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，本地资源校验不存在，开始下载资源");

            NetworkCallback downloadCallback = new NetworkCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onNetworkFinish(@NonNull NetworkResponse2 networkResponse) {
                    if (AndroidInstantRuntime.support($ipChange, "113828")) {
                        $ipChange.ipc$dispatch("113828", new Object[]{this, networkResponse});
                        return;
                    }

                    PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，资源下载结束。statusCode=" + networkResponse.getStatusCode() + " manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);

                    // The caller is answered before the body is cached, in the same way as
                    // instantRequestPipeline.
                    if (callback != null) {
                        callback.onSuccess(new PrefetchResponse(networkResponse));
                    }

                    // 若资源下载成功则尝试缓存资源
                    final byte[] body = networkResponse.getBody();
                    // Looked up again from the same manifest, so this matches manifestRes.second.
                    final PrefetchResources.Resource targetRes = manifestResult.manifestModel.findRes(targetResUrl);
                    PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，资源下载结束。resExist=" + (targetRes != null) + " manifestUrl=" + targetManifestUrl + " resUrl=" + targetResUrl);

                    // A body is cached only if it is non-empty and the manifest lists the URL,
                    // since the cache key comes from the manifest entry.
                    if (body != null && body.length > 0 && targetRes != null) {
                        PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，存储资源到本地。");
                        ResourceDesc resDesc = new ResourceDesc();
                        resDesc.from = from;
                        resDesc.rscVersion = targetRes.rscVersion;
                        resDesc.url = targetRes.url;
                        resDesc.cacheKey = targetRes.getCacheKey();
                        PrefetchResourceCache.getInstance().putItem(targetRes.getCacheKey(), new CachedItem(networkResponse.getBody(), resDesc));
                    }
                }
            };

            boolean downloaderEnabled = PkgSdkManager.getDataSource().isDownloadEnabled(targetManifestUrl);

            // If the manifest lacks the entry, the raw URL is requested. If the entry exists but
            // the downloader is off, the request is built from the entry. Otherwise the downloader
            // fetches the entry.
            if (manifestRes.second == null || !downloaderEnabled) {
                handler.requestAsync(manifestRes.second == null ? new NetworkRequest2(targetResUrl) : NetworkUtils2.buildRequest(manifestRes.second), downloadCallback);
            } else {
                ResourceDownloader.getInstance(PkgSdk.getContext()).downloadResAsync(manifestRes.second, handler, from, downloadCallback);
            }
        } else {
            // Cache hit: no network request is made, and the response carries the cached bytes,
            // their recorded source and the manifest entry.
            PkgLog.logVerbose(LOG_TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，本地资源校验存在，无需下载。");
            if (callback != null) {
                callback.onSuccess(new PrefetchResponse(manifestRes.first.data, manifestRes.first.desc.from, manifestRes.second));
            }
        }
    }

    /**
     * Both pair elements may be null. The first is non-null only when the manifest lists the URL
     * and the prefetch cache reports that key as present.
     */
    @NonNull
    private Pair<CachedItem, PrefetchResources.Resource> findResourceInCache(@NonNull PrefetchManifest manifestModel, String targetResUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113501")) {
            return (Pair<CachedItem, PrefetchResources.Resource>) $ipChange.ipc$dispatch("113501", new Object[]{this, manifestModel, targetResUrl});
        }

        CachedItem resourceDesc = null;
        final PrefetchResources.Resource targetRes = manifestModel.findRes(targetResUrl);
        if (targetRes != null) {
            String cacheKey = targetRes.getCacheKey();
            if (PrefetchResourceCache.getInstance().existItem(cacheKey)) {
                resourceDesc = PrefetchResourceCache.getInstance().getItem(cacheKey, targetResUrl);
            }
        }
        return Pair.create(resourceDesc, targetRes);
    }

    /**
     * Serves one resource for a page. With the resource-cache switch off, the answer is an empty
     * response. Otherwise the manifest state picks a path: immediate request, cache hit, fallback,
     * client error, or manifest refresh with a resource check. Every path that goes through
     * resultCallback is timed and reported.
     */
    public void fetchResource(String pageUrl, String resUrl, PageInfo2 pageInfo, @NonNull AbsNetworkSyncHandler handler, ValueCallback<PrefetchResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113509")) {
            $ipChange.ipc$dispatch("113509", new Object[]{this, pageUrl, resUrl, pageInfo, handler, callback});
            return;
        }

        // The toast flag is on here, so debug builds show hit or miss messages for this entry
        // point.
        final ResultCallback resultCallback = new ResultCallback(callback, resUrl, pageInfo, true);
        // Read once, up front. When it is off, the answer comes back at once as an empty response.
        final boolean enableResourceCache = PkgSdk.getDelegate().isUseResourceCacheEnabled();

        // 校验预加载资源缓存开关是否打开
        if (!enableResourceCache) {
            PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 开关关闭 resUrl=" + resUrl + "enableResourceCache=" + enableResourceCache);
            resultCallback.onReceiveValue(null);
            return;
        }

        // Manifest URLs come from the page URL, so the same page always maps to the same manifest
        // and cache entries.
        final String targetManifestUrl = PkgSdkUtils.pageUrlToManifestUrl(pageUrl);
        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 开始 manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl + " pageUrl=" + pageUrl);

        final String from = PrefetchScene.asyncCache.name();
        // This flag does two jobs. It lets loadManifest download when there is no usable disk
        // copy, and it decides whether a failed refresh gives a client error or falls back to an
        // immediate request.
        final boolean downloaderEnabled = PkgSdkManager.getDataSource().isDownloadEnabled(targetManifestUrl);

        loadManifest(targetManifestUrl, downloaderEnabled, from, new ValueCallback<ManifestResult>() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                if (AndroidInstantRuntime.support($ipChange, "113392")) {
                    $ipChange.ipc$dispatch("113392", new Object[]{this, manifestResult});
                    return;
                }

                // Records whether the manifest came from memory, disk or server, and reportResult
                // forwards this to the resource report.
                if (resultCallback instanceof ResultCallback) {
                    ((ResultCallback) resultCallback).cacheSource = manifestResult.from;
                }

                // No local manifest: a client error code ends the call with an error, and anything
                // else goes straight to a direct resource request.
                if (!manifestResult.localExists) {
                    if (ResFallbackHelper.isClientError(manifestResult.errorCode)) {
                        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest不存在，直接返回错误。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                        callback.onReceiveValue(new PrefetchResponse(ResFallbackHelper.buildClientErrorResponse()));
                    } else {
                        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest不存在，开始即时请求流程。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                        // 开始即时请求流程
                        instantRequestPipeline(targetManifestUrl, resUrl, handler, from, resultCallback, null);
                    }
                } else if (manifestResult.manifestModel != null) {
                    // 本地存在Manifest资源文件，并且有效的
                    PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest有效。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);

                    // A fallback manifest answers with its built fallback response, and the cache
                    // is not looked at.
                    if (ResFallbackHelper.isFallback(manifestResult.manifestModel)) {
                        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline manifest降级");
                        resultCallback.onReceiveValue(new PrefetchResponse(ResFallbackHelper.buildFallbackResponse(manifestResult.manifestModel)));
                        return;
                    }

                    // With a valid manifest, the cache lookup decides between an immediate hit and
                    // a download that also refills the cache.
                    final Pair<CachedItem, PrefetchResources.Resource> targetRes = findResourceInCache(manifestResult.manifestModel, resUrl);

                    if (targetRes.first == null) {
                        // 没有命中缓存，继续下载资源
                        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest有效但资源不存在，开始即时请求流程。");
                        instantRequestPipeline(targetManifestUrl, resUrl, handler, from, resultCallback, targetRes.second);
                    } else {
                        PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest有效并且资源存在，命中缓存直接使用。");
                        // 命中缓存这里直接返回
                        resultCallback.onReceiveValue(new PrefetchResponse(targetRes.first.data, targetRes.first.desc.from, targetRes.second));
                    }
                } else {
                    // A local manifest exists but has no usable model, so a fresh manifest is
                    // fetched before the resource is checked.
                    PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline 本地manifest存在但已经过期无效，开启manifest和资源请求校验流程。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                    requestManifestAndResources(targetManifestUrl, resUrl, handler, from, new ManifestCallback() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull PrefetchResponse prefetchResponse) {
                            if (AndroidInstantRuntime.support($ipChange, "113381")) {
                                $ipChange.ipc$dispatch("113381", new Object[]{this, prefetchResponse});
                                return;
                            }

                            PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline manifest和资源请求校验流程结束。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                            resultCallback.onReceiveValue(prefetchResponse);
                        }

                        @Override
                        public void onFailure() {
                            if (AndroidInstantRuntime.support($ipChange, "113376")) {
                                $ipChange.ipc$dispatch("113376", new Object[]{this});
                                return;
                            }

                            // 在manifest交验流程，如果manifest下载失败，若模块开关打开的话，则直接返回错误
                            if (downloaderEnabled) {
                                PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline manifest和资源请求校验流程中，manifest下载失败的情况下，直接返回错误。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                                callback.onReceiveValue(new PrefetchResponse(ResFallbackHelper.buildClientErrorResponse()));
                            } else {
                                PkgLog.logVerbose(LOG_TAG, "getResourceNewPipeline manifest和资源请求校验流程中，manifest下载失败的情况下，开始即时请求流程。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                                // 开始即时请求流程
                                instantRequestPipeline(targetManifestUrl, resUrl, handler, from, callback, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same as fetchResource with the same arguments.
     */
    @Override
    public void prefetch(String pageUrl, String resUrl, PageInfo2 pageInfo, AbsNetworkSyncHandler handler, ValueCallback<PrefetchResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113481")) {
            $ipChange.ipc$dispatch("113481", new Object[]{this, pageUrl, resUrl, pageInfo, handler, callback});
            return;
        }

        fetchResource(pageUrl, resUrl, pageInfo, handler, callback);
    }

    /**
     * Cache-only read: with handlerFailure false, a miss returns an empty response and never
     * downloads.
     */
    @Override
    public void getAsync(String resUrl, ValueCallback<PrefetchResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113488")) {
            $ipChange.ipc$dispatch("113488", new Object[]{this, resUrl, callback});
            return;
        }

        load(resUrl, false, callback);
    }

    /**
     * Reads a resource from the prefetch cache by its stored cache key. When handlerFailure is
     * set, a miss downloads the resource and saves it. The work runs on a ThreadDispatcher thread
     * when called from the main thread, and inline otherwise.
     */
    @Override
    public void load(String resUrl, boolean handlerFailure, ValueCallback<PrefetchResponse> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113494")) {
            $ipChange.ipc$dispatch("113494", new Object[]{this, resUrl, handlerFailure, callback});
            return;
        }

        // No page info and no toast, so this entry point only logs and reports.
        final ResultCallback resultCallback = new ResultCallback(callback, null, resUrl);
        final boolean enableResourceCache = PkgSdk.getDelegate().isUseResourceCacheEnabled();

        // 校验预加载资源缓存开关是否打开
        if (!enableResourceCache) {
            PkgLog.logVerbose(LOG_TAG, "getResource resUrl=" + resUrl + "enableUseResourceCache=" + enableResourceCache);
            resultCallback.onReceiveValue(null);
            return;
        }

        PkgLog.logVerbose(LOG_TAG, "getResource start resUrl=" + resUrl);
        // The stored metadata gives the cache key. Without metadata the URL itself is used as the
        // key.
        ResourceDesc resourceDesc = ResourceMetaCache.getInstance().readResourceMeta(resUrl);
        final String cacheKey = resourceDesc != null ? resourceDesc.cacheKey : resUrl;

        Runnable runnable = new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "113360")) {
                    $ipChange.ipc$dispatch("113360", new Object[]{this});
                    return;
                }

                // Existence is checked before reading, so a miss never calls getItem.
                final boolean exist = PrefetchResourceCache.getInstance().existItem(cacheKey);
                CachedItem data = exist ? PrefetchResourceCache.getInstance().getItem(cacheKey, resUrl) : null;
                PkgLog.logVerbose(LOG_TAG, "getResource complete resUrl=" + resUrl + " exist=" + exist + " data.length=" + (data != null ? data.data.length : 0));

                // A null response here means a cache miss. reportResult turns it into an empty
                // response for the caller.
                PrefetchResponse prefetchResponse = data != null ? new PrefetchResponse(data.data, data.desc.from, null) : null;

                if (prefetchResponse == null && handlerFailure) {
                    // A resource entry built from the URL alone. There is no manifest here, so it
                    // carries no version or cache key from a manifest.
                    PrefetchResources.Resource targetRes = new PrefetchResources.Resource();
                    targetRes.url = resUrl;

                    final String from = PrefetchScene.asyncCache.name();
                    // The delegate switch picks between an async download with a later callback
                    // and a blocking download on the current thread.
                    if (PkgSdk.getDelegate().isAsyncDownloadEnabled()) {
                        ResourceDownloader resourceDownloader = ResourceDownloader.getInstance(PkgSdk.getContext());
                        // A null network response is passed on as null, and reportResult then
                        // turns it into an empty response. Any non-null response is saved to the
                        // file cache whatever its status.
                        resourceDownloader.downloadResAsync(targetRes, resourceDownloader.getNetWorkerHandler(), from, networkResponse -> {
                            if (AndroidInstantRuntime.support($ipChange, "113350")) {
                                $ipChange.ipc$dispatch("113350", new Object[]{resUrl, targetRes, from, resultCallback, networkResponse});
                                return;
                            }

                            PrefetchResponse response = null;
                            if (networkResponse != null) {
                                response = new PrefetchResponse(networkResponse);
                                PkgLog.logVerbose(LOG_TAG, "getResource async download complete resUrl=" + resUrl + " statusCode=" + networkResponse.getStatusCode());
                                ResourceFileCache.saveResource(networkResponse, targetRes, from);
                            }
                            resultCallback.onReceiveValue(response);
                        });
                    } else {
                        // Blocks the current thread, which is a worker thread when the call came
                        // from the main thread.
                        NetworkResponse2 networkResponse = ResourceDownloader.getInstance(PkgSdk.getContext()).downloadSync(targetRes, from);
                        if (networkResponse != null) {
                            prefetchResponse = new PrefetchResponse(networkResponse);
                            PkgLog.logVerbose(LOG_TAG, "getResource sync download complete resUrl=" + resUrl + " statusCode=" + networkResponse.getStatusCode());
                            ResourceFileCache.saveResource(networkResponse, targetRes, from);
                        }
                        resultCallback.onReceiveValue(prefetchResponse);
                    }
                } else {
                    resultCallback.onReceiveValue(prefetchResponse);
                }

                // 若有命中缓存，则显示吐司
                if (exist && CacheKeyUtils.isDebugEnabled()) {
                    final String message = "getResource 包管理sdk命中资源" + resUrl;
                    // Toasts must be shown on the main thread, so the message is posted to the
                    // main looper. It appears only on a cache hit with debug enabled.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (AndroidInstantRuntime.support($ipChange, "113355")) {
                            $ipChange.ipc$dispatch("113355", new Object[]{message});
                            return;
                        }

                        Toast.makeText(PkgSdk.getContext(), message, Toast.LENGTH_LONG).show();
                    });
                }
            }
        };

        // Checks whether the calling thread is the main looper's thread.
        boolean mainThread = Looper.getMainLooper().getThread() == Thread.currentThread();

        // Main-thread callers never block, because the lookup and any sync download are submitted
        // elsewhere.
        if (mainThread) {
            ThreadDispatcher.submit(runnable);
        } else {
            // Off the main thread the lookup runs inline. An exception is logged and swallowed,
            // and then the callback may never be called.
            try {
                runnable.run();
            } catch (Exception e) {
                PkgLog.logError(LOG_TAG, "getResource run error e=" + e);
            }
        }
    }

    /**
     * Refreshes one resource in the background when the page's manifest is stale. Nothing is
     * returned to the caller, and the only effect is writing a downloaded body into the prefetch
     * cache.
     */
    @Override
    public void store(String pageUrl, String resUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113671")) {
            $ipChange.ipc$dispatch("113671", new Object[]{this, pageUrl, resUrl});
            return;
        }

        // With the cache switch off, nothing is loaded or downloaded.
        final boolean enableResourceCache = PkgSdk.getDelegate().isUseResourceCacheEnabled();

        // 校验预加载资源缓存开关是否打开，开关关闭后，直接返回
        if (!enableResourceCache) {
            PkgLog.logVerbose(LOG_TAG, "updateResource resUrl=" + resUrl + "enableResourceCache=" + enableResourceCache);
            return;
        }

        final String targetManifestUrl = PkgSdkUtils.pageUrlToManifestUrl(pageUrl);
        PkgLog.logVerbose(LOG_TAG, "updateResource 开始 manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl + " pageUrl=" + pageUrl);

        final String from = PrefetchScene.asyncUpdate.name();

        // Reads the disk manifest only, with no download and no in-memory cache, so this check
        // never returns a memory entry and leaves nothing in memory.
        loadManifest(targetManifestUrl, false, false, from, new ValueCallback<ManifestResult>() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                if (AndroidInstantRuntime.support($ipChange, "113290")) {
                    $ipChange.ipc$dispatch("113290", new Object[]{this, manifestResult});
                    return;
                }

                PkgLog.logVerbose(LOG_TAG, "updateResource 本地manifest加载完成，localExists=" + manifestResult.localExists + " downloadTS=" + manifestResult.downloadTimestamp + " manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);

                // A fresh manifest means no work. Example: with updateAge 600 and a download
                // 300000 ms ago, 300000 < 600000, so it returns. A missing manifest or timestamp
                // always goes on to refresh.
                if (manifestResult.localExists && manifestResult.downloadTimestamp != null) {
                    // 更新时间间隔
                    long updateAge = PkgSdk.getDelegate().getManifestCacheUpdateAge(targetManifestUrl);
                    // updateAge is in seconds, and multiplying by 1000L turns it into milliseconds
                    // in long arithmetic.
                    if ((System.currentTimeMillis() - manifestResult.downloadTimestamp) < updateAge * 1000L) {
                        PkgLog.logVerbose(LOG_TAG, "updateResource 无需更新资源，updateAge=" + updateAge + " manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                        return;
                    }
                }

                PkgLog.logVerbose(LOG_TAG, "updateResource 开启manifest和资源请求校验流程。manifestUrl=" + targetManifestUrl + " resUrl=" + resUrl);
                // A handler of its own is used because store has no caller handler: each request
                // runs on a ThreadDispatcher thread through the HttpURLConnection handler. The
                // callback is null, so only the cache refill matters.
                requestManifestAndResources(targetManifestUrl, resUrl, new AbsNetworkSyncHandler() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void requestAsync(@NonNull final NetworkRequest2 networkRequest, final NetworkCallback downloadCallback) {
                        if (AndroidInstantRuntime.support($ipChange, "113794")) {
                            $ipChange.ipc$dispatch("113794", new Object[]{this, networkRequest, downloadCallback});
                            return;
                        }

                        ThreadDispatcher.execute(() -> {
                            if (AndroidInstantRuntime.support($ipChange, "113778")) {
                                $ipChange.ipc$dispatch("113778", new Object[]{networkRequest, downloadCallback});
                                return;
                            }

                            // Blocks that worker thread until the response is in, then hands it to
                            // the download callback.
                            final NetworkResponse2 networkResponse = NetworkUtils2.executeWithClient(networkRequest, HttpUrlConnectionHandler.getInstance());
                            if (downloadCallback != null) {
                                downloadCallback.onNetworkFinish(networkResponse);
                            }
                        });
                    }
                }, from, null);
            }
        });
    }

    /**
     * Outcome of requestManifestAndResources. onFailure is called only when the server manifest
     * has no model. Fallback, cache hit and download responses all arrive through onSuccess.
     */
    private interface ManifestCallback {
        void onSuccess(PrefetchResponse prefetchResponse);

        void onFailure();
    }

    /**
     * Drops the in-memory manifest for the page, so the next load goes to disk or network. When
     * the offline manifest and clear-old-version switches are both on, it also fetches the
     * offline manifest list with empty parameters and caches it.
     */
    @Override
    public synchronized void remove(String manifestUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113595")) {
            $ipChange.ipc$dispatch("113595", new Object[]{this, manifestUrl});
            return;
        }

        final String targetManifestUrl = PkgSdkUtils.pageUrlToManifestUrl(manifestUrl);
        PkgLog.logVerbose(LOG_TAG, "pageEnd manifestUrl=" + targetManifestUrl + " pageUrl=" + manifestUrl);

        // An empty manifest URL is skipped, and nothing in the map is touched.
        if (!TextUtils.isEmpty(targetManifestUrl)) {
            manifestResultCache.remove(targetManifestUrl);
        }

        // Both data-source switches must be on. The fetch result goes to cacheOfflineManifests and
        // is not returned to the caller.
        if (PkgSdkManager.getDataSource().isOfflineManifestEnabled() && PkgSdkManager.getDataSource().isClearOldVersionEnabled()) {
            ManifestMtopFetcher.fetchOfflineManifests(new HashMap<>(), result -> {
                if (AndroidInstantRuntime.support($ipChange, "113548")) {
                    $ipChange.ipc$dispatch("113548", new Object[]{result});
                    return;
                }

                ManifestPrefetcher.getInstance().cacheOfflineManifests(result);
            });
        }
    }

    /**
     * True only when the resource-cache switch is on and the page's prefetch key is in the JSON
     * whitelist from the data source. Example: config ["k1","k2"] with key "k1" gives true.
     */
    @Override
    public boolean contains(String pageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113463")) {
            return (boolean) $ipChange.ipc$dispatch("113463", new Object[]{this, pageUrl});
        }

        // Uses the prefetch-key conversion, not the manifest-URL one, so whitelist entries must
        // match that form.
        final String targetManifestUrl = PkgSdkUtils.pageUrlToManifestPrefetchKey(pageUrl);

        final String whiteListStr = PkgSdkManager.getDataSource().getManifestPrefetchConfig();

        final boolean enableResourceCache = PkgSdk.getDelegate().isUseResourceCacheEnabled();

        boolean targetEnabled = false;

        // Malformed JSON is caught and leaves targetEnabled false. A null parse result also leaves
        // it false.
        try {
            JSONArray whiteList = JSONArray.parseArray(whiteListStr);
            if (whiteList != null) {
                targetEnabled = whiteList.contains(targetManifestUrl);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // 预加载资源缓存开关打开且在白名单中
        return enableResourceCache && targetEnabled;
    }

    /**
     * Clears one cached resource on a worker thread. The enable_clear_cache flag, which defaults
     * to true, can turn it off.
     */
    @Override
    public void delete(String resUrl) {
        if (AndroidInstantRuntime.support($ipChange, "113431")) {
            $ipChange.ipc$dispatch("113431", new Object[]{this, resUrl});
            return;
        }

        final boolean clearResourceCache = PkgSdk.getDelegate().getBoolean("enable_clear_cache", true);
        PkgLog.logVerbose(LOG_TAG, "clearResourceCache=" + clearResourceCache);
        if (!clearResourceCache) {
            return;
        }
        ThreadDispatcher.submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "113754")) {
                    $ipChange.ipc$dispatch("113754", new Object[]{this});
                    return;
                }

                // The cache key comes from the stored metadata. Without metadata, nothing is
                // cleared.
                ResourceDesc resourceDesc = ResourceMetaCache.getInstance().readResourceMeta(resUrl);
                if (resourceDesc != null) {
                    PrefetchResourceCache.getInstance().clearCache(resourceDesc.cacheKey);
                }
            }
        });
    }

    /**
     * Fallback resolution is left wholly to ResFallbackHelper, which answers through the given
     * callback.
     */
    @Override
    public void readAsync(@NonNull String legacyUrl, @NonNull ValueCallback<String> callback) {
        if (AndroidInstantRuntime.support($ipChange, "113475")) {
            $ipChange.ipc$dispatch("113475", new Object[]{this, legacyUrl, callback});
            return;
        }

        ResFallbackHelper.resolveFallbackUrl(legacyUrl, callback);
    }

    /**
     * Whether the code and message count as a client error is decided wholly by ResFallbackHelper.
     */
    @Override
    public boolean check(int errorCode, String errorMsg) {
        if (AndroidInstantRuntime.support($ipChange, "113535")) {
            return (boolean) $ipChange.ipc$dispatch("113535", new Object[]{this, errorCode, errorMsg});
        }

        return ResFallbackHelper.isClientErrorWithCode(errorCode, errorMsg);
    }

    /**
     * Lazy holder: the JVM initialises this class, and so creates the instance, on first access
     * and once across threads.
     */
    private static final class SdkHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PkgSdkApiImpl instance = new PkgSdkApiImpl();
    }

    /**
     * Wraps a caller's callback so that each result is delivered non-null, logged, optionally
     * toasted and reported with its elapsed time. It implements the raw ValueCallback type, so
     * onReceiveValue casts its argument.
     */
    public static class ResultCallback implements ValueCallback {

        private static transient IpChange $ipChange;

        /**
         * Caller's callback. It may be null, and the result is then only logged and reported.
         */
        final ValueCallback<PrefetchResponse> delegate;
        final PageInfo2 trackingInfo;
        final String resUrl;
        final boolean showToast;
        /**
         * Taken from elapsedRealtime at construction, so the reported duration covers the whole
         * pipeline, including the manifest load.
         */
        final long startTime;

        /**
         * Set by fetchResource from the manifest source. Other paths leave it at 0.
         */
        public int cacheSource;

        /**
         * Argument order differs from the four-argument form. This one forwards with the toast
         * off.
         */
        public ResultCallback(ValueCallback<PrefetchResponse> callback, PageInfo2 pageInfo, String resUrl) {
            this(callback, resUrl, pageInfo, false);
        }

        public ResultCallback(ValueCallback<PrefetchResponse> callback, String resUrl, final PageInfo2 pageInfo, final boolean showToast) {
            this.delegate = callback;
            this.resUrl = resUrl;
            this.trackingInfo = pageInfo;
            this.showToast = showToast;
            this.startTime = SystemClock.elapsedRealtime();
        }

        /**
         * The cast fails for any value that is not null and not a PrefetchResponse.
         */
        @Override
        public void onReceiveValue(Object value) {
            reportResult((PrefetchResponse) value);
        }

        /**
         * Notifies the caller first, then logs, toasts in debug and sends the report. The caller
         * therefore never waits on reporting.
         */
        public void reportResult(PrefetchResponse prefetchResponse) {
            if (AndroidInstantRuntime.support($ipChange, "113708")) {
                $ipChange.ipc$dispatch("113708", new Object[]{this, prefetchResponse});
                return;
            }

            final long endTime = SystemClock.elapsedRealtime();

            // A miss becomes an empty response, so the delegate and the report never see null.
            if (prefetchResponse == null) {
                prefetchResponse = new PrefetchResponse();
            }

            if (this.delegate != null) {
                this.delegate.onReceiveValue(prefetchResponse);
            }

            // The query is stripped first, so the log and the report group requests by path.
            final String targetResUrl = PkgSdkUtils.removeQuery(this.resUrl);
            // The message says whether the response body was present, which is what counts as a
            // hit here.
            final String message = "getResource 包管理sdk" + (prefetchResponse.getBody() == null ? "未" : "") + "命中资源" + targetResUrl;
            PkgLog.logWarning(LOG_TAG, message);

            // Both the per-entry flag and the debug switch are needed, and the toast is posted to
            // the main looper.
            if (showToast && CacheKeyUtils.isDebugEnabled()) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> showToast(message));
            }
            // The duration is in milliseconds of elapsed realtime, measured from construction to
            // this call.
            ResourceReport.reportGetResource(prefetchResponse, targetResUrl, this.trackingInfo, endTime - this.startTime, cacheSource);
        }

        /**
         * Must run on the main thread. The only caller posts it through a main-looper handler.
         */
        private static void showToast(String message) {
            if (AndroidInstantRuntime.support($ipChange, "113702")) {
                $ipChange.ipc$dispatch("113702", new Object[]{message});
                return;
            }

            Toast.makeText(PkgSdk.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
