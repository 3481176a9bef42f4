/*
 * Fetches manifests (JSON that lists resources to prefetch), parses them into PrefetchManifest,
 * stores the raw text in PkgManifestCacheManager with a computed expiry, and starts resource
 * prefetching through PrefetchResourceCache. Manifests come from three sources: a configured JSON
 * list of URLs, resource-platform results delivered to setup or push callbacks, and direct fetch
 * calls. Most work is handed to ThreadDispatcher, so callbacks run off the calling thread.
 * Platform results are cached either at once or only after sync resources report back, depending
 * on whether compatible resources are already cached.
 */
package me.ele.pkg_sdk.cache;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.cache.resolve.LazyResolver;
import me.ele.pkg_sdk.cache.resolve.MemoryCacheResolver;
import me.ele.pkg_sdk.cache.resolve.UriCacheResolver;
import me.ele.pkg_sdk.config.ManifestConfig;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.manifest.ManifestHeaderConfig;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.pkg_sdk.model.OfflineModel;
import me.ele.pkg_sdk.model.PrefetchManifest;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.model.ResPlatformModel;
import me.ele.pkg_sdk.prefetch_resources.PrefetchResourceCache;
import me.ele.pkg_sdk.resplatform.ManifestMtopFetcher;
import me.ele.pkg_sdk.resplatform.VersionComparator;
import me.ele.pkg_sdk.resplatform.sync.ResourceSyncRunnable;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.util.PkgLog;

public class ManifestPrefetcher {
    private static final String TAG = "me.ele.pkg_sdk.f.e";
    /**
     * Resolvers for URLs that are being resolved right now, kept apart for local and remote reads;
     * each entry lives only for the length of one getManifestResult call.
     */
    private final Map<String, LazyResolver> localLoaders = new HashMap<>();
    private final Map<String, LazyResolver> remoteLoaders = new HashMap<>();
    private final ManifestConfig config = PkgSdk.getDelegate();

    /**
     * The last config string handed to the prefetch task, so an unchanged config is not fetched
     * again.
     */
    private String currentManifestConfig = "";
    private volatile boolean setupDone = false;

    private static class InstanceHolder {
        private static final ManifestPrefetcher INSTANCE = new ManifestPrefetcher();
    }

    @NonNull
    public static ManifestPrefetcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Both the manifest cache switch and the prefetch switch must be on. The config is recorded
     * before the task runs, so the same string is skipped later even if that prefetch failed.
     */
    public void applyPrefetchConfig() {
        PkgLog.logVerbose(TAG, "manifestPrefetchConfig");
        if (!config.isManifestCacheEnabled() || !config.isManifestPrefetchEnabled()) {
            return;
        }

        final String prefetchConfig = config.getManifestPrefetches();
        if (TextUtils.isEmpty(prefetchConfig) || prefetchConfig.equals(currentManifestConfig)) {
            return;
        }

        currentManifestConfig = prefetchConfig;
        PkgLog.logVerbose(TAG, "manifestPrefetch mCurrentManifestPrefetchConfig=" + currentManifestConfig);

        ThreadDispatcher.submit(new Runnable() {
            @Override
            public void run() {
                performManifestPrefetch(prefetchConfig);
            }
        });
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON for PrefetchManifest, and
     * callers treat null as a parse failure.
     */
    public static PrefetchManifest parseManifest(String rawManifest) {
        PrefetchManifest manifest = null;
        try {
            manifest = JSONObject.parseObject(rawManifest, PrefetchManifest.class);
        } catch (Exception e) {
            PkgLog.logError(TAG, "parseObject" + CacheKeyUtils.getStackTrace(e));
        }
        return manifest;
    }

    /**
     * Expiry rule: with neither expires nor maxAge, it is now plus the delegate default in
     * seconds; otherwise it is the earlier of the expires date and now plus maxAge. For example,
     * maxAge 600 with no expires gives expiresTS Long.MAX_VALUE, so expiredTS = now + 600000.
     */
    private static void cacheManifest(Uri url, PrefetchManifest manifest, String rawManifest, long downloadTS, PkgManifestCacheManager manifestCache) {
        if (manifest == null || url == null || rawManifest == null || manifestCache == null) {
            return;
        }
        long expiredTS;
        if (manifest.expires == null && manifest.maxAge == null) {
            long cacheDefaultMaxAge = PkgSdk.getDelegate().getManifestCacheDefaultMaxAge();
            expiredTS = System.currentTimeMillis() + cacheDefaultMaxAge * 1000;
        } else {
            Date expires = CacheKeyUtils.parseDate(manifest.expires);
            // An expires value that does not parse counts as no limit, leaving maxAge to decide.
            long expiresTS = (expires == null) ? Long.MAX_VALUE : expires.getTime();

            int maxAgeInSec = (manifest.maxAge == null) ? Integer.MAX_VALUE : manifest.maxAge.intValue();
            // The 1000L keeps the product in long, so a missing maxAge (Integer.MAX_VALUE seconds)
            // does not overflow int.
            long maxAgeTS = System.currentTimeMillis() + maxAgeInSec * 1000L;

            expiredTS = Math.min(expiresTS, maxAgeTS);
        }

        PkgLog.logVerbose(TAG, "cacheManifest uri=" + url + " expiredTimestamp=" + expiredTS + " downloadTimestamp=" + downloadTS);
        manifestCache.putEntry(url.toString(), rawManifest, expiredTS, downloadTS);
    }

    /**
     * The config is read as a JSON array of URL strings, fetched one after another on the
     * dispatcher thread. The try surrounds the whole loop, so an exception on one URL stops the
     * rest.
     */
    private void performManifestPrefetch(String prefetchConfig) {
        try {
            JSONArray urls = JSONArray.parseArray(prefetchConfig);

            String loadType = PrefetchScene.appLaunch.name();
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.getString(i);
                PkgLog.logVerbose(TAG, "performManifestPrefetch url=" + url);

                PrefetchResult prefetchResult = fetchManifest(url, loadType);
                if (prefetchResult.manifest != null && prefetchResult.manifest.prefetchResources != null) {
                    // Only the sync resource list is prefetched here; async resources are
                    // prefetched only in the push scene of prefetchManifests.
                    PrefetchResourceCache.getInstance().prefetch(prefetchResult.manifest.prefetchResources.sync, loadType);
                }
            }
        } catch (Throwable e) {
            PkgLog.logError(TAG, "Manifest prefetch failed: " + e.toString());
        }
    }

