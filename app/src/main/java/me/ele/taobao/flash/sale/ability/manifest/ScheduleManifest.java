/*
 * Fetches versioned JSON manifests over HTTP and keeps them in a two-level in-memory map (key →
 * version → manifest text), with a copy also written to ManifestCache. Callers can start a
 * background request (requestTabManifest, requestManifest, requestManifestAsync) or fetch
 * synchronously (fetchManifest). They can also load the tab manifest with retries through
 * loadManifest, which reads the caches first and downloads only when no manifest whose "version"
 * field equals the resolved ZCache version is found. downloadManifest is the only method that adds
 * entries to both caches, and getScheduleManifest reads them, first by exact version and then by
 * the largest cached version not above the requested one. The static initializer builds the URL
 * templates that downloadManifest fills in, so it runs before any request.
 */
package me.ele.taobao.flash.sale.ability.manifest;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.network.NetworkRequest2;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;

/**
 * Schedule manifest 的请求、内存/磁盘缓存与 ZCache 版本匹配。
 */
public class ScheduleManifest {
    /**
     * Each method first asks AndroidInstantRuntime whether this hook handles its method id. When
     * it does, the arguments are forwarded to $ipChange.ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Key under which the tab URL templates and both cache levels are stored. requestManifestSync
     * also compares against it to decide whether TabPrefetch is invoked after a fetch.
     */
    public static final String MANIFEST_TAB_KEY = "Manifest_Tab";
    public static final String PREFETCH_TEMP_KEY = "Prefetch_Temp";

    private static final String LOG_TAG = "ETScheduleManifestX";

    /**
     * 首页预取配置文件名
     */
    public static final String HOME_PREFETCH_FILE_NAME_KEY = "HomePrefetchFileName";

    /**
     * 获取首页预取配置文件名
     */
    private static String getPrefetchFileName() {
        if (AndroidInstantRuntime.support($ipChange, "141518")) {
            return (String) $ipChange.ipc$dispatch("141518", new Object[0]);
        }
        try {
            // The config lookup can return any object, so it is turned into text with
            // String.valueOf. A null result or any exception falls through to the fixed default
            // name below.
            Object result = AppServices.getIPConfig().lookup(HOME_PREFETCH_FILE_NAME_KEY);
            if (result != null) {
                return String.valueOf(result);
            }
        } catch (Exception e) {
            Logger2.logError(LOG_TAG, "getPrefetchFileName error", e);
        }
        return "et-prefetch";
    }

    /**
     * Production URL templates keyed by manifest key, filled only in the static block.
     * downloadManifest uses these when TrackUtils.isEnabledByEnv() is true. A key with no template
     * yields a null base URL, and downloadManifest then gives up.
     */
    private static final Map<String, String> productionUrls = new HashMap<>();

    /**
     * Counterpart templates used when TrackUtils.isEnabledByEnv() is false.
     */
    private static final Map<String, String> devUrls = new HashMap<>();

    /**
     * In-memory cache mapping manifest key → (manifest version → raw JSON text). The outer map is
     * concurrent. Each inner HashMap is locked on itself when downloadManifest adds to it or
     * removeManifest deletes from it.
     */
    private static final Map<String, Map<String, String>> manifestCache = new ConcurrentHashMap<>();

    // 最大重试次数
    private static final int MAX_RETRY_COUNT = 3;

    static {
        // The file name is read once, when the class loads, so both templates embed that one value
        // for as long as the class stays loaded.
        String fileName = getPrefetchFileName();
        // The ${version} placeholder is left in the template and replaced per request by
        // buildManifestUrl.
        productionUrls.put(MANIFEST_TAB_KEY, "https://cdn.example/takeout/home/${version}/"+fileName+".json");

        devUrls.put(MANIFEST_TAB_KEY, "https://dev.cdn.example/takeout/home/${version}/"+fileName+".json");

        try {
            // The retain count handed to ManifestCache comes from remote config and defaults to
            // MAX_RETRY_COUNT, i.e. 3. Any failure here is swallowed so that class loading still
            // succeeds.
            ManifestCache.setRetainCount(
                    FlashSaleOrangeConfig.getInt("etScheduleManifestCacheMaxSize", MAX_RETRY_COUNT)
            );
        } catch (Exception ignored) {
        }
    }

