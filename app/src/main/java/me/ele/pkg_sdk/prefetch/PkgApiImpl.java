/*
 * Loads page manifests through a memory, disk and server pipeline, uses them to warm the resource
 * cache, runs data-prefetch sessions identified by request id, and answers resource requests
 * either from the cache or from the network. The manifest pipeline feeds the resource paths:
 * getResourceNewPipeline chooses between a cache hit, an instant network request, or a fresh
 * manifest-plus-resource check, depending on whether a local manifest exists and is valid. Shared
 * state lives in two maps, manifestCache keyed by manifest URL and sessionMap keyed by request id,
 * mostly accessed inside blocks synchronized on the map itself. Much of the work is handed to
 * ThreadDispatcher, so callbacks often arrive on a worker thread rather than on the caller's
 * thread.
 */
package me.ele.pkg_sdk.prefetch;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.monitor.CacheLevel;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.mtop.DataPrefetcher;
import me.ele.pkg_sdk.manifest.ManifestCacheManager;
import me.ele.pkg_sdk.manifest.ManifestPrefetcher;
import me.ele.pkg_sdk.manifest.ManifestResult;
import me.ele.pkg_sdk.model.PrefetchConfig2;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.network.AbsNetworkHandler;
import me.ele.pkg_sdk.network.AbsNetworkSyncHandler;
import me.ele.pkg_sdk.network.NetworkCallback;
import me.ele.pkg_sdk.network.NetworkRequest2;
import me.ele.pkg_sdk.network.NetworkResponse2;
import me.ele.pkg_sdk.prefetch_resources.CachedItem;
import me.ele.pkg_sdk.prefetch_resources.PrefetchCache2;
import me.ele.pkg_sdk.prefetch_resources.ResourceDesc;
import me.ele.pkg_sdk.resplatform.ManifestFetcher;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.resplatform.ResSysFallbackHelper;
import me.ele.pkg_sdk.resplatform.ResourceDownloader;
import me.ele.pkg_sdk.resplatform.ResourceFileCache;
import me.ele.pkg_sdk.resplatform.ResourceMetaCache;
import me.ele.pkg_sdk.resplatform.ResourceReporter;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.io.PkgUtils;
import me.ele.pkg_sdk.util.NetworkUtils2;

/**
 * Process-wide implementation of PrefetchManager2. It is reachable only through getInstance, so
 * both in-memory maps below are shared by every caller in the process.
 */
public class PkgApiImpl implements PrefetchManager2 {

    private static final String TAG = "PkgSDKAPI";

