/*
 * Defines the package SDK's runtime switches and reads each one from a string value. Every key is
 * listed in ConfigKeys, each interface getter turns one key into a typed value, and the default
 * methods are aliases that route to those getters. ManifestConfigImpl is a lazily created
 * singleton that sends every read through getConfigValue, often via getBooleanConfig. When a value
 * is empty or does not parse, it falls back to a built-in default. Five resource-download values
 * are cached in volatile fields on first read and kept from then on, while onConfigChanged only
 * re-runs the manifest prefetch setup.
 */
package me.ele.pkg_sdk.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.pkg_sdk.PkgSdk;
import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.util.CacheKeyUtils;
import me.ele.pkg_sdk.util.JsonUtil2;
import me.ele.pkg_sdk.util.PkgLog;

/**
 * 配置读取接口
 */
public interface ManifestConfig {
    /**
     * 配置项
     */
    class ConfigKeys {
        /**
         * Keys are the exact strings handed to getConfigValue, so they must match character for
         * character, including the mixed case of enable_tabBar_control.
         */
        public static final String ENABLE_FRAGMENT = "enable_fragment";
        public static final String ENABLE_TEMPLATE_BUILT_IN_URL = "enable_template_built_in_url";
        public static final String ENABLE_OFFLINE_RESOURCE_V2 = "enable_offline_resource_v2";
        public static final String LIVE_VIDEO = "live_video";
        public static final String SHORT_VIDEO = "short_video";
        public static final String CORE_POOL_SIZE = "core_pool_size";
        public static final String MAX_POOL_SIZE = "max_pool_size";
        public static final String KEEP_ALIVE_TIME_SECONDS = "keep_alive_time_seconds";
        public static final String QUEUE_CAPACITY = "queue_capacity";
        public static final String ENQUEUE_TIMEOUT_SECOND = "enqueue_timeout_second";
        public static final String ENABLE_DEV_TOOLS = "enable_dev_tools";
        public static final String DISABLE_SAFEAREA_INJECTION = "disable_safearea_injection";
        public static final String ENABLE_TABBAR_CONTROL = "enable_tabBar_control";
        public static final String ENABLE_NAVIGATOR_SUB_PAGE = "enable_navigator_sub_page";
        public static final String MAX_SUB_PAGE_SIZE = "max_sub_page_size";
        public static final String ENABLE_USE_RESOURCE_CACHE = "enable_use_resource_cache";
        public static final String ENABLE_BUNDLE_URL_RES_DOWNLOAD_CACHE = "enable_bundle_url_res_download_cache";
        public static final String ENABLE_DEFAULT_DOWNLOADER_VERIFY_MD5 = "enable_default_downloader_verify_md5";

        /**
         * When this flag reads false, isRegisteredManifest answers false for every URL, whatever
         * registered_manifests holds.
         */
        public static final String MANIFEST_USE_MTOP = "manifest_use_mtop";
        /**
         * Holds either the word all, in any letter case, or a JSON array of substrings tested
         * against manifest URLs.
         */
        public static final String REGISTERED_MANIFESTS = "registered_manifests";


        public static final String DOWNLOAD_WITH_PATCH = "download_with_patch";
        public static final String MTOP_HOST = "mtop_host";
        public static final String HANDLE_SYNC_MSG = "handle_sync_msg";
        public static final String RSC_OFFLINE_ENABLE = "rsc_offline_enable";
        /**
         * The rsc_async_* values and auto_delete_old_res are read once and then cached by the
         * implementation, so changing them later has no effect on that instance.
         */
        public static final String RSC_ASYNC_DOWNLOAD = "rsc_async_download";
        public static final String RSC_ASYNC_DOWNLOAD_QUEUE = "rsc_async_download_queue";

        public static final String ENABLE_ENTRANCE_MANIFEST = "enable_entrance_manifest";
        public static final String RSC_ASYNC_QUEUE_THRESHOLD = "rsc_async_queue_threshold";
        public static final String RSC_ASYNC_REPORT_SAMPLING_RATE = "rsc_async_report_sampling_rate";
        public static final String AUTO_DELETE_OLD_RES = "auto_delete_old_res";

        //入口页不生效黑名单
        public static final String DISABLE_ENTRANCE_MANIFEST_BLACK_LIST = "disable_entrance_manifest_black_list";