    /**
     * 请求当前 ZCache 版本的 Tab manifest
     */
    public static void requestTabManifest() {
        if (AndroidInstantRuntime.support($ipChange, "141559")) {
            $ipChange.ipc$dispatch("141559", new Object[0]);
            return;
        }
        // 获取当前 ZCache 版本
        String zCacheVersion = TabPrefetch.getZCacheVersion();
        // Without a ZCache version no template URL can be built, so nothing is requested. The true
        // flag makes downloadManifest log the fetched text in a separate task.
        if (!TextUtils.isEmpty(zCacheVersion)) {
            requestManifestAsync(MANIFEST_TAB_KEY, zCacheVersion, null, true);
        } else {
            Logger2.log(LOG_TAG, "requestScheduleManifest, zCacheVersion is empty");
        }
    }

    /**
     * manifest 加载完成回调
     */
    public interface OnLoadedListener {
        /**
         * Invoked from the attempt submitted through ExecutorHelper. It receives the manifest
         * whose version equals the resolved ZCache version, so both arguments are non-null when
         * loadTabManifestOnIdle calls it. When every attempt fails, it is not called at all.
         */
        void onLoaded(@Nullable JSONObject manifest, @Nullable String version);
    }

    /**
     * 加载 manifest 数据，带重试机制
     *
     * @param listener 加载完成回调
     */
    public static void loadManifest(@Nullable OnLoadedListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "141564")) {
            $ipChange.ipc$dispatch("141564", new Object[]{listener});
            return;
        }
        // Starts the attempt counter at 0. Attempts numbered 0 to 3 can run, so there are up to
        // four attempts and at most one callback.
        loadManifestWithRetry(listener, 0);
    }

    /**
     * 带重试次数的加载 manifest
     *
     * @param listener   加载完成回调
     * @param retryCount 当前重试次数
     */
    private static void loadManifestWithRetry(@Nullable OnLoadedListener listener, int retryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141568")) {
            $ipChange.ipc$dispatch("141568", new Object[]{listener, retryCount});
            return;
        }
        // Every attempt, first or retried, is submitted through ExecutorHelper rather than run
        // inline here.
        ExecutorHelper.execute(() -> loadTabManifestOnIdle(listener, retryCount));
    }

    /**
     * loadTabManifestForAppLaunchIdle 的实现，带重试机制
     *
     * @param listener   加载完成回调
     * @param retryCount 当前重试次数
     */
    private static void loadTabManifestOnIdle(OnLoadedListener listener, int retryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141543")) {
            $ipChange.ipc$dispatch("141543", new Object[]{listener, retryCount});
            return;
        }
        // The version comes from TabPrefetch's app-launch-idle resolution, not from the
        // getZCacheVersion call used by requestTabManifest. An empty result skips both cache and
        // network and counts as a failed attempt.
        String zCacheVersion = TabPrefetch.resolveTabManifestVersionForAppLaunchIdle();
        JSONObject jsonObject = null;
        String manifest;
        String version = null;

        if (TextUtils.isEmpty(zCacheVersion)) {
            Logger2.log(LOG_TAG, "loadTabManifestForAppLaunchIdle, zCacheVersion is empty");
        } else {
            // 从缓存获取 manifest
            manifest = ScheduleManifest.getScheduleManifest(ScheduleManifest.MANIFEST_TAB_KEY, zCacheVersion);
            // getScheduleManifest may return a lower fallback version, so parseExactManifest
            // rejects anything whose "version" field differs from zCacheVersion. A fallback
            // therefore leads to the download below.
            jsonObject = parseExactManifest(manifest, zCacheVersion);

            if (jsonObject == null) {
                // Calls downloadManifest directly, without fetchManifest's key check and remote
                // switch. A successful download also stores the text in memory and in
                // ManifestCache.
                manifest = ScheduleManifest.downloadManifest(ScheduleManifest.MANIFEST_TAB_KEY, zCacheVersion, null, true);
                if (manifest != null) {
                    jsonObject = parseExactManifest(manifest, zCacheVersion);
                }
            }

            if (jsonObject != null) {
                // This equals zCacheVersion, because parseExactManifest only returns objects whose
                // version matches.
                version = jsonObject.getString("version");
            }
        }

        // 如果数据加载成功
        if (jsonObject != null) {
            if (listener != null) {
                listener.onLoaded(jsonObject, version);
            }
        } else {
            // 如果数据加载失败且未达到最大重试次数，则 5 秒后重试
            if (listener != null && retryCount < MAX_RETRY_COUNT) {
                // Retries are scheduled only when there is a listener. A failure at retryCount 0
                // schedules attempt 1, and a failure at retryCount 3 schedules nothing more. The
                // 5000 ms delay goes through AppServices.postDelayed, and the retry then resubmits
                // through loadManifestWithRetry.
                AppServices.postDelayed(() -> retryLoadManifest(listener, retryCount), 5000L);
            }
        }
    }

    /**
     * 执行重试逻辑
     *
     * @param listener   加载完成回调
     * @param retryCount 当前重试次数
     */
    private static void retryLoadManifest(OnLoadedListener listener, int retryCount) {
        if (AndroidInstantRuntime.support($ipChange, "141537")) {
            $ipChange.ipc$dispatch("141537", new Object[]{listener, retryCount});
            return;
        }
        // Increments the counter that loadTabManifestOnIdle compares with MAX_RETRY_COUNT.
        loadManifestWithRetry(listener, retryCount + 1);
    }

    /**
     * 只接受与目标版本完全一致的 manifest。
     */
    @Nullable
    private static JSONObject parseExactManifest(@Nullable String manifest, @NonNull String targetVersion) {
        if (AndroidInstantRuntime.support($ipChange, "141572")) {
            return (JSONObject) $ipChange.ipc$dispatch("141572", new Object[]{manifest, targetVersion});
        }
        // Null or empty text, unparseable JSON, a non-object, or a missing or different version
        // all give null, so callers only test for null.
        if (TextUtils.isEmpty(manifest)) return null;
        try {
            JSONObject json = JSONObject.parseObject(manifest);
            // For example, a target of 2.1 and a parsed "version" of 2.0 return null even though
            // 2.0 is older, because this check accepts only an exact match.
            if (json != null && TextUtils.equals(targetVersion, json.getString("version"))) {
                return json;
            }
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, "parseExactManifest error", e);
        }
        return null;
    }

    /**
     * 预取
     */
    private static void prefetchManifest(@Nullable String manifestKey, @Nullable String zCacheVersion) {
        if (AndroidInstantRuntime.support($ipChange, "141583")) {
            $ipChange.ipc$dispatch("141583", new Object[]{manifestKey, zCacheVersion});
            return;
        }
        requestManifestAsync(manifestKey, zCacheVersion, null, false);
    }

    /**
     * 请求获取 manifest 数据
     *
     * @param manifestKey     manifest key
     * @param zCacheVersion   ZCache 版本
     * @param urlBuilderAfter URL 构建器
     */
    public static void requestManifest(@Nullable String manifestKey, @Nullable String zCacheVersion, @Nullable Callable<String> urlBuilderAfter) {
        if (AndroidInstantRuntime.support($ipChange, "141586")) {
            $ipChange.ipc$dispatch("141586", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter});
            return;
        }
        // Nothing is returned to the caller, and the full manifest is not logged, because
        // isScheduleTask is false.
        requestManifestAsync(manifestKey, zCacheVersion, urlBuilderAfter, false);
    }

    /**
     * 异步请求获取 manifest 数据
     *
     * @param manifestKey     manifest key
     * @param zCacheVersion   ZCache 版本
     * @param urlBuilderAfter URL 构建器
     * @param isScheduleTask  是否异步打印 manifest 内容
     */
    public static void requestManifestAsync(@Nullable String manifestKey,
                                            @Nullable String zCacheVersion,
                                            @Nullable Callable<String> urlBuilderAfter,
                                            final boolean isScheduleTask) {
        if (AndroidInstantRuntime.support($ipChange, "141590")) {
            $ipChange.ipc$dispatch("141590", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask});
            return;
        }
        // This only submits the work. The fetched text is not handed back, so callers read it
        // later through getScheduleManifest.
        ExecutorHelper.execute(() -> requestManifestSync(manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask));
    }

    private static void requestManifestSync(String manifestKey, String zCacheVersion, Callable urlBuilderAfter, boolean isScheduleTask) {
        if (AndroidInstantRuntime.support($ipChange, "141549")) {
            $ipChange.ipc$dispatch("141549", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask});
            return;
        }
        // The returned text is ignored here. The effect that matters is that downloadManifest
        // stored it in the caches before the next step runs.
        fetchManifest(manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask);

        // For the tab key, TabPrefetch.parseTabScheduleManifestForce is invoked with null after
        // every attempt, whether or not the fetch succeeded.
        if (TextUtils.equals(manifestKey, MANIFEST_TAB_KEY)) {
            TabPrefetch.parseTabScheduleManifestForce(null);
        }
    }

    /**
     * 提供给外部主动请求 manifest 的接口
     */
    public static String fetchManifest(@Nullable String manifestKey, @Nullable String zCacheVersion, @Nullable Callable<String> urlBuilderAfter) {
        if (AndroidInstantRuntime.support($ipChange, "141604")) {
            return (String) $ipChange.ipc$dispatch("141604", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter});
        }
        // Synchronous public entry. It blocks for the network request and does not log the full
        // manifest.
        return fetchManifest(manifestKey, zCacheVersion, urlBuilderAfter, false);
    }

    /**
     * 请求 manifest 数据
     *
     * @param manifestKey     manifest key
     * @param zCacheVersion   ZCache 版本
     * @param urlBuilderAfter URL 构建器
     * @param isScheduleTask  是否异步打印 manifest 内容
     * @return manifest 内容
     */
    public static String fetchManifest(@Nullable String manifestKey, @Nullable String zCacheVersion, @Nullable Callable<String> urlBuilderAfter, final boolean isScheduleTask) {
        if (AndroidInstantRuntime.support($ipChange, "141605")) {
            return (String) $ipChange.ipc$dispatch("141605", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask});
        }

        if (TextUtils.isEmpty(manifestKey)) {
            Logger2.log(LOG_TAG, "requestScheduleManifest, manifestKey is empty");
            return null;
        }

        // A remote boolean switch, on by default, stops every request that goes through
        // fetchManifest. loadTabManifestOnIdle reaches downloadManifest without this check.
        boolean orangeSwitch = FlashSaleOrangeConfig.getBoolean("requestScheduleManifest", true);
        if (!orangeSwitch) {
            Logger2.log(LOG_TAG, "requestScheduleManifest, return, orange:" + false);
            return null;
        }

        return downloadManifest(manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask);
    }


    private static String downloadManifest(@Nullable String manifestKey,
                                           @Nullable String zCacheVersion,
                                           @Nullable Callable<String> urlBuilderAfter,
                                           final boolean isScheduleTask) {
        if (AndroidInstantRuntime.support($ipChange, "141593")) {
            return (String) $ipChange.ipc$dispatch("141593", new Object[]{manifestKey, zCacheVersion, urlBuilderAfter, isScheduleTask});
        }

        String result = null;
        try {
            Logger2.log(LOG_TAG, "requestScheduleManifest, manifestKey:" + manifestKey + ", zCacheVersion:" + zCacheVersion);

            // The key is checked again because downloadManifest is also called directly, not only
            // through fetchManifest.
            if (TextUtils.isEmpty(manifestKey)) {
                return null;
            }

            String url;
            // A caller-supplied Callable may provide the whole URL. If it throws, the outer catch
            // turns the failure into a null result.
            if (urlBuilderAfter != null) {
                url = urlBuilderAfter.call();
            } else {
                url = null;
            }

            // A template is used only when the Callable is absent or gives an empty URL, and a
            // template needs a version to fill in. A URL from the Callable is used even when
            // zCacheVersion is empty.
            if (TextUtils.isEmpty(url)) {
                if (TextUtils.isEmpty(zCacheVersion)) {
                    return null;
                }
                // For example, with version 1.2.3 the template's ${version} becomes 1.2.3, giving
                // a path segment home/1.2.3/ followed by the prefetch file name.
                if (TrackUtils.isEnabledByEnv()) {
                    url = buildManifestUrl(productionUrls.get(manifestKey), zCacheVersion);
                } else {
                    url = buildManifestUrl(devUrls.get(manifestKey), zCacheVersion);
                }
            }

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            Logger2.log(LOG_TAG, "requestScheduleManifest, url:" + url);

            // Blocking GET. The response bytes are turned into text with the platform default
            // charset by new String(bytes).
            byte[] bytes = NetworkRequest2.newBuilder()
                    .url(url)
                    .method("GET")
                    .execute()
                    .getBytedata();
            result = new String(bytes);

            JSONObject resultJson = JSONObject.parseObject(result);
            // The cache key is the response's own version field, not the requested zCacheVersion,
            // so an answer for another version is stored under that other version.
            String manifestVersion = String.valueOf(resultJson.get("version"));

            if (!TextUtils.isEmpty(manifestVersion) && !TextUtils.isEmpty(result)) {
                // If the key already has an inner map, the version is added under that map's lock.
                // Otherwise a new map holding only this version is installed for the key.
                Map<String, String> manifestReq = manifestCache.get(manifestKey);
                if (manifestReq != null) {
                    synchronized (manifestReq) {
                        manifestReq.put(manifestVersion, result);
                    }
                } else {
                    Map<String, String> versionCache = new HashMap<>();
                    versionCache.put(manifestVersion, result);
                    manifestCache.put(manifestKey, versionCache);
                }

                // The copy in ManifestCache is what getScheduleManifest falls back to when the
                // memory map has no entry.
                ManifestCache.put(manifestKey, manifestVersion, result);
            }

            // Logging of the full manifest is submitted as its own task through ExecutorHelper
            // rather than done inline.
            if (isScheduleTask) {
                final String finalResult = result;

                ExecutorHelper.execute(() -> logManifest(manifestKey, finalResult));
            }
            return result;
        } catch (Throwable e) {
            // Anything thrown by the Callable, the request, byte decoding or JSON parsing ends
            // here as a logged null result.
            Logger2.logError(LOG_TAG, "requestScheduleManifest error", e);
            return null;
        }
    }

    private static void logManifest(String manifestKey, String result) {
        if (AndroidInstantRuntime.support($ipChange, "141555")) {
            $ipChange.ipc$dispatch("141555", new Object[]{manifestKey, result});
            return;
        }
        Logger2.log(LOG_TAG, "requestScheduleManifest, key:" + manifestKey + ", manifest:" + result);
    }

    /**
     * 获取缓存中的 manifest 数据
     *
     * @param manifestKey   manifest key
     * @param zCacheVersion ZCache 版本
     * @return manifest 内容，如果不存在则返回 null
     */
    @Nullable
    public static String getScheduleManifest(String manifestKey, @Nullable String zCacheVersion) {
        if (AndroidInstantRuntime.support($ipChange, "141522")) {
            return (String) $ipChange.ipc$dispatch("141522", new Object[]{manifestKey, zCacheVersion});
        }

        // 基础校验
        if (TextUtils.isEmpty(manifestKey)) {
            Logger2.log(LOG_TAG, "getScheduleManifest, manifestKey is empty");
            return null;
        }

        // zCacheVersion 为空直接返回 null，不返回不符合版本的 manifest
        if (TextUtils.isEmpty(zCacheVersion)) {
            Logger2.log(LOG_TAG, "getScheduleManifest, zCacheVersion is empty");
            return null;
        }

        // 检查内存和磁盘缓存是否存在符合版本的 manifest
        if (!TextUtils.isEmpty(zCacheVersion)) {
            Map<String, String> manifestReq = manifestCache.get(manifestKey);
            // An exact version hit in memory wins, then an exact hit in ManifestCache. Either one
            // is returned without any version comparison.
            if (manifestReq != null && !manifestReq.isEmpty() && manifestReq.containsKey(zCacheVersion)) {
                Logger2.log(LOG_TAG, "getScheduleManifest, 内存，存在符合 ZCache 版本的 manifest, key:" + manifestKey + ", zCacheVersion:" + zCacheVersion);
                return manifestReq.get(zCacheVersion);
            } else if (ManifestCache.contains(manifestKey, zCacheVersion)) {
                Logger2.log(LOG_TAG, "getScheduleManifest, 磁盘，存在符合 ZCache 版本的 manifest, key:" + manifestKey + ", zCacheVersion:" + zCacheVersion);
                return ManifestCache.get(manifestKey, zCacheVersion);
            } else {
                Logger2.log(LOG_TAG, "getScheduleManifest, 磁盘，不存在符合 ZCache 版本的 manifest, key:" + manifestKey + ", zCacheVersion:" + zCacheVersion);
            }
        } else {
            Logger2.log(LOG_TAG, "getScheduleManifest, zCacheVersion is empty, key:" + manifestKey);
        }

        // 获取缓存中不超过 zCacheVersion 的最大版本
        String cacheVersion = getManifestFromCache(manifestKey, zCacheVersion);
        // With no exact hit, getManifestFromCache finds the largest cached version not above
        // zCacheVersion, memory first and ManifestCache second. If neither has one, the method
        // returns null.
        if (TextUtils.isEmpty(cacheVersion)) {
            Logger2.log(LOG_TAG, "getScheduleManifest, cacheVersion is empty, key:" + manifestKey);
            return null;
        }

        // Both calls scan the memory map for the same closest version. For example, with cached
        // 1.2, 1.5 and 2.0 and a request for 1.8, memoryVersion is 1.5 and memoryResult is its
        // text, given a compareVersion that orders these versions numerically.
        String memoryVersion = findClosestVersion(manifestCache, manifestKey, zCacheVersion);
        String memoryResult = findManifestByVersion(manifestCache, manifestKey, zCacheVersion);

        if (!TextUtils.isEmpty(memoryVersion) && !TextUtils.isEmpty(memoryResult)) {
            // 优先判断内存版本是否符合
            int memoryVsZCache = TrackUtils.compareVersion(memoryVersion, zCacheVersion);
            // memoryVersion comes from a search that keeps only versions comparing at most 0
            // against zCacheVersion. So whenever memory had a candidate with text, that text is
            // returned here.
            if (memoryVsZCache <= 0) {
                Logger2.log(LOG_TAG, "getScheduleManifest, 内存版本符合, key:" + manifestKey + ", memoryLastVersion:" + memoryVersion + ", zCacheVersion:" + zCacheVersion);
                return memoryResult;
            } else {
                Logger2.log(LOG_TAG, "getScheduleManifest, 内存版本不符合, 开始磁盘版本校验");
            }
        }

        // 磁盘版本为最后兜底方案：cacheVersion <= zCacheVersion 才返回，否则返回null
        int diskVsZCache = TrackUtils.compareVersion(cacheVersion, zCacheVersion);
        // Reached when memory gave no usable version and text. The data comes from
        // ManifestCache.getMaxVersionData with the same key and zCacheVersion bound, not from a
        // lookup by cacheVersion.
        if (diskVsZCache <= 0) {
            Logger2.log(LOG_TAG, "getScheduleManifest, 磁盘版本符合, key:" + manifestKey + ", cacheVersion:" + cacheVersion + ", zCacheVersion:" + zCacheVersion);
            return ManifestCache.getMaxVersionData(manifestKey, zCacheVersion);
        } else {
            Logger2.log(LOG_TAG, "getScheduleManifest, 磁盘版本不符合, 返回 null, key:" + manifestKey + ", cacheVersion:" + cacheVersion + ", zCacheVersion:" + zCacheVersion);
            return null;
        }
    }


    /**
     * 从缓存中获取不超过 zCacheVersion 的最大 manifest 版本
     *
     * @param manifestKey   manifest key
     * @param zCacheVersion ZCache 版本
     * @return 找到的版本号
     */
    @Nullable
    public static String getManifestFromCache(String manifestKey, @Nullable String zCacheVersion) {
        if (AndroidInstantRuntime.support($ipChange, "141529")) {
            return (String) $ipChange.ipc$dispatch("141529", new Object[]{manifestKey, zCacheVersion});
        }

        // 先从内存缓存中查找最接近的版本
        String version = findClosestVersion(manifestCache, manifestKey, zCacheVersion);

        // 找到最接近版本，直接返回
        if (!TextUtils.isEmpty(version)) {
            // A memory hit short-circuits the lookup. A lower version in memory is returned even
            // when ManifestCache holds a higher one that is still within the bound, such as 1.5 in
            // memory against 1.7 on disk for a bound of 1.8.
            return version;
        }

        // 内存缓存中没有，从磁盘缓存中获取
        return ManifestCache.getMaxVersion(manifestKey, zCacheVersion);
    }

    private static String buildManifestUrl(@NonNull String baseUrl, @NonNull String version) {
        if (AndroidInstantRuntime.support($ipChange, "141497")) {
            return (String) $ipChange.ipc$dispatch("141497", new Object[]{baseUrl, version});
        }

        // A null or empty template is returned unchanged, and downloadManifest treats that as
        // having no URL.
        if (TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }

        StringBuilder sb = new StringBuilder(baseUrl);
        // TabPrefetch does the replacement on the builder in place.
        TabPrefetch.replacePlaceholder(sb, "${version}", version);
        return sb.toString();
    }

    /**
     * 找到最大但是不超过指定值的版本
     */
    private static String findClosestVersion(@Nullable Map<String, Map<String, String>> manifestMap,
                                             @Nullable String acKey,
                                             @Nullable String activityManifest) {
        if (AndroidInstantRuntime.support($ipChange, "141505")) {
            return (String) $ipChange.ipc$dispatch("141505", new Object[]{manifestMap, acKey, activityManifest});
        }

        // 1. 基础参数校验
        if (manifestMap == null || acKey == null || acKey.trim().isEmpty() ||
                activityManifest == null || activityManifest.trim().isEmpty()) {
            // With a blank key or bound, or no map, there is nothing to compare, so the result is
            // null.
            return null;
        }

        try {
            // 2. 获取指定 acKey 对应的版本映射
            Map<String, String> versionMap = manifestMap.get(acKey);
            if (versionMap == null || versionMap.isEmpty()) {
                return null;
            }

            // 3. 遍历查找最接近的版本
            String closestVersion = null;
            // One linear pass over the keys, so the HashMap's iteration order does not affect the
            // result.
            for (String version : versionMap.keySet()) {
                if (version == null || version.trim().isEmpty()) {
                    continue;
                }

                try {
                    // A version is kept only if it is at or below the bound and higher than the
                    // best so far. For example, with bound 2.0 and keys 1.0, 2.0 and 2.1, the
                    // result is 2.0, because equality counts as within the bound.
                    if (TrackUtils.compareVersion(version, activityManifest) <= 0) {
                        if (closestVersion == null || TrackUtils.compareVersion(version, closestVersion) > 0) {
                            closestVersion = version;
                        }
                    }
                } catch (Throwable ignored) {
                    // 忽略版本比较异常
                }
            }

            // Null when every key is blank, above the bound or impossible to compare.
            return closestVersion;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从嵌套的Map中根据版本号查找对应的manifest
     */
    private static String findManifestByVersion(@Nullable Map<String, Map<String, String>> nestedManifest,
                                               @Nullable String acKey,
                                               @Nullable String activityManifest) {
        if (AndroidInstantRuntime.support($ipChange, "141502")) {
            return (String) $ipChange.ipc$dispatch("141502", new Object[]{nestedManifest, acKey, activityManifest});
        }

        try {
            // 获取最接近的版本号
            String closestVersion = findClosestVersion(nestedManifest, acKey, activityManifest);
            if (closestVersion == null) {
                return null;
            }


            // The entry for the chosen version is read after the scan, so a removal in between
            // makes this return null.
            Map<String, String> versionMap = nestedManifest.get(acKey);
            if (versionMap == null) {
                return null;
            }

            // 返回对应版本的manifest数据
            return versionMap.get(closestVersion);

        } catch (Exception e) {
            return null;
        }
    }



    public static void removeManifest(String manifestKey, String version) {
        if (AndroidInstantRuntime.support($ipChange, "141578")) {
            $ipChange.ipc$dispatch("141578", new Object[]{manifestKey, version});
            return;
        }

        // Removes a single version only. A blank key or version does nothing.
        if (TextUtils.isEmpty(manifestKey) || TextUtils.isEmpty(version)) {
            return;
        }

        // 1. 清理磁盘缓存
        ManifestCache.remove(manifestKey, version);

        // 2. 清理内存缓存
        if (manifestCache.containsKey(manifestKey)) {
            // The ManifestCache entry is removed first. The memory entry is then deleted under the
            // inner map's lock, which is the same lock downloadManifest takes when it adds a
            // version.
            Map<String, String> manifestMap = manifestCache.get(manifestKey);
            if (manifestMap != null && manifestMap.containsKey(version)) {
                synchronized (manifestMap) {
                    manifestMap.remove(version);
                }
            }
        }
    }

    public static void clearManifestCache() {
        if (AndroidInstantRuntime.support($ipChange, "141534")) {
            $ipChange.ipc$dispatch("141534", new Object[0]);
            return;
        }
    }
}
