/*
 * Fetches PHA-style manifests, caches them with a computed expiry, and starts prefetching the
 * resources they list, from three entry points: app launch setup, pushed manifest lists and a
 * configured list of URLs. Launch and push lists arrive through ManifestFetcher.prefetchManifests,
 * which hands resource-platform models to prefetchResources and offline models to
 * prepareOfflineManifest. The configured URL list and fetchManifest both go through loadManifest,
 * which resolves content via UriResolver, parses it with parseManifest, stores it with
 * cacheManifest and reports the outcome. Work is pushed to ThreadDispatcher, and the shared state
 * is the singleton's loader maps, the last applied config string and the one-time setup flag.
 */
package me.ele.pkg_sdk.manifest;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.config.PrefetchConfigStore;
import me.ele.pkg_sdk.thread.ThreadDispatcher;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.pkg_sdk.util.NetworkUtils2;
import me.ele.pkg_sdk.manifest.loader.BaseManifestLoader;
import me.ele.pkg_sdk.manifest.loader.CacheManifestLoader;
import me.ele.pkg_sdk.manifest.loader.ServerManifestLoader;
import me.ele.pkg_sdk.model.OfflineModel;
import me.ele.pkg_sdk.model.PrefetchConfig2;
import me.ele.pkg_sdk.model.PrefetchResources;
import me.ele.pkg_sdk.model.ResPlatformModel;
import me.ele.pkg_sdk.monitor.MonitorReporter;
import me.ele.pkg_sdk.monitor.PrefetchScene;
import me.ele.pkg_sdk.prefetch_resources.PrefetchCache2;
import me.ele.pkg_sdk.resplatform.ManifestFetcher;
import me.ele.pkg_sdk.resplatform.VersionComparator;
import me.ele.pkg_sdk.resplatform.sync.ResourceSyncRunnable;

/**
 * Every method first asks AndroidInstantRuntime whether its id is supported and, if so, forwards
 * the call and its arguments to the IpChange dispatcher instead of running the body below.
 */
public class ManifestPrefetcher {
    private static transient IpChange $ipChange;
    private static final String TAG;
    /**
     * In-flight loaders keyed by URL, used by obtainManifestLoader; each map is also its own lock.
     */
    private final Map<String, BaseManifestLoader> networkTasks = new HashMap<>();
    private final Map<String, BaseManifestLoader> localTasks = new HashMap<>();
    private final PrefetchConfigStore config = PkgSdkManager.getDataSource();
    /**
     * Last manifest prefetch config that prefetchByConfig acted on; an unchanged config string
     * does not start another prefetch.
     */
    private String currentManifestConfig = "";
    /**
     * Set on the first setupManifestPrefetch call so that later calls only log.
     */
    private volatile boolean setupDone = false;

    static {
        TAG = "me.ele.pkg_sdk.f.e";
    }