        //WebView模板
        public static final String ENABLE_WEBVIEW_TEMPLATE = "enable_webview_template";
        public static final String ENABLE_STORAGE = "enable_storage";
        public static final String ENABLE_WORKER_PREFETCH = "enable_worker_prefetch";
        public static final String MANIFEST_PRESETS = "manifest_presets";
        public static final String ENABLE_DATA_PREFETCHES = "enable_data_prefetches";
        public static final String DEFAULT_MANIFEST_PREFETCH_MAX_AGE = "default_manifest_prefetch_max_age";
        public static final String DISABLE_JSI_TRAP_JAVA_EXCEPTION = "disable_jsi_trap_java_exception";
        public static final String JSI_MULTI_PROCESS = "jsi_multi_process";
        public static final String WEBVIEW_TEMPLATE = "webview_template";
        public static final String ENABLE_MANIFEST_PREFETCH = "enable_manifest_prefetch";
        public static final String MANIFEST_PREFETCHES = "manifest_prefetches";

        public static final String ENABLE_MANIFEST_CACHE = "enable_manifest_cache";
        /**
         * Unlike its neighbours, this name is read as a query parameter of the page URI in
         * isManifestCacheDisabled, not through getConfigValue.
         */
        public static final String DISABLE_MANIFEST_CACHE = "disable_manifest_cache";
        /**
         * Comma-separated URL patterns; each non-empty entry is compared with the page URI through
         * CacheKeyUtils.matches.
         */
        public static final String DISABLE_MANIFEST_CACHE_URLS = "disable_manifest_cache_urls";
        public static final String MANIFEST_CACHE_DEFAULT_MAX_AGE = "manifest_cache_default_max_age";
        public static final String MANIFEST_DOWNGRADE_TIMEOUT = "manifest_downgrade_timeout";
        public static final String MANIFEST_REQUEST_TIMEOUT = "manifest_request_timeout";
        public static final String DOWNGRADE_TIMEOUT = "downgrade_timeout";
        public static final String INIT_CHECK_TIMEOUT_MS = "init_check_timeout_ms";


        public static final String ENABLE_DOMAIN_SECURITY = "enable_domain_security";
        public static final String ENABLE_MANIFEST_PRESET = "enable_manifest_preset";

        public static final String ENABLE_IMMERSIVE = "enable_immersive";
        /**
         * Comma-separated substrings, tested against the page URL after its query is stripped.
         */
        public static final String DISABLE_NATIVE_STATISTIC_URLS = "disable_native_statistic_urls";
        public static final String FRAGMENT_WHITELIST_URLS = "fragment_whitelist_urls";
    }

    boolean isOfflineResourceV2Enabled();

    boolean isLiveVideoEnabled();

    boolean isShortVideoEnabled();


    boolean isNavigatorSubPageEnabled();

    boolean isUseResourceCacheEnabled();

    boolean isBundleUrlResDownloadCacheEnabled();

    boolean isDefaultDownloaderVerifyMd5Enabled();


    boolean isManifestUseMtop();

    String[] getMtopHosts();

    boolean isHandleSyncMsgEnabled();

    boolean isRscOfflineEnabled();

    boolean isRscAsyncDownloadEnabled();

    boolean isRscAsyncDownloadQueueEnabled();

    short getRscAsyncQueueThreshold();

    short getRscAsyncReportSamplingRate();

    /** The sampling rate for reports of resources downloaded again. */
    default int getRepeatDownloadSampleRate() {
        // Widens the short rate to int, so with no configured value the implementation yields 10
        // here.
        return getRscAsyncReportSamplingRate();
    }

    boolean isAutoDeleteOldResEnabled();

    /**
     * The single raw lookup behind every getter: a null or empty result means the key is unset,
     * and the caller falls back to its own default.
     */
    String getConfigValue(String key);

    /** The value of the key, as {@link #getConfigValue(String)}. */
    default String getConfig(String key) {
        return getConfigValue(key);
    }

    default String getString(String key) {
        return getConfigValue(key);
    }

    /**
     * Only the exact text "true" turns a flag on; an empty or missing value gives the default.
     */
    default boolean getBoolean(String key, boolean defaultValue) {
        String value = getConfigValue(key);
        // Uses the same rule as getBooleanConfig: the comparison is case sensitive, so TRUE or 1
        // reads as false rather than as the default.
        return TextUtils.isEmpty(value) ? defaultValue : "true".equals(value);
    }

