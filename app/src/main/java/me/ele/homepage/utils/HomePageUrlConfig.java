/*
 * Keeps one cleaned homepage URL per environment: it reads the raw URL from the Orange group
 * android_etapp_ab, strips static query keys and duplicates, checks required parameters, stores
 * the result in SharedPreferences and hands out an in-memory snapshot. ensureInitialized must run
 * first (getSnapshotUrl calls it); it loads the snapshot from the stored copy, registers a push
 * listener and does one immediate pull. Pulls and pushes go through refreshFromOrange, which uses
 * parseHomepageUrl and pickSnapshot to write, remove or keep the stored copy but never changes
 * snapshotUrl. Each method with an IpChange check hands the call to ipc$dispatch when
 * AndroidInstantRuntime.support reports a replacement for its id, skipping its own body.
 */
package me.ele.homepage.utils;

import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;

public class HomePageUrlConfig {
    private static transient IpChange $ipChange;

    /* ===== 需要从查询串中剔除并去重的静态参数 ===== */
    private static final List<String> STATIC_QUERY_KEYS = Arrays.asList(
            "businessId", "latitude", "longitude", "lbsTimestamp", "isETLocationUpdate",
            "locationCrs", "containerType", "isETNativeTab", "isSearchBoxDataFromSelf",
            "preRequestFullConfidence", "preLoginFullConfidence",
            "preLocationCacheFullConfidence", "isTriggerPreLoad", "abTestId",
            "enableNativeLocation", "enableNativeLocationV2",
            "locTimestamp", "locFreshBucket",
            "prefetch_ttid", "tabId"
    );

    /**
     * Read in refreshFromOrange and matched in the listener; pushes for any other group are
     * ignored.
     */
    private static final String ORANGE_GROUP = "android_etapp_ab";
    private static final String URL_KEY = "homepage_url";
    /**
     * cacheKeyForEnv appends _online or _pre to this prefix, so production and non-production
     * builds keep separate stored URLs in the same file.
     */
    private static final String NORMALIZED_KEY_PREFIX = "homepage_url_normalized";

    private static final String PREFS_NAME = "homepage_url_config";

    /**
     * currentEnv and cacheKeyForEnv only ever produce the online and pre names.
     */
    private static final String ENV_ONLINE = "online";
    private static final String ENV_PRE = "pre";
    private static final String ENV_DAILY = "daily";

    /**
     * Opened with mode 0, Context.MODE_PRIVATE, when the singleton is built on the first
     * getInstance call, so BaseApplication.get() has to be ready by then.
     */
    private final android.content.SharedPreferences prefs =
            BaseApplication.get().getSharedPreferences(PREFS_NAME, 0);

    /**
     * Set at the end of ensureInitialized or by setSnapshotUrl; once true, ensureInitialized
     * returns at once.
     */
    private volatile boolean initialized;
    /**
     * Null when nothing usable was stored at init; afterwards only setSnapshotUrl changes it, so a
     * URL pulled or pushed later reaches callers only at the next initialization, which for this
     * singleton means the next process.
     */
    private String snapshotUrl;

    private HomePageUrlConfig() {
    }