    @NonNull
    public static ManifestPrefetcher getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "143995") ? (ManifestPrefetcher) ipChange.ipc$dispatch("143995", new Object[0]) : SingletonHolder.INSTANCE;
    }

    /**
     * Runs the app-launch prefetch at most once per instance, and only when the data source says
     * manifests go through mtop and launch prefetch is not disabled; otherwise it just logs both
     * flags.
     */
    public void setupManifestPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144018")) {
            ipChange.ipc$dispatch("144018", new Object[]{this});
        } else if (this.setupDone) {
            Logger2.debug(TAG, "has manifestPrefetchSetup");
        } else {
            this.setupDone = true;
            Logger2.debug(TAG, "manifestPrefetchSetup");
            boolean manifestUseMtop = PkgSdkManager.getDataSource().isManifestUseMtop();
            boolean disabled = PkgSdkManager.getDataSource().isLaunchPrefetchDisabled(false);
            if (manifestUseMtop && !disabled) {
                Runnable runnable = new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "144185")) {
                            ipChange.ipc$dispatch("144185", new Object[]{this});
                            return;
                        }
                        // Request parameters for the launch fetch; values are passed through to
                        // ManifestFetcher as they are.
                        Map<String, Object> urlParams = new HashMap<>();
                        urlParams.put("load_way", 1);
                        urlParams.put("rsc_type", 1);
                        // Resource-platform models go to the launch-scene prefetch; offline models
                        // go to the offline manifest check.
                        ManifestFetcher.prefetchManifests(urlParams, list -> onLaunchManifests(list), list -> onLaunchOfflineModels(list));
                    }

                    private void onLaunchManifests(List list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "144177")) {
                            ipChange.ipc$dispatch("144177", new Object[]{this, list});
                            return;
                        }
                        ManifestPrefetcher.this.prefetchResources(list, PrefetchScene.appLaunch);
                    }

                    private void onLaunchOfflineModels(List list) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "144184")) {
                            ipChange.ipc$dispatch("144184", new Object[]{this, list});
                            return;
                        }
                        ManifestPrefetcher.this.prepareOfflineManifest(list);
                    }
                };
                // Defaults to running on ThreadDispatcher; with the config set to false the fetch
                // runs on the calling thread.
                if (PkgSdkManager.getDataSource().getBooleanConfig("manifestPrefetchSetupAsync", true)) {
                    ThreadDispatcher.submit(runnable);
                    Logger2.debug(TAG, "manifestPrefetchSetup async");
                } else {
                    runnable.run();
                }
            } else {
                Logger2.debug(TAG, "disabled app launch prefetch, and manifestUseMtop is " + manifestUseMtop + ", disable is " + disabled);
            }
        }
    }

    /**
     * Same fetch as the launch path, with caller-supplied parameters, but results are treated as
     * the push scene; nothing happens unless mtop manifests are enabled.
     */
    public void syncManifestAccs(Map<String, Object> urlParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144008")) {
            ipChange.ipc$dispatch("144008", new Object[]{this, urlParams});
            return;
        }
        Logger2.debug(TAG, "manifestAccsSync");
        if (PkgSdkManager.getDataSource().isManifestUseMtop()) {
            ManifestFetcher.prefetchManifests(urlParams, list -> handlePushResources(list), list -> handleAccsResources(list));
        }
    }

    private void handlePushResources(List resPlatformModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144000")) {
            ipChange.ipc$dispatch("144000", new Object[]{this, resPlatformModels});
        } else {
            // Push scene also triggers async resource prefetch inside prefetchResources.
            prefetchResources(resPlatformModels, PrefetchScene.push);
        }
    }

    private void handleAccsResources(List offlineModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144003")) {
            ipChange.ipc$dispatch("144003", new Object[]{this, offlineModels});
        } else {
            prepareOfflineManifest(offlineModels);
        }
    }

    /**
     * Gate for offline handling: skipped when offline is disabled or the list is null, otherwise
     * the cache comparison runs off the calling thread.
     */
    public void prepareOfflineManifest(final List<OfflineModel> offlineModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144021")) {
            ipChange.ipc$dispatch("144021", new Object[]{this, offlineModels});
        } else if (!PkgSdkManager.getDataSource().isOfflineEnabled()) {
            Logger2.debug(TAG, "offlineManifest: offline enable false");
        } else if (offlineModels == null) {
            Logger2.debug(TAG, "offlineManifest: offlineModels is null");
        } else {
            ThreadDispatcher.submit(() -> cacheOfflineManifests(offlineModels));
        }
    }

    /**
     * Keeps only the offline models whose locally cached manifest has exactly the version the
     * model names, then passes their URLs to ResourceSyncRunnable in one batch. Null models, empty
     * URLs, missing cache entries and version mismatches are each logged and skipped. For example,
     * a model at version "3" with a cached manifest at "3" is kept, while a cached "2" is dropped.
     */
    private static void cacheOfflineManifests(List<OfflineModel> offlineModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144005")) {
            ipChange.ipc$dispatch("144005", new Object[]{offlineModels});
            return;
        }
        JSONArray urls = new JSONArray();
        for (OfflineModel offlineModel : offlineModels) {
            if (offlineModel == null) {
                Logger2.debug(TAG, "offlineManifest: offlineModel is null");
            } else if (TextUtils.isEmpty(offlineModel.url)) {
                Logger2.debug(TAG, "offlineManifest: url is empty");
            } else {
                // Reads the manifest from local cache only through CacheManifestLoader; a null
                // result or null manifest counts as not cached.
                ManifestResult cache = new CacheManifestLoader(offlineModel.url).resolve(false);
                PrefetchConfig2 prefetchConfig = null;
                if (cache != null) {
                    prefetchConfig = cache.manifestModel;
                }
                if (prefetchConfig == null) {
                    Logger2.debug(TAG, "offlineManifest: local not exist");
                } else if (TextUtils.equals(prefetchConfig.version, offlineModel.manifestVersion)) {
                    urls.add(offlineModel.url);
                } else {
                    Logger2.debug(TAG, "offlineManifest: local version not equals");
                }
            }
        }
        // An empty batch is not handed on, so ResourceSyncRunnable never sees an empty array from
        // here.
        if (!urls.isEmpty()) {
            Logger2.debug(TAG, "offlineManifest:" + urls);
            ResourceSyncRunnable.handleOffline(urls);
        }
    }

    /**
     * Starts a background prefetch of the configured manifest URLs when both manifest prefetch
     * switches are on and the config is non-empty and differs from the last one applied.
     */
    public void prefetchByConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144013")) {
            ipChange.ipc$dispatch("144013", new Object[]{this});
            return;
        }
        Logger2.debug(TAG, "manifestPrefetchConfig");
        if (this.config.isManifestPrefetchEnabled() && this.config.isManifestPrefetchConfigEnabled()) {
            final String manifestConfig = this.config.getManifestPrefetchConfig();
            // only prefetch again when the configured url list changed
            if (!TextUtils.isEmpty(manifestConfig) && !manifestConfig.equals(this.currentManifestConfig)) {
                // Recorded before the task runs, so a failed prefetch for this config is not
                // retried until the config string changes.
                this.currentManifestConfig = manifestConfig;
                Logger2.debug(TAG, "manifestPrefetch mCurrentManifestPrefetchConfig=" + this.currentManifestConfig);
                ThreadDispatcher.submit(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "144145")) {
                            ipChange.ipc$dispatch("144145", new Object[]{this});
                            return;
                        }
                        ManifestPrefetcher.this.performManifestPrefetch(manifestConfig);
                    }
                });
            }
        }
    }

    /**
     * Parses manifest JSON into PrefetchConfig2; any parse exception is logged and turns into
     * null, so callers must check for null rather than catch.
     */
    public static PrefetchConfig2 parseManifest(String manifest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144024")) {
            return (PrefetchConfig2) ipChange.ipc$dispatch("144024", new Object[]{manifest});
        }
        PrefetchConfig2 prefetchConfig = null;
        try {
            prefetchConfig = JSONObject.parseObject(manifest, PrefetchConfig2.class);
        } catch (Exception ex) {
            Logger2.error(TAG, "parseObject" + HashUtils.getStackTraceString(ex));
        }
        return prefetchConfig;
    }

    /**
     * Stores the raw manifest content under the URI string with an expiry time; nothing is stored
     * if any argument is null. With neither expires nor maxAge set, expiry is now plus the
     * configured default max age in seconds. Otherwise a missing or unparseable expires counts as
     * Long.MAX_VALUE and a missing maxAge as Integer.MAX_VALUE seconds, and the earlier bound
     * wins. For example, maxAge 600 with no expires gives now + 600000 ms.
     */
    private static void cacheManifest(Uri uri, PrefetchConfig2 prefetchConfig2, String content, long downloadTimestamp, ManifestCacheManager manifestCacheManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143982")) {
            ipChange.ipc$dispatch("143982", new Object[]{uri, prefetchConfig2, content, Long.valueOf(downloadTimestamp), manifestCacheManager});
        } else if (prefetchConfig2 != null && uri != null && content != null && manifestCacheManager != null) {
            long expiredTimestamp = 0;
            if (prefetchConfig2.expires == null && prefetchConfig2.maxAge == null) {
                expiredTimestamp = System.currentTimeMillis() + (PkgSdkManager.getDataSource().getManifestDefaultMaxAge() * 1000);
            } else {
                long offlineExpiredTimestamp = Long.MAX_VALUE;
                Date expiredDate = HashUtils.parseDate(prefetchConfig2.expires);
                if (expiredDate != null) {
                    offlineExpiredTimestamp = expiredDate.getTime();
                }
                int maxAge = prefetchConfig2.maxAge == null ? Integer.MAX_VALUE : prefetchConfig2.maxAge.intValue();
                // the earlier of the absolute expiry date and now + max-age (seconds)
                expiredTimestamp = Math.min(offlineExpiredTimestamp, System.currentTimeMillis() + maxAge * 1000L);
            }
            // A null enforceCache flag is stored as false.
            boolean enforceCache = false;
            if (prefetchConfig2.enforceCache != null) {
                enforceCache = prefetchConfig2.enforceCache.booleanValue();
            }
            Logger2.debug(TAG, "cacheManifest uri=" + uri + " expiredTimestamp=" + expiredTimestamp + " downloadTimestamp=" + downloadTimestamp);
            manifestCacheManager.putEntry(uri.toString(), content, expiredTimestamp, downloadTimestamp, enforceCache);
        }
    }

    /**
     * Expects the config to be a JSON array of URL strings, such as ["u1","u2"], and for each one
     * loads (and so caches and reports) the manifest, then prefetches its sync resources under the
     * appLaunch scene. One try wraps the whole loop, so the first exception stops the remaining
     * URLs.
     */
    private void performManifestPrefetch(String prefetchConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144026")) {
            ipChange.ipc$dispatch("144026", new Object[]{this, prefetchConfig});
            return;
        }
        try {
            JSONArray urls = JSONArray.parseArray(prefetchConfig);
            String scene = PrefetchScene.appLaunch.name();
            for (int j = 0; j < urls.size(); j++) {
                String url = urls.getString(j);
                Logger2.debug(TAG, "performManifestPrefetch url=" + url);
                PrefetchResult result = loadManifest(url, scene);
                // Resources are prefetched only when the manifest parsed and lists
                // prefetchResources.
                if (!(result.manifest == null || result.manifest.prefetchResources == null)) {
                    PrefetchCache2.getInstance().prefetch(result.manifest.prefetchResources.sync, scene);
                }
            }
        } catch (Throwable t) {
            Logger2.error(TAG, "Manifest prefetch failed: " + t.toString());
        }
    }

    /**
     * Filters the models through the launch blacklist on the calling thread, then on a background
     * thread handles each model that is resource type 1, carries inline manifest text and is
     * enabled on the resource platform. Each such manifest is parsed, cached and has its sync
     * resources prefetched; push scenes also prefetch async resources. A parse failure or
     * exception affects only that model.
     */
    private void prefetchResources(List<ResPlatformModel> resPlatformModels, PrefetchScene scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144122")) {
            ipChange.ipc$dispatch("144122", new Object[]{this, resPlatformModels, scene});
            return;
        }
        if (resPlatformModels == null) {
            return;
        }
        ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
        String request = scene.name();
        final List<ResPlatformModel> filtered = filterLaunchBlacklist(resPlatformModels, scene);
        ThreadDispatcher.submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "144163")) {
                    ipChange.ipc$dispatch("144163", new Object[]{this});
                    return;
                }
                for (ResPlatformModel resPlatformModel : filtered) {
                    if (resPlatformModel != null) {
                        try {
                            if (resPlatformModel.resourceType == 1 && !TextUtils.isEmpty(resPlatformModel.manifest) && cacheManager != null
                                    && PkgSdkManager.getDataSource().isResPlatformEnabled(resPlatformModel.url)) {
                                // Stays empty on success; a non-empty value makes the report below
                                // count as a failure.
                                String cacheResult = "";
                                PrefetchConfig2 prefetchConfig2 = ManifestPrefetcher.parseManifest(resPlatformModel.manifest);
                                if (prefetchConfig2 != null) {
                                    long downloadTimestamp = System.currentTimeMillis();
                                    // True only when the cached copy already satisfies
                                    // compatRscMinVer and its resource is in PrefetchCache2.
                                    boolean compatSuccess = ManifestPrefetcher.this.checkCompatibleCache(prefetchConfig2, resPlatformModel);
                                    Logger2.debug(ManifestPrefetcher.TAG, "atomManifestAndRes:" + compatSuccess);
                                    // caches the manifest once its sync resources are available
                                    ValueCallback<PrefetchResources.Resource> syncSuccessCallback = resource -> cacheSyncedManifest(resPlatformModel,
                                            prefetchConfig2, downloadTimestamp, cacheManager, resource);
                                    // When the cache is not compatible the new manifest is cached
                                    // right away; when it is, caching waits for the sync prefetch
                                    // to deliver through the callback.
                                    if (!compatSuccess) {
                                        syncSuccessCallback.onReceiveValue(null);
                                    }
                                    if (prefetchConfig2.prefetchResources != null) {
                                        // The callback is passed only in the compatible case, so
                                        // the manifest is never cached twice for one model.
                                        PrefetchCache2.getInstance().prefetchInBackground(prefetchConfig2.prefetchResources.sync, request, compatSuccess ? syncSuccessCallback : null);
                                        if (PrefetchScene.push == scene) {
                                            PrefetchCache2.getInstance().prefetch(prefetchConfig2.prefetchResources.async, request);
                                        }
                                    }
                                } else {
                                    // Appending the int gives "2"; only its non-emptiness matters
                                    // to the report.
                                    cacheResult = cacheResult + 2;
                                }
                                ManifestPrefetcher.this.reportManifestPrefetch(resPlatformModel.url, request, TextUtils.isEmpty(cacheResult));
                            }
                        } catch (Throwable t) {
                            Logger2.error(ManifestPrefetcher.TAG, "Manifest prefetch failed: " + t);
                        }
                    }
                }
            }

            // Adapter used as the sync-success callback; the delivered resource is ignored and the
            // model's own URL and manifest text are cached.
            private static void cacheSyncedManifest(ResPlatformModel model, PrefetchConfig2 prefetchConfig2, long downloadTimestamp, ManifestCacheManager finalCacheManager, PrefetchResources.Resource resource) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "144154")) {
                    ipChange.ipc$dispatch("144154", new Object[]{model, prefetchConfig2, Long.valueOf(downloadTimestamp), finalCacheManager, resource});
                    return;
                }
                ManifestPrefetcher.cacheManifest(Uri.parse(model.url), prefetchConfig2, model.manifest, downloadTimestamp, finalCacheManager);
            }
        });
    }

    /**
     * At app launch only, removes models whose URL is in the configured blacklist; other scenes
     * pass through untouched. An empty blacklist keeps all, "all" in any case yields an empty
     * list, and anything else is parsed as a JSON array of URLs. The passed list itself is changed
     * and returned. If reading or parsing fails, the list is returned as it stood.
     */
    private List<ResPlatformModel> filterLaunchBlacklist(List<ResPlatformModel> resPlatformModels, PrefetchScene scene) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143991")) {
            return (List) ipChange.ipc$dispatch("143991", new Object[]{this, resPlatformModels, scene});
        } else if (scene != PrefetchScene.appLaunch) {
            return resPlatformModels;
        } else {
            try {
                String blackListStr = PkgSdkManager.getDataSource().getLaunchBlackList();
                if (TextUtils.isEmpty(blackListStr)) {
                    return resPlatformModels;
                }
                // "all" blocks every manifest at app launch
                if ("all".equalsIgnoreCase(blackListStr)) {
                    return new ArrayList<>();
                }
                JSONArray blackList = JSON.parseArray(blackListStr);
                for (int i = 0; i < resPlatformModels.size(); i++) {
                    ResPlatformModel model = resPlatformModels.get(i);
                    if (model != null && blackList.contains(model.url)) {
                        resPlatformModels.remove(model);
                        // Stepping back one keeps the index on the element that shifted into the
                        // removed slot.
                        i--;
                    }
                }
                return resPlatformModels;
            } catch (Throwable t) {
                Logger2.error(TAG, "Manifest get launch black list failed: " + t);
                return resPlatformModels;
            }
        }
    }

    /**
     * Decides whether the already cached manifest for this model can serve the new one. It needs a
     * non-empty compatRscMinVer, a cached entry with content, the model's resource in that cached
     * manifest, a version that VersionComparator reports as the same as or newer than
     * compatRscMinVer, and that resource's key present in PrefetchCache2. Any missing step returns
     * false.
     */
    private boolean checkCompatibleCache(PrefetchConfig2 prefetchConfig2, ResPlatformModel model) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "144136")) {
            return ((Boolean) ipChange.ipc$dispatch("144136", new Object[]{this, prefetchConfig2, model})).booleanValue();
        }
        ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
        if (cacheManager == null || TextUtils.isEmpty(prefetchConfig2.compatRscMinVer)) {
            return false;
        }
        Pair cacheResp = cacheManager.getCachedEntry(Uri.parse(model.url));
        if (cacheResp == null || TextUtils.isEmpty((CharSequence) cacheResp.first)) {
            return false;
        }
        PrefetchResources.Resource currentRes = parseManifest((String) cacheResp.first).findRes(model.url);
        if (currentRes == null || !(VersionComparator.isSameVersion(prefetchConfig2.compatRscMinVer, currentRes.rscVersion) || VersionComparator.isNewerVersion(prefetchConfig2.compatRscMinVer, currentRes.rscVersion))) {
            return false;
        }
        if (PrefetchCache2.getInstance().exists(currentRes.getCacheKey())) {
            z = true;
        }
        return z;
    }

    /**
     * Runs loadManifest on ThreadDispatcher and delivers its result to the callback on that
     * thread; a null callback just discards the result, though caching and reporting still happen.
     */
    @NonNull
    public void fetchManifest(final String url, final ValueCallback<PrefetchResult> callback, final String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143979")) {
            ipChange.ipc$dispatch("143979", new Object[]{this, url, callback, type});
            return;
        }
        ThreadDispatcher.submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "144234")) {
                    ipChange.ipc$dispatch("144234", new Object[]{this});
                    return;
                }
                PrefetchResult result = ManifestPrefetcher.this.loadManifest(url, type);
                ValueCallback valueCallback = callback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(result);
                }
            }
        });
    }

    /**
     * Resolves the URL synchronously, parses and caches the manifest, reports the outcome and
     * returns it with an error code. An empty code means success. A parse failure gives "2" and a
     * download failure gives "1", both for non-resource-platform sources. A resource-platform
     * fallback download gives RES_SYS_BIZ_DEGRADE_ERROR, and other resource-platform failures keep
     * RES_SYS_CLIENT_ERROR.
     */
    @NonNull
    public PrefetchResult loadManifest(String url, String request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144138")) {
            return (PrefetchResult) ipChange.ipc$dispatch("144138", new Object[]{this, url, request});
        }
        Uri uri = Uri.parse(url);
        CacheResult cacheResult = UriResolver.resolveUri(uri);
        CacheResult.CacheSource source = cacheResult.source;
        String content = cacheResult.key;
        // Taken before parsing and used both as the cached download time and as the result
        // timestamp.
        long downloadTimestamp = System.currentTimeMillis();
        String type = "RES_SYS_CLIENT_ERROR";
        String message;
        PrefetchConfig2 prefetchConfig2 = null;
        if (content != null) {
            PrefetchConfig2 prefetchConfig22 = parseManifest(content);
            if (prefetchConfig22 != null) {
                ManifestCacheManager cacheManager = ManifestCacheManager.getInstance();
                if (cacheManager != null) {
                    // Caching is skipped without error when no cache manager is available; the
                    // parsed manifest is still returned.
                    cacheManifest(uri, prefetchConfig22, content, downloadTimestamp, cacheManager);
                }
                prefetchConfig2 = prefetchConfig22;
                message = "";
                type = "";
            } else {
                if (source != CacheResult.CacheSource.ResPlatform) {
                    type = "2";
                }
                message = "manifest parse failed";
            }
        } else {
            if (source == CacheResult.CacheSource.ResPlatform) {
                if (cacheResult.status == CacheResult.CacheStatus2.FALLBACK) {
                    type = "RES_SYS_BIZ_DEGRADE_ERROR";
                }
            } else {
                type = "1";
            }
            message = "manifest download failed";
        }
        reportManifestPrefetch(url, request, TextUtils.isEmpty(type));
        return new PrefetchResult(prefetchConfig2, type, message, downloadTimestamp);
    }

    /**
     * Resolves a manifest through one loader per URL and kind. A caller that finds a loader
     * already registered for the URL calls resolve on that same instance. Otherwise it registers a
     * new loader, resolves it outside the lock and then unregisters it, so entries live only while
     * a resolve is running.
     */
    @NonNull
    public ManifestResult obtainManifestLoader(@NonNull String url, String request, boolean isNetwork, boolean fetch) {
        ManifestResult resolve;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144131")) {
            return (ManifestResult) ipChange.ipc$dispatch("144131", new Object[]{this, url, request, Boolean.valueOf(isNetwork), Boolean.valueOf(fetch)});
        }
        // isNetwork picks both the map and, below, the loader class.
        Map<String, BaseManifestLoader> loaderMap = isNetwork ? this.networkTasks : this.localTasks;
        BaseManifestLoader loader = null;
        synchronized (loaderMap) {
            if (loaderMap.containsKey(url)) {
                loader = loaderMap.get(url);
            }
        }
        // reuse a loader already running for the same url
        if (loader == null) {
            if (isNetwork) {
                loader = new CacheManifestLoader(url);
            } else {
                loader = new ServerManifestLoader(url, request);
            }
            synchronized (loaderMap) {
                loaderMap.put(url, loader);
            }
            resolve = loader.resolve(fetch);
            synchronized (loaderMap) {
                loaderMap.remove(url);
            }
            return resolve;
        }
        resolve = loader.resolve(fetch);
        return resolve;
    }

    /**
     * Emits one manifestPrefetch statistic with the URL, scene and a 1/0 success flag, only when
     * the SDK is initialized, download reporting is switched on and a reporter exists; exceptions
     * are swallowed so reporting cannot break a prefetch.
     */
    private void reportManifestPrefetch(String url, String request, boolean cacheSuccess) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144126")) {
            ipChange.ipc$dispatch("144126", new Object[]{this, url, request, Boolean.valueOf(cacheSuccess)});
            return;
        }
        try {
            if (PkgSdkManager.isInitialized() && FeatureSwitches.isDownloadResourceReportEnabled()) {
                MonitorReporter reporter = PkgSdkManager.getConfig().getStatistics();
                if (reporter != null) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("manifestUrl", url);
                    args.put("requestFinish", cacheSuccess ? "1" : "0");
                    args.put("requestType", request);
                    HashMap<String, Number> values = new HashMap<>();
                    values.put("requestFinishRate", Integer.valueOf(cacheSuccess ? 1 : 0));
                    reporter.report("PKG_SDK", "manifestPrefetch", args, values, new HashMap<>(), 4);
                }
            }
        } catch (Exception e) {
            // reporting is best effort
        }
    }

    /**
     * Chooses how a manifest URI is fetched: through ManifestFetcher when the resource platform is
     * enabled for it, otherwise by a direct HTTP request.
     */
    public static class UriResolver {
        private static transient IpChange $ipChange;

        private UriResolver() {
        }

        @NonNull
        public static CacheResult resolveUri(@NonNull Uri uri) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "144206")) {
                return (CacheResult) ipChange.ipc$dispatch("144206", new Object[]{uri});
            } else if (PkgSdkManager.getDataSource().isResPlatformEnabled(uri.toString())) {
                return ManifestFetcher.fetchManifest(uri.toString());
            } else {
                // The direct request adds wh_ttid=native and pha=true to the query; the headers
                // are built from the URL without them.
                Uri newUri = uri.buildUpon().appendQueryParameter("wh_ttid", "native").appendQueryParameter("pha", "true").build();
                String manifestString = NetworkUtils2.getStringFromUrl(newUri.toString(), buildHeaders(uri.toString()));
                // A null or empty response body becomes a FAIL result with ResAir as the source.
                return new CacheResult(CacheResult.CacheSource.ResAir, TextUtils.isEmpty(manifestString) ? CacheResult.CacheStatus2.FAIL : CacheResult.CacheStatus2.SUCCESS, manifestString);
            }
        }

        /**
         * Starts with user-agent and Accept, then, when the header switch is on, copies every
         * non-null entry from the per-URL JSON header config, overwriting an earlier header with
         * the same exact key.
         */
        private static Map<String, String> buildHeaders(String requestUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "144218")) {
                return (Map) ipChange.ipc$dispatch("144218", new Object[]{requestUrl});
            }
            Map<String, String> headers = new HashMap<>();
            headers.put("user-agent", HashUtils.getUserAgent());
            headers.put("Accept", getAcceptHeader());
            if (FeatureSwitches.isManifestRequestHeadersEnabled()) {
                JSONObject additionalHeaders = HashUtils.parseJSONObject(ManifestHeaderConfig.getRequestHeaders(requestUrl));
                if (additionalHeaders != null) {
                    Logger2.error(ManifestPrefetcher.TAG, "additional request headers: " + additionalHeaders.toJSONString());
                    for (Map.Entry<String, Object> entry : additionalHeaders.entrySet()) {
                        if (!(entry == null || entry.getKey() == null || entry.getValue() == null)) {
                            headers.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }
            }
            return headers;
        }

        /**
         * A configured "__accept_header__" value replaces the default manifest-first Accept value;
         * only null falls back, so an empty string is sent as it is.
         */
        private static String getAcceptHeader() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "144215")) {
                return (String) ipChange.ipc$dispatch("144215", new Object[0]);
            }
            String accept = PkgSdkManager.getDataSource().getStringConfig("__accept_header__");
            if (accept == null) {
                return "application/x-pha-manifest+json,text/html;q=0.8";
            }
            return accept;
        }
    }

    /**
     * Holder class, so the singleton is created on first getInstance call.
     */
    private static class SingletonHolder {
        private static final ManifestPrefetcher INSTANCE = new ManifestPrefetcher();
    }

    /**
     * Immutable outcome of loadManifest: manifest is null on failure, errorCode is empty on
     * success, and timestamp is the time taken just before parsing.
     */
    public static class PrefetchResult {
        public final String errorCode;
        public final String errorMessage;
        public final PrefetchConfig2 manifest;
        public final long timestamp;

        public PrefetchResult(PrefetchConfig2 manifest2, String errorCode2, String errorMessage2, long timestamp2) {
            this.manifest = manifest2;
            this.errorCode = errorCode2;
            this.errorMessage = errorMessage2;
            this.timestamp = timestamp2;
        }
    }
}