    /**
     * Runs at most once per instance. Later calls only log. Nothing is requested unless the
     * delegate enables the resource-platform (Mtop) path.
     */
    public void setupManifestPrefetch() {
        if (setupDone) {
            PkgLog.logVerbose(TAG, "has manifestPrefetchSetup");
            return;
        }
        setupDone = true;
        PkgLog.logVerbose(TAG, "manifestPrefetchSetup");

        boolean manifestUseMtop = PkgSdk.getDelegate().isManifestUseMtop();
        if (manifestUseMtop) {
            Map<String, Object> params = new HashMap<>();
            params.put("load_way", 1);
            params.put("rsc_type", 1);

            // The first callback receives platform manifest models to prefetch; the second
            // receives offline models to check against local manifests.
            ManifestMtopFetcher.prefetchManifests(params, this::prefetchAppLaunch, this::syncAppLaunchManifests);
        }
    }

    private void prefetchAppLaunch(List<ResPlatformModel> models) {
        prefetchManifests(models, PrefetchScene.appLaunch);
    }

    private void syncAppLaunchManifests(List<OfflineModel> offlineModels) {
        cacheOfflineManifests(offlineModels);
    }

    /**
     * Push-triggered counterpart of setup. Results are tagged PrefetchScene.push, which also
     * prefetches async resources.
     */
    public void syncManifestAccs(Map<String, Object> params) {
        PkgLog.logVerbose(TAG, "manifestAccsSync");
        boolean manifestUseMtop = PkgSdk.getDelegate().isManifestUseMtop();
        if (manifestUseMtop) {
            ManifestMtopFetcher.prefetchManifests(params, this::prefetchPush, this::syncPushManifests);
        }
    }

    private void prefetchPush(List<ResPlatformModel> models) {
        prefetchManifests(models, PrefetchScene.push);
    }

    private void syncPushManifests(List<OfflineModel> offlines) {
        cacheOfflineManifests(offlines);
    }

    /**
     * Needs the offline switch and a non-null list; the per-model checks run on the dispatcher
     * thread.
     */
    public void cacheOfflineManifests(final List<OfflineModel> offlineModels) {
        if (!PkgSdk.getDelegate().isRscOfflineEnabled()) {
            PkgLog.logVerbose(TAG, "offlineManifest: offline enable false");
            return;
        }
        if (offlineModels == null) {
            PkgLog.logVerbose(TAG, "offlineManifest: offlineModels is null");
            return;
        }
        ThreadDispatcher.submit(() -> checkOfflineModels(offlineModels));
    }