    default boolean isAsyncDownloadEnabled() {
        return isRscAsyncDownloadEnabled();
    }

    default String[] getMtopDomains() {
        return getMtopHosts();
    }

    void onConfigChanged();

    boolean canPreload(Context context, String managerName);

    boolean isEntranceManifestBlocked(Uri uri);

    boolean getBooleanConfig(String enableStorage, boolean b);

    /**
     * Returns a primitive, so a fallback is always supplied, whereas
     * getManifestCacheOverrideMaxAge may return null to mean no override.
     */
    long getManifestCacheUpdateAge(String url);

    boolean isEntranceManifestEnabled();

    boolean isManifestCacheDisabled(Uri uri);

    boolean isFragmentEnabled();

    boolean isNativeStatisticDisabled(Uri parse);

    boolean isRegisteredManifest(String appManagerName);

    /** Resources of a registered manifest go through the resource platform. */
    default boolean isResPlatformEnabled(String url) {
        // Passes the URL straight to isRegisteredManifest, so the mtop switch and the
        // registered_manifests list decide both answers.
        return isRegisteredManifest(url);
    }

    Long getManifestCacheOverrideMaxAge(Uri uri);

    boolean isManifestPresetEnabled();

    boolean isDownloadWithPatchEnabled(String url);

    boolean isDevToolsEnabled();

    boolean isWebviewTemplateEnabled();

    boolean isStorageEnabled();

    boolean isWorkerPrefetchEnabled();

    boolean isSafeAreaInjectionEnabled();

    boolean isDataPrefetchesEnabled();

    JSONObject getManifestPresets();

    double getDefaultManifestPrefetchMaxAge();

    boolean isJsiTrapJavaExceptionDisabled();

    boolean isJsiMultiProcessEnabled();

    String getWebviewTemplate();

    boolean isManifestPrefetchEnabled();

    String getManifestPrefetches();

    boolean isManifestCacheEnabled();

    int getManifestCacheDefaultMaxAge();

    int getManifestDowngradeTimeout();

    int getDowngradeTimeout();

    int getManifestRequestTimeout();

    int getInitCheckTimeoutMs();

    boolean isDomainSecurityEnabled();

    boolean isImmersiveEnabled();

    boolean isTemplateBuiltInUrlEnabled();


    class ManifestConfigImpl implements ManifestConfig {
        /**
         * The tag is the interface's class name and is shared by every log line of the
         * implementation.
         */
        private static final String LOG_TAG = ManifestConfig.class.getName();

        /**
         * Lazily filled caches where null means not yet read. Reads are unsynchronised, so two
         * threads may both compute a value from the same key; nothing in this class resets these
         * fields afterwards.
         */
        private volatile Boolean asyncDownloadCache;
        private volatile Boolean asyncDownloadQueueCache;
        private volatile Short queueThresholdCache;
        private volatile Short reportSamplingRateCache;
        private volatile Boolean autoDeleteOldResCache;

        /**
         * Declared volatile so that the double-checked locking in getInstance publishes a fully
         * built object.
         */
        private static volatile ManifestConfigImpl instance;

        public static ManifestConfig getInstance() {
            // The first check skips the lock once the instance exists. The second check, inside
            // the lock, stops two threads that both saw null from each building an instance.
            if (instance == null) {
                synchronized (ManifestConfigImpl.class) {
                    if (instance == null) {
                        instance = new ManifestConfigImpl();
                    }
                }
            }
            return instance;
        }