    /**
     * Holder-class singleton: SingletonHolder loads, and the instance with its preferences is
     * created, on the first call, and class initialization makes that happen once.
     */
    public static HomePageUrlConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47198")) {
            return (HomePageUrlConfig) ipChange.ipc$dispatch("47198", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Synchronized so concurrent first callers cannot both register a listener or run the initial
     * pull.
     */
    public synchronized void ensureInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47189")) {
            ipChange.ipc$dispatch("47189", new Object[]{this});
            return;
        }
        if (initialized) {
            TLog.loge("HomePageUrlConfig", "HomePageUrlConfig", "ensureInitialized skip initialized=true snapshotPresent=" + (snapshotUrl != null && snapshotUrl.length() > 0));
            return;
        }
        String cacheKey = currentCacheKey();
        String existing = prefs.getString(cacheKey, null);
        // The stored value is parsed again instead of used as is; a value written by
        // refreshFromOrange parses back to itself, and one that no longer passes leaves the
        // snapshot null.
        UrlParseResult cachedResult = parseHomepageUrl(existing);
        snapshotUrl = cachedResult.usable ? cachedResult.url : null;
        TLog.loge("HomePageUrlConfig", "HomePageUrlConfig", "ensureInitialized env=" + currentEnv()
                + " cacheKey=" + cacheKey
                + " cachedPresent=" + (existing != null && existing.length() > 0)
                + " cachedResult=" + cachedResult.result
                + " cacheHash=" + cachedResult.rawHash
                + " snapshotPresent=" + (snapshotUrl != null && snapshotUrl.length() > 0)
                + " isProd=" + AppUtils2.isProduction()
                + " isPPE=" + AppUtils2.isPpe()
        );
        // Pushes refresh with clearOnParseIssues true, so a pushed value that fails to parse or
        // lacks a required parameter removes the stored URL.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String group, Map<String, String> changes) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "47298")) {
                    ipChange.ipc$dispatch("47298", new Object[]{this, group, changes});
                } else if (ORANGE_GROUP.equals(group)) {
                    refreshFromOrange("listener", true);
                }
            }
        }, true);
        // The startup pull uses false, so a bad value then keeps the stored URL; it runs after
        // snapshotUrl was set, so its outcome only shows at the next initialization.
        refreshFromOrange("init_pull", false);
        initialized = true;
    }

    public String getSnapshotUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47200")) {
            return (String) ipChange.ipc$dispatch("47200", new Object[]{this});
        }
        ensureInitialized();
        // Logs presence, env and key only, never the URL; the returned value may be null.
        TLog.loge("HomePageUrlConfig", "HomePageUrlConfig", "getSnapshotUrl snapshotPresent=" + (snapshotUrl != null && snapshotUrl.length() > 0)
                + " env=" + currentEnv()
                + " cacheKey=" + currentCacheKey()
        );
        return snapshotUrl;
    }

    private void refreshFromOrange(String reason, boolean clearOnParseIssues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47249")) {
            ipChange.ipc$dispatch("47249", new Object[]{this, reason, Boolean.valueOf(clearOnParseIssues)});
            return;
        }
        String cacheKey = currentCacheKey();
        String existing = prefs.getString(cacheKey, null);
        // An absent key yields the empty default, which parses as empty and therefore always keeps
        // the stored copy.
        String config = OrangeConfig.getInstance().getConfig(ORANGE_GROUP, URL_KEY, "");
        UrlParseResult result = parseHomepageUrl(config);
        String nextSnapshot = pickSnapshot(existing, result, clearOnParseIssues);
        String action;

        // For a usable result nextSnapshot equals result.url, so the cleaned URL is written, not
        // the raw config; apply() queues the write without blocking.
        if (result.usable) {
            prefs.edit().putString(cacheKey, nextSnapshot).apply();
            action = "write";
        } else if (nextSnapshot == null) {
            prefs.edit().remove(cacheKey).apply();
            action = "remove";
        } else {
            action = "keep_existing";
        }

        // Logs flags, the result code, the hash and the stripped and deduplicated key names, never
        // the raw or cleaned URL.
        TLog.loge("HomePageUrlConfig", "HomePageUrlConfig", "refreshFromOrange reason=" + reason
                + " clearOnInvalid=" + clearOnParseIssues
                + " env=" + currentEnv()
                + " cacheKey=" + cacheKey
                + " existingPresent=" + (existing != null && existing.length() > 0)
                + " configPresent=" + (config != null && config.length() > 0)
                + " result=" + result.result
                + " rawHash=" + result.rawHash
                + " stripped=" + result.staticKeys
                + " deduped=" + result.duplicateKeys
                + " action=" + action
                + " nextPresent=" + (nextSnapshot != null && nextSnapshot.length() > 0)
                + " isProd=" + AppUtils2.isProduction()
                + " isPPE=" + AppUtils2.isPpe()
        );
    }

    /**
     * Package-level static wrapper, like cacheKeyFor and resolveSnapshot below, that runs a
     * private helper without an instance or preferences.
     */
    static UrlParseResult parseResult(String rawUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47241")) {
            return (UrlParseResult) ipChange.ipc$dispatch("47241", new Object[]{rawUrl});
        }
        return parseHomepageUrl(rawUrl);
    }

    static String cacheKeyFor(String env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47146")) {
            return (String) ipChange.ipc$dispatch("47146", new Object[]{env});
        }
        return cacheKeyForEnv(env);
    }

    static String resolveSnapshot(String existingSnapshot, String rawConfig, boolean clearOnParseIssues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47165")) {
            return (String) ipChange.ipc$dispatch("47165", new Object[]{existingSnapshot, rawConfig, Boolean.valueOf(clearOnParseIssues)});
        }
        // Parses the raw config first, so callers pass the Orange string and get back exactly what
        // refreshFromOrange would store.
        return pickSnapshot(existingSnapshot, parseHomepageUrl(rawConfig), clearOnParseIssues);
    }

    /**
     * Example: with stored A and a pushed value missing a required pair (result
     * missing_mandatory), the listener path gets null and removes A, while the startup path keeps
     * A; an empty config keeps A on both paths.
     */
    private static String pickSnapshot(String existingSnapshot, UrlParseResult result, boolean clearOnParseIssues) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47153")) {
            return (String) ipChange.ipc$dispatch("47153", new Object[]{existingSnapshot, result, Boolean.valueOf(clearOnParseIssues)});
        } else if (result.usable) {
            return result.url;
        } else if ("empty".equals(result.result)) {
            return existingSnapshot;
        } else {
            return clearOnParseIssues ? null : existingSnapshot;
        }
    }

    /**
     * Production builds use homepage_url_normalized_online, all others
     * homepage_url_normalized_pre; currentEnv below follows the same test.
     */
    private static String currentCacheKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47177")) {
            return (String) ipChange.ipc$dispatch("47177", new Object[0]);
        } else if (AppUtils2.isProduction()) {
            return cacheKeyForEnv(ENV_ONLINE);
        } else {
            return cacheKeyForEnv(ENV_PRE);
        }
    }

    private static String currentEnv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47182")) {
            return (String) ipChange.ipc$dispatch("47182", new Object[0]);
        } else if (AppUtils2.isProduction()) {
            return ENV_ONLINE;
        } else {
            return ENV_PRE;
        }
    }

    /**
     * Input is trimmed and matched ignoring case: " Online " gives homepage_url_normalized_online,
     * while null, blank or any unknown name such as daily falls back to
     * homepage_url_normalized_pre.
     */
    private static String cacheKeyForEnv(String env) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47137")) {
            return (String) ipChange.ipc$dispatch("47137", new Object[]{env});
        }
        String normalizedEnv = ENV_PRE;
        String safeEnv = env == null ? "" : env.trim();
        if ("ONLINE".equalsIgnoreCase(safeEnv) || "online".equalsIgnoreCase(safeEnv)) {
            normalizedEnv = ENV_ONLINE;
        } else if ("PRE".equalsIgnoreCase(safeEnv) || ENV_PRE.equalsIgnoreCase(safeEnv)) {
            normalizedEnv = ENV_PRE;
        }
        return NORMALIZED_KEY_PREFIX + "_" + normalizedEnv;
    }

    /**
     * Sets the snapshot and the flag without touching preferences; if this runs before
     * ensureInitialized, no stored value is read and no listener is ever registered for this
     * instance, and the URL is not persisted.
     */
    public static void setSnapshotUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47266")) {
            ipChange.ipc$dispatch("47266", new Object[]{url});
            return;
        }
        HomePageUrlConfig instance = getInstance();
        instance.snapshotUrl = url;
        instance.initialized = true;
    }

    // ===== Core parse & normalize =====

    /**
     * 解析与规范方法：解析 URL、剔除静态键（幂等），并返回统计结果。
     * - 去冗余为幂等：重复运行已清洗 URL，不会改变结果
     * - 仅通过 URI 对象判空与基本校验
     */
    private static UrlParseResult parseHomepageUrl(String rawUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47223")) {
            return (UrlParseResult) ipChange.ipc$dispatch("47223", new Object[]{rawUrl});
        }
        // Blank input gets the empty code and an empty hash, which pickSnapshot treats as
        // keep-existing on both paths.
        if (rawUrl == null || rawUrl.trim().length() == 0) {
            return new UrlParseResult(false, null, new ArrayList<String>(), new ArrayList<String>(), "empty", "");
        }
        String trimmed = rawUrl.trim();
        // 使用 hashCode 作为摘要，避免输出原文
        String hash = Integer.toHexString(trimmed.hashCode());

        URI uri;
        try {
            uri = new URI(trimmed);
        } catch (URISyntaxException e) {
            return new UrlParseResult(false, null, new ArrayList<String>(), new ArrayList<String>(), "parse_error", hash);
        }

        // The URI only has to have a scheme and a host; a bare path or relative value fails with
        // the same parse_error code as a syntax error.
        if (uri.getScheme() == null || uri.getScheme().length() == 0 || uri.getHost() == null || uri.getHost().length() == 0) {
            return new UrlParseResult(false, null, new ArrayList<String>(), new ArrayList<String>(), "parse_error", hash);
        }

        String baseUrl;
        String rawQuery;
        // Splits on the first ? of the trimmed text rather than on URI's decoded query, so keys
        // and values are compared and rebuilt exactly as written, without decoding.
        int qIdx = trimmed.indexOf('?');
        if (qIdx >= 0) {
            baseUrl = trimmed.substring(0, qIdx);
            rawQuery = (qIdx + 1 < trimmed.length()) ? trimmed.substring(qIdx + 1) : "";
        } else {
            baseUrl = trimmed;
            rawQuery = "";
        }

        List<String> staticStripped = new ArrayList<String>();
        List<String> duplicates = new ArrayList<String>();
        Map<String, String> keep = new LinkedHashMap<String, String>();

        if (rawQuery.length() > 0) {
            // String.split drops trailing empty pieces and the check below skips inner ones, so
            // a&&b or a trailing & adds nothing.
            String[] pairs = rawQuery.split("&");
            for (String pair : pairs) {
                if (pair.length() == 0) continue;
                // Only the first = separates, so a=b=c gives key a and value b=c; a piece with no
                // = gets an empty value and is rebuilt as key=.
                int eq = pair.indexOf('=');
                String key;
                String val;
                if (eq >= 0) {
                    key = pair.substring(0, eq);
                    val = pair.substring(eq + 1);
                } else {
                    key = pair;
                    val = "";
                }
                // Static keys match exactly and case-sensitively; each is recorded once however
                // often it appears.
                if (STATIC_QUERY_KEYS.contains(key)) {
                    if (!staticStripped.contains(key)) staticStripped.add(key);
                    continue;
                }
                // A later value overwrites an earlier one while the map keeps the first position:
                // x=1&y=2&x=3 rebuilds as x=3&y=2 with duplicates [x].
                if (keep.containsKey(key)) {
                    if (!duplicates.contains(key)) duplicates.add(key);
                }
                keep.put(key, val);
            }
        }

        // Also reached when there was no query at all, so a URL without parameters reports
        // empty_static_query rather than missing_mandatory.
        if (keep.isEmpty()) {
            return new UrlParseResult(false, null, staticStripped, duplicates, "empty_static_query", hash);
        }
        if (!hasMandatoryParams(keep)) {
            return new UrlParseResult(false, null, staticStripped, duplicates, "missing_mandatory", hash);
        }

        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append('?');
        boolean first = true;
        for (Map.Entry<String, String> e : keep.entrySet()) {
            if (!first) sb.append('&');
            first = false;
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return new UrlParseResult(true, sb.toString(), staticStripped, duplicates, "ok", hash);
    }

    /**
     * All five must equal exact lowercase strings, compared undecoded; weex_mode=DOM or wh_weex=1
     * fails, and any other keys may be present.
     */
    private static boolean hasMandatoryParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "47213")) {
            return ((Boolean) ipChange.ipc$dispatch("47213", new Object[]{params})).booleanValue();
        }
        return "true".equals(params.get("wh_weex"))
                && "dom".equals(params.get("weex_mode"))
                && "true".equals(params.get("weex_force_tms"))
                && "true".equals(params.get("tms_force"))
                && "wx-etHome-cache".equals(params.get("wx_snapshot_key"));
    }

    private static final class SingletonHolder {

        private static final HomePageUrlConfig INSTANCE = new HomePageUrlConfig();

        private SingletonHolder() {
        }
    }

    /**
     * 结果对象
     */
    public static final class UrlParseResult {
        /**
         * True only for the ok result; url is non-null only then.
         */
        public final boolean usable;
        public final String url;
        public final List<String> staticKeys;
        public final List<String> duplicateKeys;
        /**
         * One of empty, parse_error, empty_static_query, missing_mandatory or ok, as set in
         * parseHomepageUrl.
         */
        public final String result;
        /**
         * Hex of the trimmed input's String.hashCode, or empty for blank input; different inputs
         * can share a hash.
         */
        public final String rawHash;

        private UrlParseResult(boolean usable, String url, List<String> staticKeys,
                               List<String> duplicateKeys, String result, String rawHash) {
            this.usable = usable;
            this.url = url;
            this.staticKeys = staticKeys;
            this.duplicateKeys = duplicateKeys;
            this.result = result;
            this.rawHash = rawHash;
        }
    }
}