    /**
     * Collects only URLs whose locally resolved manifest has the same version as the offline
     * model, skipping null models, empty URLs and missing local manifests. handleOffline is called
     * only when at least one URL matched.
     */
    private static void checkOfflineModels(List<OfflineModel> offlineModels) {
        JSONArray urls = new JSONArray();
        for (OfflineModel offlineModel : offlineModels) {
            if (offlineModel == null) {
                PkgLog.logVerbose(TAG, "offlineManifest: offlineModel is null");
                continue;
            }
            if (TextUtils.isEmpty(offlineModel.url)) {
                PkgLog.logVerbose(TAG, "offlineManifest: url is empty");
                continue;
            }
            UriCacheResolver loader = new UriCacheResolver(offlineModel.url);
            ManifestResult localManifestResult = loader.getResult();
            PrefetchManifest localManifest = (localManifestResult != null) ? localManifestResult.manifestModel : null;
            if (localManifest == null) {
                PkgLog.logVerbose(TAG, "offlineManifest: local not exist");
                continue;
            }
            // TextUtils.equals treats two nulls as equal, so a local manifest with no version
            // matches an offline model with no version.
            if (!TextUtils.equals(localManifest.version, offlineModel.manifestVersion)) {
                PkgLog.logVerbose(TAG, "offlineManifest: local version not equals");
                continue;
            }
            urls.add(offlineModel.url);
        }
        if (!urls.isEmpty()) {
            PkgLog.logVerbose(TAG, "offlineManifest:" + urls);
            ResourceSyncRunnable.handleOffline(urls);
        }
    }

    /**
     * Each model is processed on one dispatcher task. Models are skipped without a report when
     * null, not of resource type 1, without manifest text, or not registered. A parse failure is
     * reported as a failed request with errorCode "2".
     */
    private void prefetchManifests(final List<ResPlatformModel> manifestList, final PrefetchScene loadScene) {
        if (manifestList == null) return;

        final PkgManifestCacheManager manifestCache = PkgManifestCacheManager.getInstance();
        final String loadType = loadScene.name();

        ThreadDispatcher.submit(new Runnable() {
            @Override
            public void run() {
                for (ResPlatformModel platformModel : manifestList) {
                    if (platformModel == null ||
                            platformModel.resourceType != 1 ||
                            TextUtils.isEmpty(platformModel.manifest) ||
                            manifestCache == null) {
                        continue;
                    }

                    try {
                        // 只有注册的 manifest url 才会被处理
                        if (!PkgSdk.getDelegate().isRegisteredManifest(platformModel.url)) {
                            continue;
                        }

                        String errorCode = "";
                        PrefetchManifest manifest = parseManifest(platformModel.manifest);
                        if (manifest == null) {
                            errorCode = "2";
                        } else {
                            final long downloadTS = System.currentTimeMillis();

                            // Decides when the manifest is cached: at once when compatible
                            // resources are missing, or through the callback handed to
                            // prefetchWithCallback when they are present.
                            boolean resExist = isCompatibleResourceCached(manifest, platformModel);
                            PkgLog.logVerbose(TAG, "atomManifestAndRes:" + resExist);

                            // 兼容资源已缓存时，等同步资源预取回调后再缓存 manifest，否则立即缓存
                            ValueCallback<PrefetchResources.Resource> cacheResourceCallback = resource -> cacheResource(platformModel, manifest, downloadTS, manifestCache, resource);

                            if (!resExist) {
                                // Caches the manifest right away; the null resource is ignored by
                                // cacheResource.
                                cacheResourceCallback.onReceiveValue(null);
                            }
                            if (manifest.prefetchResources != null) {
                                // The callback is passed only when resExist is true, so in that
                                // case the manifest is cached only when PrefetchResourceCache
                                // invokes it.
                                PrefetchResourceCache.getInstance().prefetchWithCallback(manifest.prefetchResources.sync, loadType, resExist ? cacheResourceCallback : null);
                                if (PrefetchScene.push == loadScene) {
                                    PrefetchResourceCache.getInstance().prefetch(manifest.prefetchResources.async, loadType);
                                }
                            }
                        }
                        reportManifestPrefetch(platformModel.url, loadType, TextUtils.isEmpty(errorCode));
                    } catch (Throwable e) {
                        PkgLog.logError(TAG, "Manifest prefetch failed: " + e);
                    }
                }
            }

            // Parses the platform URL and stores the raw manifest text with the download time
            // taken before resource prefetching began.
            private void cacheResource(ResPlatformModel platformModel, PrefetchManifest manifest, long downloadTS, PkgManifestCacheManager manifestCache, PrefetchResources.Resource resource) {
                Uri url = Uri.parse(platformModel.url);
                cacheManifest(url, manifest, platformModel.manifest, downloadTS, manifestCache);
            }
        });
    }