        @Override
        public boolean isOfflineResourceV2Enabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_OFFLINE_RESOURCE_V2, true);
        }

        @Override
        public boolean isLiveVideoEnabled() {
            return getBooleanConfig(ConfigKeys.LIVE_VIDEO, true);
        }

        @Override
        public boolean isShortVideoEnabled() {
            return getBooleanConfig(ConfigKeys.SHORT_VIDEO, true);
        }

        public boolean isTabBarControlEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_TABBAR_CONTROL, true);
        }

        @Override
        public boolean isNavigatorSubPageEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_NAVIGATOR_SUB_PAGE, true);
        }

        @Override
        public boolean isUseResourceCacheEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_USE_RESOURCE_CACHE, true);
        }

        @Override
        public boolean isBundleUrlResDownloadCacheEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_BUNDLE_URL_RES_DOWNLOAD_CACHE, true);
        }

        @Override
        public boolean isDefaultDownloaderVerifyMd5Enabled() {
            // One of the few flags that defaults to false: MD5 checking stays off unless the value
            // is exactly true.
            return getBooleanConfig(ConfigKeys.ENABLE_DEFAULT_DOWNLOADER_VERIFY_MD5, false);
        }

        @Override
        public boolean isManifestUseMtop() {
            return getBooleanConfig(ConfigKeys.MANIFEST_USE_MTOP, true);
        }

        @Override
        public boolean isRegisteredManifest(String url) {
            // A disabled mtop switch or an empty URL returns false before any parsing happens.
            if (!isManifestUseMtop() || TextUtils.isEmpty(url)) {
                return false;
            }
            String registered = getConfigValue(ConfigKeys.REGISTERED_MANIFESTS);
            if (TextUtils.isEmpty(registered)) {
                return false;
            }
            // The text all, in any letter case, registers every URL without any JSON parsing.
            if ("all".equalsIgnoreCase(registered)) {
                return true;
            }
            try {
                // Otherwise the value must be a JSON array whose elements are substring tests; for
                // example, ["shop"] registers any URL containing shop. An empty element matches
                // every URL. A non-array value or a null element throws, and the error is logged
                // and ends in false.
                JSONArray array = JSON.parseArray(registered);
                for (int i = 0, size = array.size(); i < size; i++) {
                    if (url.contains(array.getString(i))) {
                        return true;
                    }
                }
            } catch (Throwable e) {
                PkgLog.logDebug(LOG_TAG, "isRegisteredManifest error:" + Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public boolean isDownloadWithPatchEnabled(String url) {
            // The url argument is not consulted; one global flag answers for all URLs.
            return getBooleanConfig(ConfigKeys.DOWNLOAD_WITH_PATCH, true);
        }

        @Override
        public String[] getMtopHosts() {
            String value = getConfigValue(ConfigKeys.MTOP_HOST);
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            // Splits on commas without trimming, so "a, b" yields "a" and " b". An empty value
            // gives null rather than an empty array.
            return value.split(",");
        }

        @Override
        public boolean isHandleSyncMsgEnabled() {
            return getBooleanConfig(ConfigKeys.HANDLE_SYNC_MSG, true);
        }

        @Override
        public boolean isRscOfflineEnabled() {
            return getBooleanConfig(ConfigKeys.RSC_OFFLINE_ENABLE, true);
        }

        @Override
        public boolean isRscAsyncDownloadEnabled() {
            // Read once; later calls return the cached flag even if the configured value changes
            // afterwards.
            if (asyncDownloadCache == null) {
                asyncDownloadCache = getBooleanConfig(ConfigKeys.RSC_ASYNC_DOWNLOAD, true);
            }
            return asyncDownloadCache;
        }

        @Override
        public boolean isRscAsyncDownloadQueueEnabled() {
            if (asyncDownloadQueueCache == null) {
                asyncDownloadQueueCache = getBooleanConfig(ConfigKeys.RSC_ASYNC_DOWNLOAD_QUEUE, true);
            }
            return asyncDownloadQueueCache;
        }

        @Override
        public short getRscAsyncQueueThreshold() {
            if (queueThresholdCache == null) {
                String threshold = getConfigValue(ConfigKeys.RSC_ASYNC_QUEUE_THRESHOLD);
                if (TextUtils.isEmpty(threshold)) {
                    // Empty text becomes Short.MAX_VALUE (32767). Text outside the short range,
                    // such as 40000, makes parseShort throw and lands on the same 32767.
                    queueThresholdCache = Short.MAX_VALUE;
                } else {
                    try {
                        queueThresholdCache = Short.parseShort(threshold);
                    } catch (Throwable e) {
                        queueThresholdCache = Short.MAX_VALUE;
                    }
                }
            }
            return queueThresholdCache;
        }

        @Override
        public short getRscAsyncReportSamplingRate() {
            if (reportSamplingRateCache == null) {
                String samplingRate = getConfigValue(ConfigKeys.RSC_ASYNC_REPORT_SAMPLING_RATE);
                if (TextUtils.isEmpty(samplingRate)) {
                    // The default rate is 10, used both when the value is unset and when it fails
                    // to parse; for example, 70000 overflows a short and yields 10. Negative
                    // numbers parse and are returned as they are.
                    reportSamplingRateCache = 10;
                } else {
                    try {
                        reportSamplingRateCache = Short.parseShort(samplingRate);
                    } catch (Throwable e) {
                        reportSamplingRateCache = 10;
                    }
                }
            }
            return reportSamplingRateCache;
        }

        @Override
        public boolean isAutoDeleteOldResEnabled() {
            if (autoDeleteOldResCache == null) {
                autoDeleteOldResCache = getBooleanConfig(ConfigKeys.AUTO_DELETE_OLD_RES, true);
            }
            return autoDeleteOldResCache;
        }

        @Override
        public String getConfigValue(String key) {
            // As written, this returns null for every key, so each reader in this class takes its
            // empty-value branch and yields its default.
            return null;
        }

        @Override
        public void onConfigChanged() {
            PkgLog.logVerbose(LOG_TAG, "onConfigChanged");
            // Prefetch setup runs only once PkgSdk is initialized, with setupManifestPrefetch
            // called before applyPrefetchConfig. The cached download values above are not cleared
            // here.
            if (PkgSdk.isInitialized()) {
                ManifestPrefetcher.getInstance().setupManifestPrefetch();
                ManifestPrefetcher.getInstance().applyPrefetchConfig();
            }
        }

        @Override
        public boolean canPreload(Context context, String appManagerName) {
            // Always returns false, whatever the context or manager name.
            return false;
        }

        @Override
        public boolean isEntranceManifestEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_ENTRANCE_MANIFEST, true);
        }

        @Override
        public boolean isEntranceManifestBlocked(Uri uri) {
            // A null URI is never blocked.
            if (uri == null) {
                return false;
            }
            String url = uri.toString();
            String blackList = getConfigValue(ConfigKeys.DISABLE_ENTRANCE_MANIFEST_BLACK_LIST);
            if (!TextUtils.isEmpty(blackList)) {
                // Each comma-separated entry is a plain substring test on the full URL. An empty
                // entry, as in "a,,b" or a leading comma, matches every URL and blocks them all;
                // split drops only trailing empty entries.
                String[] blackListURLs = blackList.split(",");
                for (String blackUrl : blackListURLs) {
                    if (url.contains(blackUrl)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean isFragmentEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_FRAGMENT, false);
        }

        @Override
        public boolean isManifestPresetEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_MANIFEST_PRESET, true);
        }

        @Override
        public boolean isWebviewTemplateEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_WEBVIEW_TEMPLATE, true);
        }

        @Override
        public boolean isStorageEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_STORAGE, true);
        }

        @Override
        public boolean isDevToolsEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_DEV_TOOLS, true);
        }

        @Override
        public boolean isWorkerPrefetchEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_WORKER_PREFETCH, true);
        }

        @Override
        public boolean isSafeAreaInjectionEnabled() {
            // Reads the disable key inverted: if it is unset or holds anything but true, injection
            // stays on; only the exact text true turns it off.
            return !getBooleanConfig(ConfigKeys.DISABLE_SAFEAREA_INJECTION, false);
        }

        @Override
        public boolean isDataPrefetchesEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_DATA_PREFETCHES, true);
        }

        @Override
        public JSONObject getManifestPresets() {
            try {
                // Malformed JSON is logged and gives null, so callers must handle a null result.
                return JSONObject.parseObject(getConfigValue(ConfigKeys.MANIFEST_PRESETS));
            } catch (Exception e) {
                PkgLog.logWarning(LOG_TAG, "manifestPresets JsonObject parse failed!");
                return null;
            }
        }

        @Override
        public double getDefaultManifestPrefetchMaxAge() {
            String maxAge = getConfigValue(ConfigKeys.DEFAULT_MANIFEST_PREFETCH_MAX_AGE);
            // The default is 10 * 60 = 600. An unset value makes parseDouble throw on null, which
            // is caught, so both unset and malformed text return 600.
            double DEFAULT_MANIFEST_PREFETCH_MAX_AGE = 10 * 60;
            try {
                return Double.parseDouble(maxAge);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return DEFAULT_MANIFEST_PREFETCH_MAX_AGE;
        }

        @Override
        public boolean isJsiTrapJavaExceptionDisabled() {
            // Defaults to true, so trapping reads as disabled unless some non-empty value other
            // than true is set.
            return getBooleanConfig(ConfigKeys.DISABLE_JSI_TRAP_JAVA_EXCEPTION, true);
        }

        @Override
        public boolean isJsiMultiProcessEnabled() {
            return getBooleanConfig(ConfigKeys.JSI_MULTI_PROCESS, false);
        }

        @Override
        public String getWebviewTemplate() {
            return getConfigValue(ConfigKeys.WEBVIEW_TEMPLATE);
        }

        @Override
        public boolean isManifestPrefetchEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_MANIFEST_PREFETCH, true);
        }

        @Override
        public String getManifestPrefetches() {
            String prefetches = getConfigValue(ConfigKeys.MANIFEST_PREFETCHES);
            // An empty value falls back to the text [], an empty JSON array.
            return TextUtils.isEmpty(prefetches) ? "[]" : prefetches;
        }

        @Override
        public boolean isManifestCacheEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_MANIFEST_CACHE, true);
        }

        @Override
        public boolean isManifestCacheDisabled(Uri uri) {
            // A null URI counts as disabled, the opposite of the null handling in
            // isEntranceManifestBlocked.
            if (uri == null) {
                return true;
            }
            // The disable_manifest_cache query parameter is honoured only while
            // TempSwitches2.isManifestCacheQueryDisabled() returns true, and its value must be
            // exactly true.
            if (TempSwitches2.isManifestCacheQueryDisabled() && "true".equals(uri.getQueryParameter(ConfigKeys.DISABLE_MANIFEST_CACHE))) {
                return true;
            }
            String cacheUrls = getConfigValue(ConfigKeys.DISABLE_MANIFEST_CACHE_URLS);
            if (!TextUtils.isEmpty(cacheUrls)) {
                String[] cacheUrlArray = cacheUrls.split(",");
                for (String cacheUrl : cacheUrlArray) {
                    // Empty entries are skipped here, so stray commas do not disable caching for
                    // every page.
                    if (!TextUtils.isEmpty(cacheUrl) && CacheKeyUtils.matches(Uri.parse(cacheUrl), uri)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public int getManifestCacheDefaultMaxAge() {
            // 300 is the default. Empty text is swapped for "300" before parsing, and a parse
            // failure is swallowed, which leaves 300.
            int manifestCacheDefaultMaxAge = 5 * 60;
            String maxAge = getConfigValue(ConfigKeys.MANIFEST_CACHE_DEFAULT_MAX_AGE);
            try {
                maxAge = TextUtils.isEmpty(maxAge) ? String.valueOf(manifestCacheDefaultMaxAge) : maxAge;
                manifestCacheDefaultMaxAge = Integer.parseInt(maxAge);
            } catch (Throwable e) {
            }
            return manifestCacheDefaultMaxAge;
        }

        @Override
        public int getManifestDowngradeTimeout() {
            String timeout = getConfigValue(ConfigKeys.MANIFEST_DOWNGRADE_TIMEOUT);
            if (!TextUtils.isEmpty(timeout)) {
                try {
                    return Integer.parseInt(timeout);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            // Unlike the other timeouts, the fallback here is 0.
            return 0;
        }

        @Override
        public int getDowngradeTimeout() {
            // Returns 5000 when the value is unset or unparsable; any parsed int, negative
            // included, is returned unchanged.
            int defaultDowngradeTimeout = 5000;
            String downgradeTimeout = getConfigValue(ConfigKeys.DOWNGRADE_TIMEOUT);
            if (!TextUtils.isEmpty(downgradeTimeout)) {
                try {
                    return Integer.parseInt(downgradeTimeout);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return defaultDowngradeTimeout;
        }

        @Override
        public int getManifestRequestTimeout() {
            String requestTimeout = getConfigValue(ConfigKeys.MANIFEST_REQUEST_TIMEOUT);
            // Returns 20 when the value is unset or unparsable; otherwise the parsed int is
            // returned directly.
            int timeout = 20;
            if (!TextUtils.isEmpty(requestTimeout)) {
                try {
                    return Integer.parseInt(requestTimeout);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return timeout;
        }

        @Override
        public int getInitCheckTimeoutMs() {
            String requestTimeout = getConfigValue(ConfigKeys.INIT_CHECK_TIMEOUT_MS);
            // Returns 3000 when the value is unset or unparsable; otherwise the parsed int is
            // returned directly.
            int timeout = 3000;
            if (!TextUtils.isEmpty(requestTimeout)) {
                try {
                    return Integer.parseInt(requestTimeout);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return timeout;
        }

        @Override
        public boolean isDomainSecurityEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_DOMAIN_SECURITY, true);
        }

        @Override
        public boolean isImmersiveEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_IMMERSIVE, true);
        }

        @Override
        public boolean isNativeStatisticDisabled(Uri uri) {
            if (uri != null) {
                String urls = getConfigValue(ConfigKeys.DISABLE_NATIVE_STATISTIC_URLS);
                if (!TextUtils.isEmpty(urls)) {
                    // The query is cleared and the scheme replaced with empty text before the
                    // substring test, so entries are matched against the URL without its query
                    // parameters.
                    String url = uri.buildUpon().clearQuery().scheme("").toString();
                    String[] dataArray = urls.split(",");
                    for (String data : dataArray) {
                        if (url.contains(data)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public boolean isTemplateBuiltInUrlEnabled() {
            return getBooleanConfig(ConfigKeys.ENABLE_TEMPLATE_BUILT_IN_URL, true);
        }

        @Override
        public Long getManifestCacheOverrideMaxAge(Uri uri) {
            Long maxAge = null;
            if (uri != null) {
                // Per-URL overrides come from a JSON object, read by a literal key, that maps URL
                // patterns to numbers. The first key in keySet order that matches through
                // CacheKeyUtils.matches and for which JsonUtil2.getLong gives non-null wins.
                String bizMaxAge = getConfigValue("manifest_cache_biz_override_max_age");
                if (!TextUtils.isEmpty(bizMaxAge)) {
                    JSONObject json = JsonUtil2.parseJsonObject(bizMaxAge);
                    if (json != null) {
                        for (String key : json.keySet()) {
                            if (key != null && CacheKeyUtils.matches(Uri.parse(key), uri)) {
                                Long item = JsonUtil2.getLong(json, key);
                                if (item != null) {
                                    maxAge = item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // With no per-URL match, a single global override applies. If that is also unset or
            // malformed, the result stays null, meaning no override.
            if (maxAge == null) {
                String overrideMaxAge = getConfigValue("manifest_cache_override_max_age");
                if (!TextUtils.isEmpty(overrideMaxAge)) {
                    try {
                        maxAge = Long.parseLong(overrideMaxAge);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            return maxAge;
        }

        @Override
        public long getManifestCacheUpdateAge(String url) {
            Uri uri = null;
            Long maxAge = null;
            try {
                // If parsing throws, uri stays null and only the global value below is consulted.
                uri = Uri.parse(url);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (uri != null) {
                // Uses the same lookup as getManifestCacheOverrideMaxAge, but with the update-age
                // keys.
                String bizMaxAge = getConfigValue("manifest_cache_biz_update_age");
                if (!TextUtils.isEmpty(bizMaxAge)) {
                    JSONObject json = JsonUtil2.parseJsonObject(bizMaxAge);
                    if (json != null) {
                        for (String key : json.keySet()) {
                            if (key != null && CacheKeyUtils.matches(Uri.parse(key), uri)) {
                                Long item = JsonUtil2.getLong(json, key);
                                if (item != null) {
                                    maxAge = item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (maxAge == null) {
                String overrideMaxAge = getConfigValue("manifest_cache_update_age");
                if (!TextUtils.isEmpty(overrideMaxAge)) {
                    try {
                        maxAge = Long.parseLong(overrideMaxAge);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            // The fallback is 60*60 = 3600. For example, with no per-URL match and
            // manifest_cache_update_age set to 900, the result is 900.
            return maxAge == null ? 60*60 : maxAge;
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            String value = getConfigValue(key);
            // Empty means unset and yields the caller's default. Any non-empty text other than
            // exactly true, such as TRUE or 1, reads as false.
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            return "true".equals(value);
        }

    }

}