    /**
     * Lazy holder idiom: the JVM creates INSTANCE on the first call and guarantees that creation
     * happens once, so no explicit locking is needed here.
     */
    public static PkgApiImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Memory tier of the manifest pipeline, keyed by manifest URL. A key can map to a result whose
     * manifestModel is null, because loadManifestPipeline stores whatever the disk or server step
     * produced. loadManifestFromMemory keeps that "present but null" case apart from "absent".
     */
    final Map<String, ManifestResult> manifestCache = new HashMap<>();
    /**
     * Live data-prefetch sessions keyed by DataPrefetcher request id, in insertion order, because
     * it is a LinkedHashMap without access ordering. Ids returned by fetchDataWithOptions stay
     * resolvable only while their entry survives the size cap below.
     */
    final Map<String, DataPrefetcher> sessionMap = new LinkedHashMap<String, DataPrefetcher>() {

        // the maximum number of mappings
        static final int MAX_SIZE = 10;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // Runs after each put. Once an eleventh session is inserted, size() is 11 > 10 and the
            // oldest session is evicted. Later getResultData, registerListener or queryStatus
            // calls with that id then behave as for an unknown id.
            return size() > MAX_SIZE; // When to remove the eldest entry
        }
    };

    /**
     * Private so that SingletonHolder is the only place an instance is created.
     */
    private PkgApiImpl() {
    }

    /**
     * Nested holder whose static field is initialised on first access to getInstance.
     */
    private static final class SingletonHolder {
        @SuppressLint("StaticFieldLeak")
        private static final PkgApiImpl INSTANCE = new PkgApiImpl();
    }

    /**
     * Warms the resource cache from a manifest. Precondition failures report false synchronously
     * on the caller's thread. Otherwise the manifest is resolved on a worker thread, the listed
     * resources are handed to PrefetchCache2, and the callback receives true. It receives false
     * only when no manifest could be obtained.
     */
    @Override
    public void updateCache(@Nullable String pageUrl,
                            @Nullable String manifestUrl,
                            boolean forceUpdate,
                            @Nullable String from,
                            @Nullable ValueCallback<Boolean> callback) {
        // A null or empty from falls back to the prefetchResourceApi scene name, so every
        // downstream load and prefetch call carries a scene label.
        String sceneName = !TextUtils.isEmpty(from) ? from : PrefetchScene.prefetchResourceApi.name();
        // Guard for calls made before SDK initialisation. The callback still fires, so callers
        // waiting on it are not left hanging.
        if (!PkgSdkManager.isInitialized()) {
            Logger2.warn(TAG, "prefetchResource failed, pkg sdk not init");
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }

        // The manifest URL is needed both for the network load and for the Uri.parse cache lookup
        // below, so an empty one ends the request here.
        if (TextUtils.isEmpty(manifestUrl)) {
            Logger2.warn(TAG, "prefetchResource failed, targetManifestUrl is empty");
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }

        // The manifest may have to be read from disk or fetched, so everything after validation
        // runs on a dispatcher thread, and the callback is invoked from that thread.
        ThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                PrefetchConfig2 manifestModel = null;
                // With forceUpdate the fresh load is tried first. If it yields no manifest, the
                // code still falls through to the cached entry, so a forced update can end up
                // using the cached copy.
                if (forceUpdate) {
                    manifestModel = ManifestPrefetcher.getInstance().loadManifest(manifestUrl, sceneName).manifest;
                    Logger2.info(TAG, "prefetchResource forceUpdate, targetManifestUrl=" + manifestUrl + " manifestModel=" + manifestModel);
                }

                // Second source: the entry held by ManifestCacheManager. Only the first element of
                // the pair is used, as the raw manifest text, and it is parsed only when it is
                // non-empty.
                if (manifestModel == null) {
                    ManifestCacheManager manifestCacheManager = ManifestCacheManager.getInstance();
                    Logger2.info(TAG, "prefetchResource getValidCachedContent, targetManifestUrl=" + manifestUrl + " manifestCacheManager=" + manifestCacheManager);
                    String manifestString = null;
                    // Uri.parse is applied to the same string passed to loadManifest, so the cache
                    // is looked up by the manifest URL itself.
                    Pair cachedEntry = manifestCacheManager != null ? manifestCacheManager.getCachedEntry(Uri.parse(manifestUrl)) : null;
                    boolean isNotEmpty = cachedEntry != null && !TextUtils.isEmpty((CharSequence) cachedEntry.first);
                    Logger2.info(TAG, "prefetchResource getValidCachedContent, isNotEmpty=" + isNotEmpty);

                    if (isNotEmpty) {
                        manifestString = (String) cachedEntry.first;
                    }
                    if (manifestString != null) {
                        manifestModel = ManifestPrefetcher.parseManifest(manifestString);
                    }
                    Logger2.info(TAG, "prefetchResource getValidCachedContent, manifestModel=" + manifestModel);
                }

                // Deferred fetch for the non-forced case: the cached copy was preferred and only a
                // miss triggers a load. When forceUpdate is true the load was already attempted,
                // so it is not repeated.
                if (manifestModel == null && !forceUpdate) {
                    manifestModel = ManifestPrefetcher.getInstance().loadManifest(manifestUrl, sceneName).manifest;
                    Logger2.info(TAG, "prefetchResource not forceUpdate, manifestModel=" + manifestModel);
                }

                // Only reached when every source above failed. A manifest without
                // prefetchResources is still treated as success further down.
                if (manifestModel == null) {
                    Logger2.warn(TAG, "prefetchResource loadManifestModel failed");
                    if (callback != null) {
                        callback.onReceiveValue(false);
                    }
                    return;
                }

                // A manifest without a prefetchResources block skips cache warming but still
                // reports true below.
                if (manifestModel.prefetchResources != null) {
                    List<PrefetchResources.Resource> rs = new ArrayList<>();
                    // With the async switch on, sync entries come before async entries in one
                    // fresh list. For example, sync [a, b] and async [c] give [a, b, c]. With the
                    // switch off, only the sync list is used.
                    if (FeatureSwitches.isAsyncResourcePrefetchEnabled()) {
                        if (manifestModel.prefetchResources.sync != null) {
                            rs.addAll(manifestModel.prefetchResources.sync);
                        }
                        if (manifestModel.prefetchResources.async != null) {
                            rs.addAll(manifestModel.prefetchResources.async);
                        }
                    } else {
                        // Assigns the manifest's own sync list, which may be null, instead of
                        // copying it. Whatever it holds is passed on to prefetchWithIds unchanged.
                        rs = manifestModel.prefetchResources.sync;
                    }
                    // The page URL, which may be null when called through prefetchLegacy, and the
                    // manifest URL are passed along with the ids so that PrefetchCache2 can
                    // attribute the prefetched items.
                    PrefetchCache2.getInstance().prefetchWithIds(rs, sceneName, pageUrl, manifestUrl);
                }

                // true means a manifest was obtained and handed on. It does not mean that every
                // resource finished downloading.
                if (callback != null) {
                    callback.onReceiveValue(true);
                }
            }
        });
    }

    /**
     * The single URL is passed as the manifest URL and the page URL is left null, so callers of
     * this method must already supply a manifest URL.
     */
    @Override
    public void prefetchLegacy(String pageUrl, boolean forceUpdate, String from, ValueCallback<Boolean> callback) {
        updateCache(null, pageUrl, forceUpdate, from, callback);
    }

    /**
     * Default options: enableResult=true, which turns the prefetcher's cache off, and
     * coldCache=true, which keeps the disk-first manifest load.
     */
    @Override
    public String fetchData(String pageUrl, String fullUrl, PrefetchReporter reporter) {
        return fetchDataWithOptions(pageUrl, fullUrl, reporter, true, true);
    }

    /**
     * Starts a data-prefetch session and returns its request id at once. The manifest is resolved
     * asynchronously and the prefetch starts in its callback. The id is the handle for
     * getResultData, registerListener and queryStatus. An empty string means data prefetch is
     * disabled for this manifest.
     */
    @Override
    public String fetchDataWithOptions(String pageUrl, String fullUrl, PrefetchReporter reporter, boolean enableResult, boolean coldCache) {
        // The page URL is mapped to its manifest URL. That key decides the enable switch here and
        // also addresses the manifest pipeline below.
        String manifestUrl = PkgUtils.toManifestUrl(pageUrl);
        boolean dataPrefetchEnabled = PkgSdkManager.getDataSource().isDataPrefetchEnabled(manifestUrl);
        if (!dataPrefetchEnabled) {
            Logger2.info(TAG, "dataPrefetch url is disable, manifestUrl=" + manifestUrl);
            return "";
        }
        // Each call gets its own DataPrefetcher. The reporter may be null, and the listener below
        // checks for that before using it.
        DataPrefetcher prefetcher = new DataPrefetcher(reporter);
        prefetcher.recordTiming("wxStartDataPrefetch", System.currentTimeMillis());
        // Caching inside the prefetcher is the inverse of enableResult: a caller that wants the
        // result directly gets no prefetch-side cache, and vice versa.
        prefetcher.setCacheEnabled(!enableResult);
        Logger2.info(TAG, "dataPrefetch manifestUrl=" + manifestUrl + " pageUrl=" + pageUrl + " originalUrl=" + fullUrl);

        // The session is registered before the manifest load starts. A caller holding the returned
        // id can therefore attach listeners even before the prefetch begins.
        synchronized (sessionMap) {
            sessionMap.put(prefetcher.getRequestId(), prefetcher);
        }
        // Completion of the manifest step. It records timing, updates the reporter's status, then
        // starts the prefetch with the manifest's dataPrefetch and paramsConfig, or with nulls
        // when there is no manifest, so startPrefetch runs in every case.
        ValueCallback<ManifestResult> prefetchListener = new ValueCallback<ManifestResult>() {
            @Override
            public void onReceiveValue(ManifestResult manifestResult) {
                prefetcher.recordTiming("wxLoadManifestEnd", System.currentTimeMillis());
                Logger2.info(TAG, "dataPrefetch manifestUrl=" + manifestUrl + " manifestModel=" + (manifestResult != null ? manifestResult.manifestModel : ""));
                if (reporter != null) {
                    // No manifest gives STATUS_NONE. A manifest that came with prefetchError,
                    // meaning the local file existed but was invalid, gives STATUS_FAILED while
                    // still recording the version of the manifest in use.
                    if (manifestResult == null || manifestResult.manifestModel == null) {
                        reporter.setStatus(PrefetchReporter.STATUS_NONE);
                    } else {
                        reporter.setManifestVersion(manifestResult.manifestModel.version);
                        if (manifestResult.prefetchError) {
                            reporter.setStatus(PrefetchReporter.STATUS_FAILED);
                        }
                    }
                }
                // The nested checks guard against both a null result and a result without a model.
                // Either case passes null configs instead of throwing.
                prefetcher.startPrefetch(fullUrl,
                        manifestResult != null && manifestResult.manifestModel != null ? manifestResult.manifestModel.dataPrefetch : null,
                        manifestResult != null && manifestResult.manifestModel != null ? manifestResult.manifestModel.paramsConfig : null);
            }
        };
        prefetcher.recordTiming("wxLoadManifestStart", System.currentTimeMillis());
        // The sixth argument is enableStep1Fetch, so the coldCache flag decides it here. With
        // true, the disk copy is used when valid. With false, the server is always asked after the
        // disk read. The disk read itself runs with coldCache=false. Memory cache and
        // fetch-if-absent are both on.
        loadManifestPipeline(manifestUrl, true, true, PrefetchScene.nav.name(),
                r -> invokeCallback(prefetchListener, r),
                coldCache, false);
        // Returned before the manifest arrives. Results come later through the session stored in
        // sessionMap.
        return prefetcher.getRequestId();
    }

    /**
     * Small adapter so that the pipeline lambda forwards the result unchanged to the prefetch
     * listener.
     */
    private static void invokeCallback(final ValueCallback<ManifestResult> prefetchListener, ManifestResult r) {
        prefetchListener.onReceiveValue(r);
    }

    /**
     * Wraps the live prefetcher in a ResultData snapshot holder. Null is returned for an empty id,
     * an evicted or unknown id, or a null stored value.
     */
    @Override
    public ResultData getResultData(String id) {
        synchronized (sessionMap) {
            if (!TextUtils.isEmpty(id) && sessionMap.containsKey(id)) {
                DataPrefetcher prefetcher = sessionMap.get(id);
                if (prefetcher != null) {
                    return new ResultData(prefetcher);
                }
            }
            return null;
        }
    }

    /**
     * Attaches a listener to a running session. An unknown or evicted id is ignored silently, with
     * no error callback.
     */
    @Override
    public void registerListener(String id, DataPrefetcher.PrefetchListener prefetchListener) {
        synchronized (sessionMap) {
            if (!TextUtils.isEmpty(id) && sessionMap.containsKey(id)) {
                DataPrefetcher prefetcher = sessionMap.get(id);
                if (prefetcher != null) {
                    prefetcher.registerListener(prefetchListener);
                }
            }
        }
    }

    /**
     * Status is delivered through the session's own callback list when the session is known.
     * Otherwise the callback gets (false, null) at once on the caller's thread, after the lock is
     * released.
     */
    @Override
    public void queryStatus(String id, ValueCallback<Pair<Boolean, JSONObject>> callback) {
        if (callback == null) {
            return;
        }

        synchronized (sessionMap) {
            if (!TextUtils.isEmpty(id) && sessionMap.containsKey(id)) {
                DataPrefetcher prefetcher = sessionMap.get(id);
                if (prefetcher != null) {
                    prefetcher.addCallback(callback);
                    return;
                }
            }
        }

        // Fallback
        callback.onReceiveValue(new Pair<>(false, null));
    }

    /**
     * Returns (true, value) whenever the key is present, even if the stored value is null, and
     * (false, null) only when the key is absent. This lets the pipeline treat a cached failure as
     * a memory hit.
     */
    @NonNull
    private Pair<Boolean, ManifestResult> loadManifestFromMemory(String manifestUrl) {
        boolean memoryLoaded = false;
        ManifestResult result = null;
        synchronized (manifestCache) {
            if (manifestCache.containsKey(manifestUrl)) {
                result = manifestCache.get(manifestUrl);
                memoryLoaded = true;
            }
        }
        return Pair.create(memoryLoaded, result);
    }

    /**
     * Convenience entry with the memory cache on. The fifth parameter is forwarded as the
     * coldCache flag, so enableResult=true gives a cold-cache disk read and false does not.
     */
    public void loadManifest(String manifestUrl, boolean fetchIfAbsent, String from, ValueCallback<ManifestResult> callback, boolean enableResult) {
        loadManifestWithCache(manifestUrl, fetchIfAbsent, true, from, callback, enableResult);
    }

    /**
     * Public wrapper that always allows the first disk step (enableStep1Fetch=true). A server
     * download then happens only when fetchIfAbsent is set and the disk copy has no model.
     */
    public void loadManifestWithCache(String manifestUrl, boolean fetchIfAbsent, boolean enableCache, String from, ValueCallback<ManifestResult> callback, boolean coldCache) {
        loadManifestPipeline(manifestUrl, fetchIfAbsent, enableCache, from, callback, true, coldCache);
    }

    /**
     * Resolves a manifest through memory, then disk, then server. A memory hit calls back
     * synchronously on the caller's thread. Every other path calls back from a dispatcher thread
     * after storing the outcome in manifestCache when enableCache is set. Precondition failures
     * deliver null instead of a result.
     */
    private void loadManifestPipeline(String manifestUrl,
                                      boolean fetchIfAbsent,
                                      boolean enableCache,
                                      String from,
                                      ValueCallback<ManifestResult> callback,
                                      boolean enableStep1Fetch,
                                      boolean coldCache) {
        Logger2.info(TAG, "loadManifestNewPipeline manifestUrl=" + manifestUrl + " downloadIfNeeded=" + fetchIfAbsent + " useMemCache=" +
                enableCache + " from=" + from);
        // Both precondition failures report null rather than an empty ManifestResult, so callers
        // receive a null result on these paths.
        if (!PkgSdkManager.isInitialized()) {
            Logger2.warn(TAG, "loadManifestNewPipeline failed, pkg sdk not init");
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }

        if (TextUtils.isEmpty(manifestUrl)) {
            Logger2.warn(TAG, "loadManifestNewPipeline failed, manifestUrl is empty");
            if (callback != null) {
                callback.onReceiveValue(null);
            }
            return;
        }

        // 1. 读取内存缓存
        if (enableCache) {
            // The memory lookup is skipped entirely when enableCache is false, which is the case
            // for saveData, so that path always reads disk.
            Pair<Boolean, ManifestResult> pair = loadManifestFromMemory(manifestUrl);
            boolean memoryLoaded = pair.first;
            if (memoryLoaded) {
                ManifestResult result = pair.second;
                // This changes the shared cached object itself, so once it has been served from
                // memory its source stays MEMORY for every later reader of the same entry.
                result.source = CacheLevel.MEMORY.type;
                Logger2.info(TAG, "loadManifestNewPipeline manifest is loaded in memory cache, manifestResult=" + result);
                if (callback != null) {
                    callback.onReceiveValue(result);
                }
                return;
            }
        }

        // Effectively-final copy for use inside the anonymous Runnable.
        boolean finalEnableCache = enableCache;
        ThreadDispatcher.execute(new Runnable() {
            @Override
            public void run() {
                ManifestPrefetcher prefetcher = ManifestPrefetcher.getInstance();
                Logger2.info(TAG, "loadManifestNewPipeline 开始读取本地manifest，manifestUrl=" + manifestUrl);
                // 2. 读取磁盘缓存
                ManifestResult result = prefetcher.obtainManifestLoader(manifestUrl, from, true, coldCache);
                // A disk read made with the local flag true. Its result is tagged DISK so that
                // callers such as getResourceNewPipeline can report where the manifest came from.
                if (result != null) {
                    result.source = CacheLevel.DISK.type;
                }
                // 本地manifest存在但无效
                boolean prefetchError = result.localExists && result.manifestModel == null;
                Logger2.info(TAG, "loadManifestNewPipeline 读取本地manifest结束，manifestModel=" + result.manifestModel + " downloadIfNeeded=" + fetchIfAbsent);

                // A server download happens when step one is disabled (the fetchDataWithOptions
                // case), or when downloading is allowed and the disk copy had no model. Example:
                // enableStep1Fetch=true, fetchIfAbsent=true and a disk model present gives no
                // download.
                if (!enableStep1Fetch || fetchIfAbsent && result.manifestModel == null) {
                    // 3. 下载最新manifest
                    Logger2.info(TAG, "loadManifestNewPipeline 开始下载manifest");
                    // Remote load, with the local flag false, and coldCache forced to false. Its
                    // result replaces the disk result entirely and is tagged SERVER.
                    result = prefetcher.obtainManifestLoader(manifestUrl, from, false, false);
                    if (result != null) {
                        result.source = CacheLevel.SERVER.type;
                    }
                    Logger2.info(TAG, "loadManifestNewPipeline 下载manifest结束，manifestModel=" + result.manifestModel);
                }

                if (result != null) {
                    // The flag computed from the disk step is copied onto whichever result is
                    // returned, including a server result.
                    result.prefetchError = prefetchError;
                }
                // 4. manifest更新到内存缓存
                if (finalEnableCache) {
                    // put manifest to memory cache
                    synchronized (manifestCache) {
                        // The final result is stored even when its manifestModel is null, so later
                        // memory lookups return that failure until clearResourceCache removes the
                        // key.
                        manifestCache.put(manifestUrl, result);
                    }
                }

                // 5. 回调
                if (callback != null) {
                    // Invoked on the dispatcher thread after the cache update, so a callback that
                    // re-reads memory sees the same result.
                    callback.onReceiveValue(result);
                }
            }
        });
    }

    /**
     * 即时请求和manifest校验回调包装
     */
    private interface FallbackCallback {

        /**
         * manifest下载失败
         */
        void onManifestFailed();

        /**
         * 返回资源数据
         */
        void onResourceReady(PrefetchManager2.PrefetchResponse response);
    }

    /**
     * manifest在本地不存在、本地过期或者本地无效情况下的请求流程，会回调即时下载的资源
     */
    private void instantRequestPipeline(PrefetchConfig2 manifestCacheModel,
                                        String manifestUrl, String resUrl,
                                        @NonNull AbsNetworkSyncHandler syncHandler,
                                        String from,
                                        ValueCallback<PrefetchManager2.PrefetchResponse> callback,
                                        PrefetchResources.Resource res) {
        // Requests the resource directly, without waiting for a valid manifest. Once the response
        // arrives it is handed to the caller first, and then, if the body is non-empty, a manifest
        // is loaded to find the correct cache key and the body is stored. manifestCacheModel and
        // res may be null when no local manifest exists.
        Logger2.info(TAG, "instantRequestPipeline 即时请求流程开始。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
        // Shared completion handler for both download routes chosen at the end of this method.
        NetworkCallback requestCallback = new NetworkCallback() {
            @Override
            public void onNetworkFinish(@NonNull NetworkResponse2 response) {
                Logger2.info(TAG, "instantRequestPipeline 即时请求流程资源下载完成。statusCode=" + response.getStatusCode() + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);

                // 1. 回调资源结果
                if (callback != null) {
                    // packageId and publishId default to empty strings and are filled only when a
                    // manifest is available and lists a matching resource.
                    String packageId = "";
                    String publishId = "";
                    if (manifestCacheModel != null) {
                        PrefetchResources prefetchResources = manifestCacheModel.prefetchResources;
                        List<PrefetchResources.Resource> rs = new ArrayList<>();
                        if (prefetchResources != null) {
                            // Here async entries are listed before sync entries, the reverse of
                            // the order updateCache uses, so when several entries match, an async
                            // one is seen first.
                            if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                                rs.addAll(prefetchResources.async);
                            }
                            if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                                rs.addAll(prefetchResources.sync);
                            }
                            for (PrefetchResources.Resource r : rs) {
                                // Matching is by substring: a manifest entry matches when its url
                                // occurs anywhere inside resUrl. The loop breaks on the first
                                // match, so the earliest entry in async-then-sync order wins.
                                if (resUrl.contains(r.url)) {
                                    packageId = r.releaseType != null ? r.releaseType : "";
                                    publishId = r.publishID != null ? r.publishID : "";
                                    break;
                                }
                            }
                        }
                    }
                    // The caller gets the raw network response, whatever its status code, before
                    // any caching happens, so storing the body never delays delivery.
                    callback.onReceiveValue(new PrefetchManager2.PrefetchResponse(packageId, publishId, response));
                }

                // 2. 异步检查manifest有效性并根据结果覆盖资源缓存
                byte[] body = response.getBody();
                // Empty or missing bodies are neither validated nor cached. Only a non-empty body
                // triggers the manifest check.
                if (body != null && body.length > 0) {
                    ValueCallback<ManifestResult> value = new ValueCallback<ManifestResult>() {
                        @Override
                        public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                            Logger2.info(TAG, "instantRequestPipeline 即时请求流程，manifest加载结束。success=" + (manifestResult.manifestModel != null) + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                            if (manifestResult.manifestModel != null) {
                                // The resource is looked up again in the freshly loaded manifest.
                                // Its version, content type and cache key come from that manifest,
                                // not from the possibly stale manifestCacheModel.
                                PrefetchResources.Resource correctRes = manifestResult.manifestModel.findRes(resUrl);
                                Logger2.info(TAG, "instantRequestPipeline 即时请求流程，manifest加载成功。resExist=" + (correctRes != null) + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                                if (correctRes != null) {
                                    ResourceDesc desc = new ResourceDesc();
                                    desc.from = from;
                                    desc.rscVersion = correctRes.rscVersion;
                                    desc.url = correctRes.url;
                                    desc.contentType = correctRes.rscContentType;
                                    desc.cacheKey = correctRes.getCacheKey();
                                    // The downloaded bytes are cached under the manifest-derived
                                    // key. If the manifest does not list resUrl, nothing is
                                    // stored.
                                    PrefetchCache2.getInstance().putItem(correctRes.getCacheKey(), new CachedItem(body, desc));
                                }
                            }
                        }
                    };
                    boolean enableValidCacheManifestInInstant = FeatureSwitches.isValidCacheManifestInInstantEnabled();
                    Logger2.info(TAG, "instantRequestPipeline 即时请求流程，资源下载成功，开始加载manifest。manifestUrl=" + manifestUrl + " resUrl=" + resUrl +
                            " enableValidCacheManifestInInstant=" + enableValidCacheManifestInInstant);
                    // With the switch on, the shared pipeline is used, including the memory cache
                    // and a download only if the disk copy is invalid. With it off, the manifest
                    // is always fetched from the server on a fresh dispatcher thread.
                    if (enableValidCacheManifestInInstant) {
                        loadManifest(manifestUrl, true, from, value, false);
                    } else {
                        ThreadDispatcher.execute(new Runnable() {
                            @Override
                            public void run() {
                                // A direct remote load: it neither reads nor writes manifestCache.
                                ManifestResult result = ManifestPrefetcher.getInstance().obtainManifestLoader(manifestUrl, from, false, false);
                                value.onReceiveValue(result);
                            }
                        });
                    }
                }
            }
        };

        // The downloader route needs both a known manifest resource and the per-manifest download
        // switch. Otherwise the plain handler request is used.
        boolean enableDownload = PkgSdkManager.getDataSource().isDownloadEnabled(manifestUrl);
        // When no resource is known, requestUrl is resUrl unchanged. Otherwise resolveResourceUrl
        // may swap in the manifest's URL.
        String requestUrl = res != null ? resolveResourceUrl(resUrl, res) : resUrl;
        // ResourceDownloader receives the resource model and the caller's handler. The fallback
        // request goes through syncHandler with only the URL.
        if (res != null && enableDownload) {
            ResourceDownloader.getInstance(PkgSdkManager.getAppContext()).downloadResAsync(res, syncHandler, from, requestCallback);
        } else {
            syncHandler.requestAsync(new NetworkRequest2(requestUrl), requestCallback);
        }
    }

    /**
     * manifest和资源请求校验流程
     */
    private void requestManifestResourcePipeline(String manifestUrl,
                                                 String resUrl,
                                                 @NonNull AbsNetworkSyncHandler syncHandler,
                                                 String from,
                                                 FallbackCallback callback) {

        // Runs synchronously on the calling thread: it downloads a fresh manifest and then either
        // reports failure, returns a fallback result, serves a cached copy, or downloads and
        // caches the resource. callback may be null, as in saveData, in which case only the
        // download-and-store part has an effect.
        Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，开始下载manifest。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
        // 1. 强制下载manifest
        ManifestResult result = ManifestPrefetcher.getInstance().obtainManifestLoader(manifestUrl, from, false, false);
        // a. manifest下载失败
        if (result.manifestModel == null) {
            // Branch (a): no model from the server. The callback's onManifestFailed decides what
            // happens next.
            Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，manifest下载失败。");
            if (callback != null) {
                callback.onManifestFailed();
            }
        } else if (ResSysFallbackHelper.isFallback(result.manifestModel)) {
            // b. manifest下载成功，并且需要降级，直接返回降级的请求
            Logger2.info(TAG, "requestManifestResourcePipeline manifest降级");
            // Branch (b): the server manifest asks for fallback. The ids are gathered and a
            // fallback response built from the manifest is returned without touching the resource
            // cache.
            String packageId = "";
            String publishId = "";
            if (result.manifestModel != null) {
                PrefetchResources prefetchResources = result.manifestModel.prefetchResources;
                List<PrefetchResources.Resource> rs = new ArrayList<>();
                if (prefetchResources != null) {
                    if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                        rs.addAll(prefetchResources.async);
                    }
                    if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                        rs.addAll(prefetchResources.sync);
                    }
                    for (PrefetchResources.Resource r : rs) {
                        // Unlike instantRequestPipeline, this loop has no break, so when several
                        // entries match, the last one in async-then-sync order supplies the ids.
                        // The same holds for the loops in branches (d) and (e).
                        if (resUrl.contains(r.url)) {
                            packageId = r.releaseType != null ? r.releaseType : "";
                            publishId = r.publishID != null ? r.publishID : "";
                        }
                    }
                }
            }
            if (callback != null) {
                // ResSysFallbackHelper builds the response from the manifest alone, so no network
                // request for the resource is made on this path.
                callback.onResourceReady(new PrefetchManager2.PrefetchResponse(packageId, publishId, ResSysFallbackHelper.buildFallbackResult(result.manifestModel)));
            }
        } else {
            // c. manifest下载成功，并且不需要降级，读取本地资源
            Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，manifest下载成功，开始校验本地资源。");
            // Branch (c): the cache is checked against the fresh manifest. pair.first is the
            // cached item, pair.second the manifest entry, and either may be null.
            Pair<CachedItem, PrefetchResources.Resource> pair = findPrefetchedResource(result.manifestModel, resUrl);
            if (pair.first == null) {
                // d. 本地资源校验不存在，发起请求下载请求，并回调
                Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，本地资源校验不存在，开始下载资源");
                // Branch (d): cache miss. The response is reported first and then stored, as in
                // instantRequestPipeline, but under the key from the freshly downloaded manifest.
                NetworkCallback requestCallback = new NetworkCallback() {
                    @Override
                    public void onNetworkFinish(@NonNull NetworkResponse2 response) {
                        Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，资源下载结束。statusCode=" + response.getStatusCode() + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);

                        // 1. 回调资源结果
                        if (callback != null) {
                            String packageId = "";
                            String publishId = "";
                            if (result.manifestModel != null) {
                                PrefetchResources prefetchResources = result.manifestModel.prefetchResources;
                                List<PrefetchResources.Resource> rs = new ArrayList<>();
                                if (prefetchResources != null) {
                                    if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                                        rs.addAll(prefetchResources.async);
                                    }
                                    if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                                        rs.addAll(prefetchResources.sync);
                                    }
                                    for (PrefetchResources.Resource r : rs) {
                                        if (resUrl.contains(r.url)) {
                                            packageId = r.releaseType != null ? r.releaseType : "";
                                            publishId = r.publishID != null ? r.publishID : "";
                                        }
                                    }
                                }
                            }
                            callback.onResourceReady(new PrefetchManager2.PrefetchResponse(packageId, publishId, response));
                        }

                        // 2. 存储本地资源
                        byte[] body = response.getBody();
                        // result.manifestModel is non-null in this branch, checked at branch (a),
                        // so findRes is called directly.
                        PrefetchResources.Resource r = result.manifestModel.findRes(resUrl);
                        Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，资源下载结束。resExist=" + (r != null) + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        if (body != null && body.length > 0) {
                            if (r != null) {
                                Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，存储资源到本地。");
                                ResourceDesc desc = new ResourceDesc();
                                desc.from = from;
                                desc.rscVersion = r.rscVersion;
                                desc.url = r.url;
                                desc.contentType = r.rscContentType;
                                desc.cacheKey = r.getCacheKey();
                                // Stored only when the body is non-empty and the manifest lists
                                // the resource. An error body with content is stored as well,
                                // since the status code is not checked.
                                PrefetchCache2.getInstance().putItem(r.getCacheKey(), new CachedItem(response.getBody(), desc));
                            }
                        }
                    }
                };
                boolean enableDownload = PkgSdkManager.getDataSource().isDownloadEnabled(manifestUrl);
                // requestUrl is used only when pair.second is null, and then it equals resUrl.
                String requestUrl = pair.second != null ? resolveResourceUrl(resUrl, pair.second) : resUrl;
                if (pair.second != null && enableDownload) {
                    ResourceDownloader.getInstance(PkgSdkManager.getAppContext()).downloadResAsync(pair.second, syncHandler, from, requestCallback);
                } else {
                    // When the manifest entry is known, NetworkUtils2 builds the request from it.
                    // Otherwise a bare request for resUrl is sent.
                    syncHandler.requestAsync(pair.second != null ? NetworkUtils2.buildRequest(pair.second) : new NetworkRequest2(requestUrl), requestCallback);
                }
            } else {
                // e. 本地资源校验存在，回调
                Logger2.info(TAG, "requestManifestResourcePipeline manifest和资源请求校验流程，本地资源校验存在，无需下载。");
                if (callback != null) {
                    String packageId = "";
                    String publishId = "";
                    if (result.manifestModel != null) {
                        PrefetchResources prefetchResources = result.manifestModel.prefetchResources;
                        List<PrefetchResources.Resource> rs = new ArrayList<>();
                        if (prefetchResources != null) {
                            if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                                rs.addAll(prefetchResources.async);
                            }
                            if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                                rs.addAll(prefetchResources.sync);
                            }
                            for (PrefetchResources.Resource r : rs) {
                                if (resUrl.contains(r.url)) {
                                    packageId = r.releaseType != null ? r.releaseType : "";
                                    publishId = r.publishID != null ? r.publishID : "";
                                }
                            }
                        }
                    }
                    // Branch (e): cache hit. The cached bytes are returned with the scene recorded
                    // when they were stored (desc.from) and with the manifest entry.
                    callback.onResourceReady(new PrefetchManager2.PrefetchResponse(pair.first.data, pair.first.desc.from, pair.second, packageId, publishId));
                }
            }
        }
    }

    /**
     * Cache lookup keyed by the current manifest: the entry's own cache key is checked with exists
     * before getItem is called. The second element is returned even on a miss so that callers can
     * still use the manifest entry for the download.
     */
    @NonNull
    private Pair<CachedItem, PrefetchResources.Resource> findPrefetchedResource(@NonNull PrefetchConfig2 manifestCacheModel, String resUrl) {
        PrefetchResources.Resource r = manifestCacheModel.findRes(resUrl);
        CachedItem item = null;
        if (r != null) {
            String cacheKey = r.getCacheKey();
            // getItem also receives the resolved URL, which for the fixed static host is the
            // manifest's own URL rather than the requested one.
            String resolveUrl = resolveResourceUrl(resUrl, r);
            boolean exist = PrefetchCache2.getInstance().exists(cacheKey);
            if (exist) {
                item = PrefetchCache2.getInstance().getItem(cacheKey, resolveUrl);
            }
        }
        return Pair.create(item, r);
    }

    /**
     * Variant used when the manifest enforces the cache. The cache key comes from the stored
     * metadata for the resolved URL, not from the manifest entry, so an item stored under the key
     * recorded in that metadata can still be found.
     */
    private Pair<CachedItem, PrefetchResources.Resource> findCachedResourceByDesc(@NonNull PrefetchConfig2 manifestCacheModel, String resUrl) {
        PrefetchResources.Resource r = manifestCacheModel.findRes(resUrl);
        CachedItem item = null;
        if (r != null) {
            String resolveUrl = resolveResourceUrl(resUrl, r);
            // Without stored metadata for the resolved URL there is no key to try, and the result
            // is treated as a miss.
            ResourceDesc desc = ResourceMetaCache.getInstance().readResourceMeta(resolveUrl);
            if (desc != null) {
                String cacheKey = desc.cacheKey;
                boolean exist = PrefetchCache2.getInstance().exists(cacheKey);
                if (exist) {
                    item = PrefetchCache2.getInstance().getItem(cacheKey, resolveUrl);
                }
            }
        }
        return Pair.create(item, r);
    }

    /**
     * Maps a requested URL to the URL used for cache lookups and downloads. An empty input gives
     * null.
     */
    private String resolveResourceUrl(String resUrl, @NonNull PrefetchResources.Resource r) {
        if (TextUtils.isEmpty(resUrl)) {
            return null;
        }
        Uri uri = Uri.parse(resUrl);
        String host = uri.getHost();
        // Requests whose host contains the fixed host fragment are redirected to the manifest
        // entry's URL. Any other host keeps the requested URL.
        return host.contains("static-host.example") ? r.url : resUrl;
    }

    /**
     * Main resource path. The manifest is loaded first, from memory or disk, with a download
     * allowed when the download switch is on. The resource is then served from cache, fetched
     * instantly, or re-validated against a fresh manifest. Results go through a ResourceCallback
     * so that timing and source are reported, except on a few error branches that call the raw
     * callback.
     */
    public void getResourceNewPipeline(String pageUrl, String resUrl, PrefetchInfo reporter, @NonNull AbsNetworkSyncHandler syncHandler, ValueCallback<PrefetchManager2.PrefetchResponse> callback) {
        // reportEnabled=true: debug builds show a toast for each result. The ResourceCallback also
        // records the latency from this moment.
        final ValueCallback<PrefetchManager2.PrefetchResponse> resultCallback = new ResourceCallback(callback, resUrl, reporter, true);
        boolean enableUseResourceCache = PkgSdkManager.getDataSource().isResourceCacheEnabled();
        // With the resource cache switched off, null is reported. ResourceCallback turns that into
        // an empty PrefetchResponse for the caller.
        if (!enableUseResourceCache) {
            Logger2.info(TAG, "getResourceNewPipeline 开关关闭 resUrl=" + resUrl + "enableResourceCache=" + enableUseResourceCache);
            resultCallback.onReceiveValue(null);
            return;
        }
        String manifestUrl = PkgUtils.toManifestUrl(pageUrl);
        Logger2.info(TAG, "getResourceNewPipeline 开始 manifestUrl=" + manifestUrl + " resUrl=" + resUrl + " pageUrl=" + pageUrl);

        String from = PrefetchScene.asyncCache.name();

        // The same switch controls fetch-if-absent for the manifest here and, in onManifestFailed
        // below, whether a failed download ends in an error or in an instant request.
        boolean fetchThenIfAbsent = PkgSdkManager.getDataSource().isDownloadEnabled(manifestUrl);
        //1. fetch manifest
        loadManifest(manifestUrl, fetchThenIfAbsent, from, new ValueCallback<ManifestResult>() {
            @Override
            public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                // The manifest's source tag (memory, disk or server) is copied into the callback
                // so that ResourceReporter can attribute the result.
                if (resultCallback instanceof ResourceCallback) {
                    ((ResourceCallback) resultCallback).sourceType = manifestResult.source;
                }
                // 2. 本地manifest不存在，开始即时请求流程
                if (!manifestResult.localExists) {
                    // a. 系统错误，直接返回
                    if (ResSysFallbackHelper.containsSysError(manifestResult.errorCode)) {
                        Logger2.info(TAG, "getResourceNewPipeline 本地manifest不存在，直接返回错误。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        // System errors are answered with a client-error response built from the
                        // manifest's error code. This goes to the raw callback, so no
                        // ResourceCallback report is made for it.
                        callback.onReceiveValue(new PrefetchManager2.PrefetchResponse("", "", ResSysFallbackHelper.buildClientErrorResult(manifestResult.errorCode)));
                    } else {
                        // b. 非系统错误，发起即时请求
                        Logger2.info(TAG, "getResourceNewPipeline 本地manifest不存在，开始即时请求流程。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        // No local manifest and no system error: the resource is requested
                        // directly with no manifest and no resource entry. Any caching happens
                        // only after the instant request's own manifest check.
                        instantRequestPipeline(null, manifestUrl, resUrl, syncHandler, from, resultCallback, null);
                    }
                } else {
                    if (manifestResult.manifestModel != null) {
                        // 3. 本地manifest有效，开始资源请求校验流程
                        Logger2.info(TAG, "getResourceNewPipeline 本地manifest有效。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        // A valid local manifest that asks for fallback is answered with the
                        // fallback response and no cache lookup, using the same last-match id
                        // search as the other fallback branch.
                        if (ResSysFallbackHelper.isFallback(manifestResult.manifestModel)) {
                            Logger2.info(TAG, "getResourceNewPipeline manifest降级");
                            String packageId = "";
                            String publishId = "";
                            if (manifestResult.manifestModel != null) {
                                PrefetchResources prefetchResources = manifestResult.manifestModel.prefetchResources;
                                List<PrefetchResources.Resource> rs = new ArrayList<>();
                                if (prefetchResources != null) {
                                    if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                                        rs.addAll(prefetchResources.async);
                                    }
                                    if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                                        rs.addAll(prefetchResources.sync);
                                    }
                                    for (PrefetchResources.Resource r : rs) {
                                        if (resUrl.contains(r.url)) {
                                            packageId = r.releaseType != null ? r.releaseType : "";
                                            publishId = r.publishID != null ? r.publishID : "";
                                        }
                                    }
                                }
                            }
                            resultCallback.onReceiveValue(new PrefetchManager2.PrefetchResponse(packageId, publishId, ResSysFallbackHelper.buildFallbackResult(manifestResult.manifestModel)));
                            return;
                        }
                        // 3.1 查询本地数据是否存在
                        PrefetchConfig2 manifestCacheModel = manifestResult.manifestModel;
                        Pair<CachedItem, PrefetchResources.Resource> pair;
                        // enforceCache is a nullable Boolean, and null counts as false.
                        boolean enforceCache = manifestCacheModel.enforceCache != null ? manifestCacheModel.enforceCache : false;
                        if (enforceCache) {
                            Logger2.info(TAG, "getResourceNewPipeline manifest强制使用缓存，resUrl=" + resUrl);
                            // In enforced mode the metadata-recorded key is used, so a cached copy
                            // is served as long as its metadata still points to it.
                            pair = findCachedResourceByDesc(manifestCacheModel, resUrl);
                        } else {
                            pair = findPrefetchedResource(manifestCacheModel, resUrl);
                        }
                        if (pair.first == null) {
                            // a. 本地校验数据不存在，发起即时请求流程
                            Logger2.info(TAG, "getResourceNewPipeline 本地manifest有效但资源不存在，开始即时请求流程。");
                            // A miss with a valid manifest still passes the manifest and entry, so
                            // the instant request can use ResourceDownloader and fill in the ids.
                            instantRequestPipeline(manifestResult.manifestModel,
                                    manifestUrl, resUrl, syncHandler, from, resultCallback, pair.second);
                        } else {
                            // b. 本地校验数据存在，使用缓存数据
                            Logger2.info(TAG, "getResourceNewPipeline 本地manifest有效并且资源存在，命中缓存直接使用。");
                            String packageId = "";
                            String publishId = "";
                            PrefetchResources prefetchResources = manifestCacheModel.prefetchResources;
                            List<PrefetchResources.Resource> rs = new ArrayList<>();
                            if (prefetchResources != null) {
                                if (prefetchResources.async != null && !prefetchResources.async.isEmpty()) {
                                    rs.addAll(prefetchResources.async);
                                }
                                if (prefetchResources.sync != null && !prefetchResources.sync.isEmpty()) {
                                    rs.addAll(prefetchResources.sync);
                                }
                                for (PrefetchResources.Resource r : rs) {
                                    if (resUrl.contains(r.url)) {
                                        packageId = r.releaseType != null ? r.releaseType : "";
                                        publishId = r.publishID != null ? r.publishID : "";
                                        // This loop breaks on the first match, like
                                        // instantRequestPipeline, so for a cache hit the earliest
                                        // matching entry in async-then-sync order supplies the
                                        // ids.
                                        break;
                                    }
                                }
                            }
                            // The cached bytes are returned with the scene stored in their
                            // metadata and with the matching manifest entry.
                            resultCallback.onReceiveValue(new PrefetchManager2.PrefetchResponse(pair.first.data, pair.first.desc.from, pair.second, packageId, publishId));
                        }
                    } else {
                        // 4. 本地manifest存在但已经过期无效，开启manifest和资源请求校验流程
                        Logger2.info(TAG, "getResourceNewPipeline 本地manifest存在但已经过期无效，开启manifest和资源请求校验流程。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        // The local manifest exists but has no valid model, so a fresh manifest
                        // and resource check runs on the current thread, which is the one that
                        // delivered the manifest.
                        requestManifestResourcePipeline(manifestUrl, resUrl, syncHandler, from, new FallbackCallback() {

                            @Override
                            public void onManifestFailed() {
                                // 下载失败
                                if (fetchThenIfAbsent) {
                                    Logger2.info(TAG, "getResourceNewPipeline manifest和资源请求校验流程中，manifest下载失败的情况下，直接返回错误。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                                    // When downloading was allowed and still failed, an error is
                                    // returned built from the earlier local load's error code, not
                                    // from the failed download, and it is passed to the raw
                                    // callback.
                                    callback.onReceiveValue(new PrefetchManager2.PrefetchResponse("", "", ResSysFallbackHelper.buildClientErrorResult(manifestResult.errorCode)));
                                } else {
                                    Logger2.info(TAG, "getResourceNewPipeline manifest和资源请求校验流程中，manifest下载失败的情况下，开始即时请求流程。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                                    // When downloading was not allowed, an instant request is made
                                    // with the raw callback, so its result skips the
                                    // ResourceCallback report.
                                    instantRequestPipeline(null, manifestUrl, resUrl, syncHandler, from, callback, null);
                                }
                            }

                            @Override
                            public void onResourceReady(@NonNull PrefetchManager2.PrefetchResponse response) {
                                Logger2.info(TAG, "getResourceNewPipeline manifest和资源请求校验流程结束。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                                // Successful outcomes from the check, whether fallback, cache hit
                                // or downloaded, are reported through the ResourceCallback.
                                resultCallback.onReceiveValue(response);
                            }
                        });
                    }
                }
            }
        }, true);
    }

    /**
     * Public entry that forwards directly to the manifest-driven resource pipeline.
     */
    @Override
    public void request(String pageUrl, String resUrl, PrefetchInfo reporter, AbsNetworkSyncHandler syncHandler, ValueCallback<PrefetchManager2.PrefetchResponse> callback) {
        getResourceNewPipeline(pageUrl, resUrl, reporter, syncHandler, callback);
    }

    /**
     * Cache-only read: the async download is disabled, so a miss reports an empty response.
     */
    @Override
    public void loadData(String url, ValueCallback<PrefetchManager2.PrefetchResponse> callback) {
        prefetch(url, false, callback);
    }

    /**
     * Looks up a resource by URL alone, without any manifest. The cache key comes from the stored
     * metadata when present, otherwise the URL itself is the key. On a miss it can download the
     * resource in the background, save it, and report the network response.
     */
    @Override
    public void prefetch(final String url, final boolean enableAsyncDownload, final ValueCallback<PrefetchManager2.PrefetchResponse> callback) {
        // The three-argument constructor is (callback, reporter, pageName): the reporter is null,
        // the URL serves as the page name, and reporting toasts are off.
        final ValueCallback<PrefetchManager2.PrefetchResponse> resultCallback = new ResourceCallback(callback, null, url);
        boolean enableUseResourceCache = PkgSdkManager.getDataSource().isResourceCacheEnabled();
        if (!enableUseResourceCache) {
            Logger2.info(TAG, "getResource resUrl=" + url + "enableUseResourceCache=" + enableUseResourceCache);
            resultCallback.onReceiveValue(null);
            return;
        }
        Logger2.info(TAG, "getResource start resUrl=" + url);
        ResourceDesc desc = ResourceMetaCache.getInstance().readResourceMeta(url);
        // Example: a URL with no stored metadata is looked up under the URL string itself. A URL
        // with metadata uses desc.cacheKey.
        String cacheKey = desc != null ? desc.cacheKey : url;
        // Holds all cache I/O so that it can run either on a dispatcher thread or inline,
        // depending on the calling thread (see the end of this method).
        Runnable getCacheTask = new Runnable() {
            @Override
            public void run() {
                // exists is checked before getItem. A present key whose getItem returns null still
                // counts as a miss for the response but as a hit for the debug toast below.
                boolean exist = PrefetchCache2.getInstance().exists(cacheKey);
                CachedItem item = null;
                if (exist) {
                    item = PrefetchCache2.getInstance().getItem(cacheKey, url);
                }
                Logger2.info(TAG, "getResource complete resUrl=" + url + " exist=" + exist + " data.length=" + (item != null ? item.data.length : 0));
                PrefetchManager2.PrefetchResponse response = null;
                if (item != null) {
                    response = new PrefetchManager2.PrefetchResponse(item.data, item.desc.from, null, "", "");
                }

                // Only a true miss (no item) with async download enabled triggers a download.
                // Every other case reports at once, possibly with null.
                if (response == null && enableAsyncDownload) {
                    // 本地资源不存在，异步下载资源
                    PrefetchResources.Resource resource = new PrefetchResources.Resource();
                    resource.url = url;
                    String from = PrefetchScene.asyncCache.name();
                    ResourceDownloader downloader = ResourceDownloader.getInstance(PkgSdkManager.getAppContext());
                    // The resource carries only its URL. Saving and reporting happen in
                    // onAsyncDownloadFinish on whatever thread the downloader calls back on.
                    downloader.downloadResAsync(resource, downloader.getNetWorkerHandler(), from, networkResponse -> onAsyncDownloadFinish(url, resource, from, resultCallback, networkResponse));
                } else {
                    resultCallback.onReceiveValue(response);
                }

                // Debug-only toast, posted to the main looper because Toast needs a thread with a
                // Looper and this task may run on a worker.
                if (exist && HashUtils.isDebugMode()) {
                    final String msg = "getResource 包管理sdk命中资源" + url;
                    new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
                }
            }

            // A null network response is reported as null, which ResourceCallback replaces with an
            // empty response, and nothing is saved.
            private static void onAsyncDownloadFinish(String url, PrefetchResources.Resource resource,
                                                      String from,
                                                      ValueCallback<PrefetchManager2.PrefetchResponse> resultCallback,
                                                      NetworkResponse2 networkResponse) {
                PrefetchManager2.PrefetchResponse response = null;
                if (networkResponse != null) {
                    response = new PrefetchManager2.PrefetchResponse("", "", networkResponse);
                    Logger2.info(TAG, "getResource async download complete resUrl=" + url + " statusCode=" + networkResponse.getStatusCode());
                    // The response is persisted through ResourceFileCache with the asyncCache
                    // scene, so a later prefetch call for the same URL can hit the cache.
                    ResourceFileCache.saveResource(networkResponse, resource, from);
                }
                resultCallback.onReceiveValue(response);
            }

            private static void showToast(String msg) {
                Toast.makeText(PkgSdkManager.getAppContext(), msg, Toast.LENGTH_LONG).show();
            }
        };

        // On the main thread the cache read is moved to the dispatcher so that disk I/O does not
        // block it. On other threads it runs inline, and any exception is logged instead of being
        // propagated.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            ThreadDispatcher.submit(getCacheTask);
        } else {
            try {
                getCacheTask.run();
            } catch (Exception e) {
                Logger2.error(TAG, "getResource run error e=" + e);
            }
        }
    }

    /**
     * Refreshes one resource in the background. A local manifest that is newer than the configured
     * update age stops the refresh. Otherwise a fresh manifest is downloaded and the resource is
     * re-cached through requestManifestResourcePipeline, with no caller callback.
     */
    @Override
    public void saveData(final String pageUrl, final String resUrl) {
        boolean enableUseResourceCache = PkgSdkManager.getDataSource().isResourceCacheEnabled();
        if (!enableUseResourceCache) {
            Logger2.info(TAG, "updateResource resUrl=" + resUrl + "enableResourceCache=" + enableUseResourceCache);
            return;
        }
        String manifestUrl = PkgUtils.toManifestUrl(pageUrl);
        Logger2.info(TAG, "updateResource 开始 manifestUrl=" + manifestUrl + " resUrl=" + resUrl + " pageUrl=" + pageUrl);

        // The load that follows uses loadManifestWithCache with no download, no memory cache and
        // coldCache=false, so it always reads disk on a dispatcher thread and never fills
        // manifestCache.
        String from = PrefetchScene.asyncUpdate.name();

        //1. fetch manifest
        loadManifestWithCache(manifestUrl, false, false, from, new ValueCallback<ManifestResult>() {
            @Override
            public void onReceiveValue(@NonNull ManifestResult manifestResult) {
                Logger2.info(TAG, "updateResource 本地manifest加载完成，localExists=" + manifestResult.localExists + " downloadTS=" + manifestResult.downloadTS + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                // 2. 本地manifest加载完成
                if (manifestResult.localExists &&
                        manifestResult.downloadTS != null) {
                    // a. 本地manifest存在
                    long updateAge = PkgSdkManager.getDataSource().getUpdateAge(manifestUrl);
                    // updateAge is in seconds and downloadTS in milliseconds. Example:
                    // updateAge=300 gives 300000 ms; a manifest downloaded 120 s ago is skipped,
                    // one downloaded 400 s ago is refreshed. A missing local manifest or timestamp
                    // always refreshes.
                    if (System.currentTimeMillis() - manifestResult.downloadTS < (updateAge * 1000)) {
                        Logger2.info(TAG, "updateResource 无需更新资源，updateAge=" + updateAge + " manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                        return;
                    }
                    // b. manifest存在并且已经过期
                }
                Logger2.info(TAG, "updateResource 开启manifest和资源请求校验流程。manifestUrl=" + manifestUrl + " resUrl=" + resUrl);
                // callback is null, so only the resource download and storage inside the pipeline
                // have any effect. Manifest failures and cache hits end silently.
                requestManifestResourcePipeline(manifestUrl, resUrl,
                        new AbsNetworkSyncHandler() {
                            // Runs the request on the current thread with the default network
                            // handler and passes the response, possibly null, to the callback.
                            private static void deliverSync(NetworkRequest2 request, NetworkCallback callback) {
                                NetworkResponse2 response = NetworkUtils2.executeWithClient(request, AbsNetworkHandler.DefaultNetworkHandler.getInstance());
                                if (callback != null) {
                                    callback.onNetworkFinish(response);
                                }
                            }

                            @Override
                            public void requestAsync(@NonNull NetworkRequest2 requestConst, NetworkCallback callback) {
                                // Makes the synchronous client asynchronous by moving each request
                                // to a dispatcher thread.
                                ThreadDispatcher.execute(() -> deliverSync(requestConst, callback));
                            }
                        }, from, null);
            }
        }, false);
    }

    /**
     * Drops the page's manifest from memory so that the next load goes to disk or server. When
     * offline manifests and pre-download are both enabled, it also starts an offline manifest
     * fetch whose result is passed to ManifestPrefetcher.
     */
    @Override
    public synchronized void clearResourceCache(String pageUrl) {
        String manifestUrl = PkgUtils.toManifestUrl(pageUrl);
        Logger2.info(TAG, "pageEnd manifestUrl=" + manifestUrl + " pageUrl=" + pageUrl);
        if (!TextUtils.isEmpty(manifestUrl)) {
            // Only the memory tier is cleared. Disk copies and cached resources are left
            // untouched.
            manifestCache.remove(manifestUrl);
        }

        boolean enableOfflineManifest = PkgSdkManager.getDataSource().isOfflineManifestEnabled();
        if (enableOfflineManifest) {
            boolean enablePreDownloadResourceInFullOffline = PkgSdkManager.getDataSource().isPreDownloadResourceInFullOfflineEnabled();
            if (enablePreDownloadResourceInFullOffline) {
                // An empty parameter map is passed. The list returned by the fetch goes to
                // reportPageResources.
                ManifestFetcher.fetchOfflineManifests(new HashMap(), r -> reportPageResources(r));
            }
        }
    }

    /**
     * Hands the fetched offline manifests to ManifestPrefetcher for preparation.
     */
    private static void reportPageResources(List r) {
        ManifestPrefetcher.getInstance().prepareOfflineManifest(r);
    }

    /**
     * Checks whether a resource id, with its query stripped by PkgUtils, appears in the package-id
     * JSON array from the data source. It returns true only when that match exists and the
     * resource cache switch is on.
     */
    @Override
    public boolean hasData(final String resourceId) {
        boolean exist = false;
        String key = PkgUtils.stripQuery(resourceId);
        String pkgIdsString = PkgSdkManager.getDataSource().getResourcePkgIds();
        boolean enableResourceCache = PkgSdkManager.getDataSource().isResourceCacheEnabled();
        try {
            // A parse failure is caught and printed, leaving exist false. Example: ids ["a","b"]
            // with key "b" give true, provided the cache switch is on. A malformed string gives
            // false.
            JSONArray pkgIds = JSONArray.parseArray(pkgIdsString);
            exist = pkgIds != null && pkgIds.contains(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The switch is read before parsing but applied last, so a disabled cache gives false even
        // for a listed id.
        return enableResourceCache && exist;
    }

    /**
     * Removes one cached resource, on a dispatcher thread, by looking up the cache key recorded in
     * its metadata. The data-source flag, which defaults to true, can turn this off.
     */
    @Override
    public void clearCache(final String resUrl) {
        boolean enableClearResource = PkgSdkManager.getDataSource().getBoolean("enable_clear_cache", true);
        Logger2.info(TAG, "clearResourceCache=" + enableClearResource);
        if (!enableClearResource) {
            return;
        }
        ThreadDispatcher.submit(new Runnable() {
            @Override
            public void run() {
                // A URL with no stored metadata has no known key, so nothing is cleared.
                ResourceDesc desc = ResourceMetaCache.getInstance().readResourceMeta(resUrl);
                if (desc != null) {
                    PrefetchCache2.getInstance().clearCache(desc.cacheKey);
                }
            }
        });
    }

    /**
     * Clears every cached resource and flushes ManifestCacheManager. manifestCache and sessionMap
     * in this class are not touched.
     */
    @Override
    public void clearForTest() {
        PrefetchCache2.getInstance().clearAll();
        ManifestCacheManager.getInstance().flush();
    }

    /**
     * Delegates the fallback URL request to ResSysFallbackHelper, which delivers the text to the
     * callback.
     */
    @Override
    public void getManifest(@NonNull final String url, @NonNull final ValueCallback<String> callback) {
        ResSysFallbackHelper.requestFallbackUrl(url, callback);
    }

    /**
     * Returns true when ResSysFallbackHelper classifies the code and content as a system error.
     */
    @Override
    public boolean checkStatus(int code, String content) {
        return ResSysFallbackHelper.isSysErrorCode(code, content);
    }

    /**
     * Wraps a caller's callback so that each result is delivered and then reported: it converts
     * null into an empty response, logs whether a body was returned, optionally toasts in debug
     * builds, and reports latency and source through ResourceReporter.
     */
    public static class ResourceCallback implements ValueCallback<PrefetchManager2.PrefetchResponse> {

        final ValueCallback<PrefetchManager2.PrefetchResponse> callback;
        final String pageName;
        final PrefetchInfo reporter;
        final boolean reportEnabled;
        /**
         * Set by getResourceNewPipeline from the manifest's source tag before any result arrives.
         * On the prefetch path it stays at its default 0.
         */
        public int sourceType;
        /**
         * 资源开始请求的时间戳
         */
        final long startTimeMs;

        /**
         * Note the argument order (callback, reporter, pageName), which differs from the
         * four-argument form. Reporting toasts are off.
         */
        public ResourceCallback(ValueCallback<PrefetchManager2.PrefetchResponse> callback, PrefetchInfo reporter, String pageName) {
            this(callback, pageName, reporter, false);
        }

        public ResourceCallback(ValueCallback<PrefetchManager2.PrefetchResponse> callback, String pageName, PrefetchInfo reporter, boolean reportEnabled) {
            this.callback = callback;
            this.pageName = pageName;
            this.reporter = reporter;
            this.reportEnabled = reportEnabled;
            // Uses elapsedRealtime, which is monotonic and unaffected by wall-clock changes, as
            // the start point of the reported latency.
            this.startTimeMs = SystemClock.elapsedRealtime();
        }

        @Override
        public void onReceiveValue(PrefetchManager2.PrefetchResponse response) {
            reportResult(response);
        }

        /**
         * Delivers the response and then reports it. The reported duration is the time from
         * construction to this call, measured before the delegate runs, so it excludes the
         * delegate's own work.
         */
        public void reportResult(PrefetchManager2.PrefetchResponse response) {
            // Taken before the delegate is called. Example: construction at 1000 ms and
            // reportResult at 1250 ms report 250 ms.
            long startTime = SystemClock.elapsedRealtime();
            if (callback != null) {
                if (response == null) {
                    // A null result is replaced with an empty PrefetchResponse only when there is
                    // a delegate. The caller then always receives a non-null object.
                    response = new PrefetchManager2.PrefetchResponse();
                }
                callback.onReceiveValue(response);
            }

            PrefetchManager2.PrefetchResponse result = response;
            String pageName = PkgUtils.simplifyUrl(this.pageName);
            // A null body marks a miss, and the log message then uses the "not hit" wording. The
            // page name is shortened by PkgUtils.simplifyUrl first.
            String msg = ("getResource 包管理sdk" + (result.getBody() == null ? "未" : "") + "命中资源" + pageName);
            Logger2.debug(TAG, msg);
            // Toasts appear only when reporting is enabled and in debug mode, posted to the main
            // looper because this method may run on a worker thread.
            if (reportEnabled && HashUtils.isDebugMode()) {
                new Handler(Looper.getMainLooper()).post(() -> showToast(msg));
            }

            // The shortened page name, the optional reporter, the measured latency and the source
            // tag are passed on, so the reported source stays 0 unless the pipeline set it.
            ResourceReporter.reportResourceResult(result, pageName, reporter, startTime - startTimeMs, sourceType);
        }

        private static void showToast(String msg) {
            Toast.makeText(PkgSdkManager.getAppContext(), msg, Toast.LENGTH_LONG).show();
        }
    }
}