    /**
     * Returns true only when the new manifest declares compatRscMinVer, a cached manifest exists
     * for the URL and lists a resource for it, VersionComparator reports the cached rscVersion as
     * the same as or newer than compatRscMinVer, and the resource item exists in
     * PrefetchResourceCache.
     */
    private boolean isCompatibleResourceCached(PrefetchManifest manifest, ResPlatformModel platformModel) {
        PkgManifestCacheManager manifestCache = PkgManifestCacheManager.getInstance();
        if (manifestCache == null || TextUtils.isEmpty(manifest.compatRscMinVer)) {
            return false;
        }
        Pair<String, Long> cacheEntry = manifestCache.getCacheEntry(Uri.parse(platformModel.url));
        if (cacheEntry == null || TextUtils.isEmpty(cacheEntry.first)) {
            return false;
        }

        PrefetchManifest cachedManifest = parseManifest(cacheEntry.first);
        PrefetchResources.Resource cachedRes = cachedManifest.findRes(platformModel.url);
        if (cachedRes == null) {
            return false;
        }

        boolean resOk = VersionComparator.isSameVersion(manifest.compatRscMinVer, cachedRes.rscVersion)
                || VersionComparator.isNewerVersion(manifest.compatRscMinVer, cachedRes.rscVersion);
        return resOk
                && PrefetchResourceCache
                .getInstance()
                .existItem(cachedRes.getCacheKey());
    }

    @NonNull
    public void fetchManifestAsync(String url, ValueCallback<PrefetchResult> callback, String type) {
        ThreadDispatcher.submit(new Runnable() {
            @Override
            public void run() {
                PrefetchResult prefetchResult = fetchManifest(url, type);
                if (callback != null) {
                    callback.onReceiveValue(prefetchResult);
                }
            }
        });
    }

    @NonNull
    public PrefetchResult fetchManifest(String url, String loadWay) {
        Uri uri = Uri.parse(url);

        Pair<ResourceSource, String> pair = UrlResolver.resolveUrl(uri);
        ResourceSource source = pair.first;
        String rawManifest = pair.second;

        PrefetchManifest manifest = null;
        String errorCode = "";
        String errorMessage = "";
        // Taken after resolveUrl returns, so it marks when the download finished.
        long downloadTS = System.currentTimeMillis();
        if (rawManifest == null) {
            errorCode = (source == ResourceSource.ResPlatform) ? "RES_SYS_CLIENT_ERROR" : "1";
            errorMessage = "manifest download failed";
        } else {
            manifest = parseManifest(rawManifest);
            if (manifest == null) {
                errorCode = (source == ResourceSource.ResPlatform) ? "RES_SYS_CLIENT_ERROR" : "2";
                errorMessage = "manifest parse failed";
            } else {
                // Store into cache on success.
                PkgManifestCacheManager manifestCache = PkgManifestCacheManager.getInstance();
                if (manifestCache != null) {
                    cacheManifest(uri, manifest, rawManifest, downloadTS, manifestCache);
                }
            }
        }
        reportManifestPrefetch(url, loadWay, TextUtils.isEmpty(errorCode));
        return new PrefetchResult(manifest, errorCode, errorMessage, downloadTS);
    }

    @NonNull
    public ManifestResult getManifestResult(@NonNull String url, String type, boolean isLocal) {
        Map<String, LazyResolver> loaders = isLocal ? localLoaders : remoteLoaders;
        LazyResolver loader;
        synchronized (loaders) {
            loader = loaders.containsKey(url) ? loaders.get(url) : null;
        }

        ManifestResult result;
        if (loader == null) {
            // resolve url
            loader = isLocal ? new UriCacheResolver(url) : new MemoryCacheResolver(url, type);

            synchronized (loaders) {
                loaders.put(url, loader);
            }
            result = loader.getResult();
            synchronized (loaders) {
                loaders.remove(url);
            }
        } else {
            result = loader.getResult();
        }
        return result;
    }

    /**
     * Reports only when the SDK is initialized and the download-report switch is on. Any exception
     * is swallowed, so reporting cannot break a fetch.
     */
    private void reportManifestPrefetch(String url, String type, boolean requestSuccess) {
        try {
            if (!PkgSdk.isInitialized() || !TempSwitches2.isReportDownloadResourceEnabled()) {
                return;
            }
            MonitorReporter monitor = PkgSdk.getConfig().getStatistics();
            if (monitor != null) {
                HashMap<String, String> dimens = new HashMap<>();
                dimens.put("manifestUrl", url);
                dimens.put("requestFinish", requestSuccess ? "1" : "0");
                dimens.put("requestType", type);
                HashMap<String, Number> values = new HashMap<>();
                values.put("requestFinishRate", requestSuccess ? 1 : 0);
                HashMap<String, Object> extras = new HashMap<>();
                monitor.report("PKG_SDK", "manifestPrefetch", dimens, values, extras, 4);
            }
        } catch (Exception ignored) {
        }

    }

    public static class UrlResolver {
        private UrlResolver() {
        }

        /**
         * 解析url获取manifest原始内容; 已注册的先从资源平台获取，否则走网络请求
         *
         * @param url uri to fetch
         * @return 来源与 manifest 原始内容
         */
        @NonNull
        public static Pair<ResourceSource, String> resolveUrl(@NonNull Uri url) {
            // Registered manifests are first loaded from ResPlatform.
            if (PkgSdk.getDelegate().isRegisteredManifest(url.toString())) {
                // A ResPlatform result whose content is null is returned as is; fetchManifest then
                // treats it as a failed download.
                Pair<Boolean, String> cacheResult = ManifestMtopFetcher.fetchManifest(url.toString());
                // Fall back to a network request when the first flag is set.
                if (!cacheResult.first) {
                    return new Pair<>(ResourceSource.ResPlatform, cacheResult.second);
                }
            }

            // The network request adds the wh_ttid=native and pha=true query parameters to the URL
            // and sends the headers built below. The result is tagged ResAir.
            String rawManifest = NetworkUtils2.getStringFromUrl(
                    url.buildUpon()
                            .appendQueryParameter("wh_ttid", "native")
                            .appendQueryParameter("pha", "true").build().toString(),
                    buildRequestHeaders(url.toString()));
            return new Pair<>(ResourceSource.ResAir, rawManifest);
        }

        /**
         * User-agent and Accept are set first. With the header switch on, extra headers from
         * ManifestHeaderConfig are put afterwards, so an extra key with the same spelling replaces
         * a default. Entries with a null key or value are skipped.
         */
        private static Map<String, String> buildRequestHeaders(String url) {
            Map<String, String> headers = new HashMap<>();
            headers.put("user-agent", CacheKeyUtils.getUserAgent());
            headers.put("Accept", getAcceptHeader());

            if (TempSwitches2.isManifestRequestHeadersEnabled()) {
                String rscMfExtRsps = ManifestHeaderConfig.getRequestHeaders(url);
                JSONObject additionalHeaders = CacheKeyUtils.parseJsonObject(rscMfExtRsps);
                if (additionalHeaders != null) {
                    PkgLog.logError(TAG, "additional request headers: " + additionalHeaders.toJSONString());
                    for (Map.Entry<String, Object> entry : additionalHeaders.entrySet()) {
                        if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                            headers.put(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
            }
            return headers;
        }

        private static String getAcceptHeader() {
            String configValue = PkgSdk.getDelegate().getConfigValue("__accept_header__");
            // Any non-null config value, even an empty string, replaces the default Accept value.
            return configValue != null ? configValue : "application/x-pha-manifest+json,text/html;q=0.8";
        }
    }

    /**
     * Immutable result of fetchManifest: manifest is null on failure, errorCode is empty on
     * success, and timestamp is the download time used for caching.
     */
    public static class PrefetchResult {
        public final PrefetchManifest manifest;
        public final String errorCode;
        public final String errorMessage;
        public final long timestamp;

        public PrefetchResult(PrefetchManifest manifest, String errorCode, String errorMessage, long timestamp) {
            this.manifest = manifest;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.timestamp = timestamp;
        }
    }
}
