/*
 * Prepares and issues the native pre-requests for the Tab page. It resolves the H5 resource
 * (zCache) version, parses the Tab schedule manifest into ScheduleManager, derives a ttid and user
 * agent, and sends one Mtop prefetch per whitelisted API. preRequest is the entry point: it reads
 * switches from the channel-code URI, refreshes tracking variables and builds the ttid.
 * parseTabScheduleManifestForce then hands the manifest to startScheduleRequest, which filters the
 * API list by PrefetchScene and calls sendScheduleRequest for each API. Outcomes collect in static
 * state that reportPreRequestStatus turns into one tracking event per API. Manifest text, its JSON
 * and the stream-mode decision are cached in static fields after first use.
 */
package me.ele.taobao.flash.sale.prefetch.compare;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.stream.IMtopStreamListener;
import com.taobao.tao.stream.MtopStreamErrorEvent;
import com.taobao.tao.stream.MtopStreamFinishEvent;
import com.taobao.tao.stream.MtopStreamResponse;
import com.taobao.themis.external.embed.TMSEmbedSolutionType;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.ability.BaseAbility;
import me.ele.taobao.flash.sale.ability.FlashSaleHost;
import me.ele.taobao.flash.sale.ability.abtest.AbTestManager;
import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.ability.manifest.ScheduleManifest;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.prefs.FlashSalePrefs;
import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.etperformance.UefHelper;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.tracking.ETLocation;
import me.ele.taobao.flash.sale.tracking.LocationStore;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Every member is static, so all callers share the caches and status maps declared below.
 */
public class TabPrefetch {

    /**
     * Manifest text for "Manifest_Tab", filled by getCachedManifest on the first non-empty load;
     * no method here resets it, so it is kept even if getZCacheVersion later returns another
     * version.
     */
    private static String cachedManifest;

    /**
     * Parsed form of cachedManifest, built once by getCachedManifestJson; it stays null, and
     * parsing is retried, while parsing fails.
     */
    private static JSONObject cachedManifestJson;

    /**
     * Memoised result of resolvePrefetchStreamMode; null means not yet decided, and once set it is
     * kept for the life of the process.
     */
    private static Boolean cachedStreamMode;

    /**
     * Event name under which reportPreRequestStatus sends one tracking record per whitelisted API.
     */
    private static final String TRACK_EVENT_NAME = "ET_NATIVE_PRE_REQUEST";

    /**
     * Reason that stopped the whole pre-request before any API was tried; when non-empty it
     * overrides every per-API result in reportPreRequestStatus.
     */
    private static String failReason;

    /**
     * zCache version last read in startScheduleRequest's loop; it is only reported, never used to
     * build a request.
     */
    private static String currentZCacheVersion;

    /**
     * Reported as locationType on every tracking record; setLocationType replaces the default.
     */
    private static String locationType = "taobao";

    /**
     * Per-API reason text keyed by API name; recordFailReason writes it and setFailReason clears
     * it.
     */
    private static final Map<String, String> apiFailReasons = new HashMap<>();

    /**
     * Per-API outcome; only an entry equal to true makes reportPreRequestStatus report statusRate
     * 1.
     */
    private static final Map<String, Boolean> apiSuccessMap = new HashMap<>();

    private static final String MINIAPP_SUB_SUB_CHANNEL = "miniapp.taobao.et";

    private static final String APP_CHANNEL = "android";

    private static final String APP_SUB_CHANNEL = "android.default";

    private static final String APP_SUB_SUB_CHANNEL = "android.default.default";

    /**
     * Key under which the Tab manifest is parsed into ScheduleManager and under which interface
     * configs are looked up again.
     */
    private static final String TAB_CONFIG_KEY = "Tab";

    /**
     * One of the three default whitelist APIs; a successful non-stream response for it stamps
     * AppServices.lastIdleTime.
     */
    public static final String HOMEPAGE_V1_API = "mtop.alsc.eleme.miniapp.homepagev1";

    /**
     * Sole entry of the realtime compensate list when remote config supplies none.
     */
    public static final String TBET_SEND_API = "mtop.alsc.upp.tbet.send";

    /**
     * Default whitelist API; a successful non-stream response for it stamps
     * AppServices.lastUpdateTime.
     */
    public static final String HOMEPAGE_V1_MEISHI_API = "mtop.alsc.eleme.miniapp.homepagev1.meishi";

    /**
     * Kept over the v1 APIs when stream mode is on, and dropped when stream mode is off and a v1
     * API is listed.
     */
    public static final String HOMEPAGE_V3_API = "mtop.alsc.eleme.miniapp.homepagev3";

    /**
     * Preference checked first by getZCacheVersion, after any forced version.
     */
    public static final String Z_CACHE_VERSION_KEY = "z_cache_version";

    /**
     * Preference written by resolveZCacheVersionByBaseUrl; getZCacheVersion falls back to it when
     * Z_CACHE_VERSION_KEY is empty.
     */
    public static final String Z_CACHE_VERSION_BY_BASE_URL_KEY = "z_cache_version_by_base_url";

    /**
     * Preference holding the tab URL that resolveZCacheVersionByBaseUrl uses when
     * TrackUtils.getAppKey returns nothing.
     */
    public static final String Z_CACHE_VERSION_BASE_URL_KEY = "z_cache_version_base_url";

    /* ---------- Tab Config 字段名 ---------- */
    public static final String ENABLED_KEY = "enabled";

    public static final String ZCACHE_VERSION_KEY = "zCacheVersion";

    public static final String COMPARE_VERSION_KEY = "compareVersion";

    public static final String COMPARE_RESULT_KEY = "compareResult";

    public static final String REASON_KEY = "reason";

    public static final String TTID_KEY = "ttid";

    /**
     * Same text as ZCACHE_VERSION_KEY, so reading it from enableTabPreRequestInstanceData's result
     * returns the version written under that key.
     */
    public static final String ZCACHE_VERSION_INFO_KEY = "zCacheVersion";

    public static final String LESS_MANIFEST_VERSION_KEY = "lessManifestVersion";

    public static final String H5_VERSION_KEY = "h5Version";

    /**
     * Same text as REASON_KEY; preRequest reads buildTtIdInfo's reason through it.
     */
    public static final String REASON_KEY_ALT = "reason";

    private static final String LOG_TAG = "ETPrefetchX";

    /**
     * Extra API sent after the whitelist loop whenever TrackUtils.isEnabledByEnv is false; its
     * outcome does not affect startScheduleRequest's return value.
     */
    private static final String TEST_API = "mtop.alsc.eleme.miniapp.test";

    /**
     * The log tag of the prefetch, which hosts take as their own by default.
     */
    public static String getTag() {
        return LOG_TAG;
    }

    /**
     * Picks one of two user-agent templates by runtime type. Each ${...} placeholder appears once
     * in each template, which buildUserAgent relies on because replacePlaceholder replaces only
     * the first match.
     */
    private static String getUserAgentTemplate() {
        if (AppServices.getIPRuntime().isMiniApp()) {
            return "RenderWay/H5 AppName/h5 Mobile/2.8.9 ${brand}/${model} ${system}/${systemVersion} AliApp(TB/${appVersion}) DeviceId/${utdid} channel/${channel} subChannel/${subChannel} subSubChannel/${subSubChannel} From/miniapp.taobao H5Version/${H5Version} H5Build/1 Latitude/${latitude} Longitude/${longitude}";
        } else {
            return "RenderWay/H5 AppName/eleme Mobile/2.8.9 ${brand}/${model} ${system}/${systemVersion} AliApp(ELMC/${appVersion}) DeviceId/${utdid} channel/${channel} subChannel/${subChannel} subSubChannel/${subSubChannel} H5Version/${H5Version} H5Build/1 Latitude/${latitude} Longitude/${longitude} next/weex";
        }
    }

    /**
     * Fallback H5 version, used in the default config ttid and whenever extractH5Version finds no
     * version suffix.
     */
    private static final String DEFAULT_H5_VERSION = "11.28.10";

    /**
     * Prefix joined to an H5 version to form a ttid. buildTtIdInfo appends the manifest version to
     * it, and getOrangeTtid appends DEFAULT_H5_VERSION.
     */
    private static String getTtidPrefix() {
        if (AppServices.getIPRuntime().isMiniApp()) {
            return "h5@Web_android_";
        } else {
            return "android@eleme_android_";
        }
    }

    /**
     * Fallback channel for the user agent and parseChannelInfo, chosen by whether the runtime is a
     * mini app; the two getters below follow the same rule.
     */
    private static String getDefaultChannel() {
        if (AppServices.getIPRuntime().isMiniApp()) {
            return MINIAPP_CHANNEL;
        } else {
            return APP_CHANNEL;
        }
    }

    private static String getDefaultSubChannel() {
        if (AppServices.getIPRuntime().isMiniApp()) {
            return MINIAPP_SUB_CHANNEL;
        } else {
            return APP_SUB_CHANNEL;
        }
    }

    private static String getDefaultSubSubChannel() {
        if (AppServices.getIPRuntime().isMiniApp()) {
            return MINIAPP_SUB_SUB_CHANNEL;
        } else {
            return APP_SUB_SUB_CHANNEL;
        }
    }

    private static final String MINIAPP_TTID_PREFIX = "h5@Web_android_";

    private static final String APP_TTID_PREFIX = "android@eleme_android_";

    /**
     * Mini-app channel defaults returned by the getters above; the app-side values are the APP_*
     * constants.
     */
    private static final String MINIAPP_CHANNEL = "miniapp";

    private static final String MINIAPP_SUB_CHANNEL = "miniapp.taobao";

    /**
     * Called once per API in startScheduleRequest with the version from
     * enableTabPreRequestInstanceData.
     */
    public static void setZCacheVersion(String zCacheVersion) {
        currentZCacheVersion = zCacheVersion;
    }

    /**
     * Sets the global reason and wipes per-API results, so a reason recorded here replaces any
     * earlier per-API outcomes in the next report.
     */
    public static void setFailReason(String reason) {
        failReason = reason;
        apiFailReasons.clear();
        apiSuccessMap.clear();
    }

    /**
     * Also marks the API as failed, so a later setApiSuccess(apiName, true) is needed for it to be
     * reported as a success.
     */
    public static void recordFailReason(String apiName, String reason) {
        apiFailReasons.put(apiName, reason);
        apiSuccessMap.put(apiName, false);
    }

    public static void setApiSuccess(String apiName, boolean success) {
        apiSuccessMap.put(apiName, success);
    }

    public static void setLocationType(String type) {
        locationType = type;
    }

    /**
     * The whitelist is recomputed here, so APIs that never ran still get a record, with a null
     * reason and statusRate 0.
     */
    public static void reportPreRequestStatus() {
        for (String apiName : getTabPrefetchWhiteList()) {
            Map<String, Object> args = new HashMap<>();
            Map<String, Object> props = new HashMap<>();
            args.put("apiName", apiName);
            args.put("locationType", locationType);
            args.put(ZCACHE_VERSION_INFO_KEY, currentZCacheVersion);
            // Example: after setFailReason("MtopInstance Null"), every API is reported with that
            // reason and statusRate 0, whatever apiSuccessMap holds.
            if (!TextUtils.isEmpty(failReason)) {
                args.put("failReason", failReason);
                props.put("statusRate", 0);
            } else {
                // A missing entry counts as failure, and the reason then comes from apiFailReasons
                // and may be null.
                Boolean success = apiSuccessMap.get(apiName);
                Integer statusRate = 0;
                if (success != null && success) {
                    args.put("failReason", "成功");
                    statusRate = 1;
                } else {
                    args.put("failReason", apiFailReasons.get(apiName));
                }
                props.put("statusRate", statusRate);
            }
            AbilityTracker.track(TRACK_EVENT_NAME, props, args, Collections.emptyMap());

        }
    }

    /**
     * The saved URL is the fallback source for resolveZCacheVersionByBaseUrl when no live key is
     * available.
     */
    public static void saveZCacheVersionBaseUrl(String url) {
        FlashSalePrefs.putString(Z_CACHE_VERSION_BASE_URL_KEY, url);
    }

    /**
     * 获取 resolveZCacheVersionByBaseUrl
     */
    @SuppressLint("RestrictedApi")
    public static void preResolveZCacheVersion() {
        // Runs the resolution on ExecutorHelper so the resource lookup and preference write stay
        // off the caller's thread; the returned version is dropped and only the stored preference
        // remains.
        ExecutorHelper.submit(TabPrefetch::resolveZCacheVersionByBaseUrl);
    }

    @SuppressLint("RestrictedApi")
    @Nullable
    public static String resolveZCacheVersionByBaseUrl() {
        // Prefers the live key from TrackUtils and falls back to the URL saved by
        // saveZCacheVersionBaseUrl.
        String tabUrl = TrackUtils.getAppKey();
        if (TextUtils.isEmpty(tabUrl)) {
            // tab url 为空时，取缓存的 base url
            tabUrl = FlashSalePrefs.getString(Z_CACHE_VERSION_BASE_URL_KEY, null);
        }
        if (TextUtils.isEmpty(tabUrl)) {
            Logger2.log(LOG_TAG, "resolveZCacheVersionByBaseUrl, tab url is empty");
            return null;
        }
        try {
            long start = System.currentTimeMillis();
            // Only a non-empty version is written, so a failed lookup keeps the previously stored
            // value that getZCacheVersion reads.
            String zCacheVersion = TrackUtils.getResourceVersion(tabUrl);
            if (!TextUtils.isEmpty(zCacheVersion)) {
                FlashSalePrefs.putString(Z_CACHE_VERSION_BY_BASE_URL_KEY, zCacheVersion);
                Logger2.log(LOG_TAG, "resolveZCacheVersionByBaseUrl, duration:" + (System.currentTimeMillis() - start));
            }
            Logger2.log(LOG_TAG, "resolveZCacheVersionByBaseUrl, zCacheVersion:" + zCacheVersion);
            return TextUtils.isEmpty(zCacheVersion) ? null : zCacheVersion;
        } catch (Throwable e) {
            Logger2.log(LOG_TAG, "resolveZCacheVersionByBaseUrl", e);
        }
        return null;
    }

    /**
     * 获取 Tab Manifest 的 H5 版本，可由 orange 的 forceManifestH5Version 强制指定。
     */
    @Nullable
    public static String resolveTabManifestVersionForAppLaunchIdle() {
        // The forced version is read only when isEnabledByEnv is false; otherwise null is passed
        // to UefHelper.resolveUrl along with the flag.
        boolean enabledByEnv = TrackUtils.isEnabledByEnv();
        String forcedVersion = null;
        if (!enabledByEnv) {
            forcedVersion = FlashSaleOrangeConfig.getString("forceManifestH5Version", null);
        }
        String zCacheVersion = UefHelper.resolveUrl(enabledByEnv, forcedVersion, TabPrefetch::resolveZCacheVersionByBaseUrl);
        Logger2.log(LOG_TAG, "resolveTabManifestVersionForAppLaunchIdle, zCacheVersion:" + zCacheVersion + ", forced:" + (!enabledByEnv && !TextUtils.isEmpty(forcedVersion)));
        return zCacheVersion;
    }

    /**
     * Resolution order is: the forced config version (only when isEnabledByEnv is false), then
     * Z_CACHE_VERSION_KEY, then the version stored by resolveZCacheVersionByBaseUrl. Returns null
     * when all are empty.
     */
    public static String getZCacheVersion() {
        if (!TrackUtils.isEnabledByEnv()) {
            String forceManifestH5Version = FlashSaleOrangeConfig.getString("forceManifestH5Version", null);
            if (!TextUtils.isEmpty(forceManifestH5Version)) {
                Logger2.log(LOG_TAG, "getZCacheVersion, by forceManifestH5Version, zCacheVersion:" + forceManifestH5Version);
                return forceManifestH5Version;
            }
        }
        String zCacheVersion = FlashSalePrefs.getString(Z_CACHE_VERSION_KEY, null);
        if (TextUtils.isEmpty(zCacheVersion)) {
            zCacheVersion = FlashSalePrefs.getString(Z_CACHE_VERSION_BY_BASE_URL_KEY, null);
            Logger2.log(LOG_TAG, "getZCacheVersion, by base url, zCacheVersion:" + zCacheVersion);
        } else {
            Logger2.log(LOG_TAG, "getZCacheVersion, zCacheVersion:" + zCacheVersion);
        }
        return zCacheVersion;
    }

    /**
     * Tab页面预请求统一入口
     *
     * @param isTab true:是Tab页面
     */
    public static JSONObject enableTabPreRequestInstanceData(boolean isTab) {
        // Every path fills enabled and reason, and the version fields are filled too. Callers read
        // enabled with getBooleanValue and the version through ZCACHE_VERSION_INFO_KEY.
        JSONObject result = new JSONObject();
        if (!isTab) {
            result.put(ENABLED_KEY, false);
            result.put(ZCACHE_VERSION_KEY, null);
            result.put(COMPARE_VERSION_KEY, null);
            result.put(COMPARE_RESULT_KEY, 0);
            result.put(REASON_KEY, "不是 Tab 页面");
            Logger2.log(LOG_TAG, "enableTabPreRequestInstanceData, isTab:false");
            return result;
        }
        String zCacheVersion = getZCacheVersion();
        String compareVersion = FlashSaleOrangeConfig.getString("tabPreRequestInstanceDataZCacheCompareVersion", "11.29.0");
        // Computed before the empty check, so compareVersion may receive a null version; the empty
        // branch below decides the outcome whatever it returns.
        int compare = TrackUtils.compareVersion(zCacheVersion, compareVersion);
        result.put(ZCACHE_VERSION_KEY, zCacheVersion);
        result.put(COMPARE_VERSION_KEY, compareVersion);
        result.put(COMPARE_RESULT_KEY, compare);
        if (TextUtils.isEmpty(zCacheVersion)) {
            result.put(ENABLED_KEY, false);
            result.put(REASON_KEY, "zCacheVersion 为空");
            Logger2.log(LOG_TAG, "enableTabPreRequestInstanceData, zCacheVersion 为空");
            return result;
        } else if (compare >= 0) {
            String reason = "manifest H5 版本匹配, zCacheVersion:" + zCacheVersion + ", compare:" + compare;
            result.put(ENABLED_KEY, true);
            result.put(REASON_KEY, reason);
            Logger2.log(LOG_TAG, "enableTabPreRequestInstanceData, manifest H5 版本匹配");
        } else {
            String reason = "manifest H5 版本不匹配, zCacheVersion:" + zCacheVersion + ", compare:" + compare;
            result.put(ENABLED_KEY, false);
            result.put(REASON_KEY, reason);
            Logger2.log(LOG_TAG, "enableTabPreRequestInstanceData, manifest H5 版本不匹配");
        }
        return result;
    }


    /**
     * False for a non-Tab page or an empty version; otherwise the compareVersion test in
     * enableTabPreRequestInstanceData decides.
     */
    public static boolean isTabPreRequestEnabled(boolean isTab) {
        return enableTabPreRequestInstanceData(isTab)
                .getBooleanValue(ENABLED_KEY);
    }

    /**
     * Returns whatever parseTabScheduleManifestForce last parsed under TAB_CONFIG_KEY.
     */
    public static Map<String, Object> getTabConfig() {
        return ScheduleManager.getInstance().getConfig(TAB_CONFIG_KEY);
    }

    public static Set<String> getTabPrefetchWhiteList() {
        // A fresh set is built on each call, so callers such as startScheduleRequest may remove
        // entries freely.
        Set<String> whiteList = new HashSet<>();
        try {
            // Errors reading the remote config are swallowed and treated as an empty list.
            Set<String> orangeWhiteList = FlashSaleOrangeConfig.getStringSet(
                    "et_flash_sale_tab_prefetch_config", "etSchedulerForTabPreRequestWhiteList");
            if (orangeWhiteList != null && !orangeWhiteList.isEmpty()) {
                whiteList.addAll(orangeWhiteList);
            }
        } catch (Throwable ignore) {
        }
        // Falls back to all three homepage APIs when remote config gives none.
        if (whiteList.isEmpty()) {
            whiteList.add(HOMEPAGE_V1_MEISHI_API);
            whiteList.add(HOMEPAGE_V1_API);
            whiteList.add(HOMEPAGE_V3_API);
        }
        // 开启了流式预请求时优先 homepagev3，否则优先 v1 / meishi
        if (isPrefetchStreamMode()) {
            if (whiteList.contains(HOMEPAGE_V3_API)) {
                whiteList.remove(HOMEPAGE_V1_API);
                whiteList.remove(HOMEPAGE_V1_MEISHI_API);
            }
        } else {
            if (whiteList.contains(HOMEPAGE_V1_API) ||
                    whiteList.contains(HOMEPAGE_V1_MEISHI_API)) {
                whiteList.remove(HOMEPAGE_V3_API);
            }
        }
        return whiteList;
    }

    /**
     * 实时预热补偿请求列表，用于 COMPENSATE 场景
     * orange 落在 et_flash_sale_tab_prefetch_config.etPreRequestRealtimeCompensateList
     */
    public static Set<String> getRealtimeCompensateList() {
        // Same pattern as the whitelist: a fresh set, config errors ignored, and TBET_SEND_API
        // when empty. startScheduleRequest uses it to split APIs by scene.
        Set<String> list = new HashSet<>();
        try {
            Set<String> orangeList = FlashSaleOrangeConfig.getStringSet(
                    "et_flash_sale_tab_prefetch_config",
                    "etPreRequestRealtimeCompensateList"
            );
            if (orangeList != null && !orangeList.isEmpty()) {
                list.addAll(orangeList);
            }
        } catch (Throwable ignore) {
        }
        if (list.isEmpty()) {
            list.add(TBET_SEND_API);
        }
        return list;
    }

    /**
     * Returns the config set itself when non-empty, else a new empty set, so callers' contains
     * checks never meet null.
     */
    public static Set<String> getH5VersionBlackList() {
        try {
            Set<String> h5Blacklist = FlashSaleOrangeConfig.getStringSet(
                    "et_flash_sale_tab_prefetch_config", "etSchedulerForTabPreRequestH5VersionBlackList");
            if (h5Blacklist != null && !h5Blacklist.isEmpty()) {
                return h5Blacklist;
            }
        } catch (Throwable ignore) {
        }
        return new HashSet<>();
    }

    public static String getOrangeTtid() {
        // Example: in a mini app with no prefetchTtid config, the result is the mini-app prefix
        // followed by 11.28.10.
        String defaultTtid = getTtidPrefix() + DEFAULT_H5_VERSION;
        return FlashSaleOrangeConfig.getString("prefetchTtid", defaultTtid);
    }


    public static String getDefaultTtid() {
        // Goes through buildTtIdInfo, so a successful call also stores the ttid in LocationStore.
        return getTtid(null);
    }

    /**
     * Derives the ttid from the manifest version cached for the current zCache version. Returns a
     * JSON object with ttid, h5Version, reason and the two version fields; on each rejecting path
     * ttid is null and reason explains why.
     */
    public static JSONObject buildTtIdInfo(@Nullable String fallbackZCacheVersion) {
        JSONObject result = new JSONObject();
        try {
            String zCacheVersion = getZCacheVersion();
            // 当前zCacheVersion
            result.put(ZCACHE_VERSION_INFO_KEY, zCacheVersion);
            // May be empty when no manifest is cached for this version; that path falls back to
            // the config ttid below.
            String manifestVersion = ScheduleManifest.getManifestFromCache("Manifest_Tab", zCacheVersion);
            result.put(LESS_MANIFEST_VERSION_KEY, manifestVersion);
            if (!TextUtils.isEmpty(manifestVersion)) {
                Set<String> blackList = getH5VersionBlackList();
                // Example: with blacklist {"12.0.0"} and cached manifest version "12.0.0", the
                // result has ttid null, which preRequest turns into a global fail reason.
                if (blackList.contains(manifestVersion)) {
                    String reason = "manifestVersion 命中黑名单, manifestVersion:" + manifestVersion;
                    result.put(TTID_KEY, null);
                    result.put(H5_VERSION_KEY, null);
                    result.put(REASON_KEY, "manifestVersion 命中黑名单");
                    Logger2.log(LOG_TAG, "getTTId, " + reason);
                    return result;
                }
                Logger2.log(LOG_TAG, "getTTId, manifestVersion:" + manifestVersion + ", zCacheVersion:" + zCacheVersion);
                // A positive result stops here with ttid null; zero or below continues to the
                // prefix path.
                int compare = TrackUtils.compareVersion(manifestVersion, zCacheVersion);
                // manifest 版本大于 zcache 版本
                if (compare > 0) {
                    String reason = "manifestVersion 大于 zcache 版本, manifestVersion:" + manifestVersion + ", zCacheVersion:" + zCacheVersion;
                    result.put(TTID_KEY, null);
                    result.put(H5_VERSION_KEY, null);
                    result.put(REASON_KEY, "manifestVersion 大于 zcache 版本");
                    Logger2.log(LOG_TAG, "getTTId, " + reason);
                    return result;
                }
                Logger2.log(LOG_TAG, "getTTId, manifestVersion, h5Version:" + manifestVersion);
            } else {
                // Normalises "" to null so h5Version is stored as null rather than empty text.
                manifestVersion = null;
            }
            String ttid;
            if (TextUtils.isEmpty(manifestVersion)) {
                ttid = getOrangeTtid();
                Logger2.log(LOG_TAG, "getTTId, orange, ttId:" + ttid);
            } else {
                // Example: manifest version 12.1.0 outside a mini app gives the app prefix
                // followed by 12.1.0, which extractH5Version later reads back as 12.1.0.
                ttid = getTtidPrefix() + manifestVersion;
                Logger2.log(LOG_TAG, "getTTId, h5Version, ttId:" + ttid);
            }
            result.put(TTID_KEY, ttid);
            result.put(H5_VERSION_KEY, manifestVersion);
            result.put(REASON_KEY, null);
            Logger2.log(LOG_TAG, "getTTId, ttId:" + ttid);
            // Only this success path publishes the ttid to LocationStore.
            LocationStore.setTtid(ScheduleManager.getInstance(), ttid);
            return result;
        } catch (Exception e) {
            // Any exception yields ttid null and a reason carrying the exception message.
            String reason = "异常: " + e.getMessage();
            result.put(TTID_KEY, null);
            result.put(H5_VERSION_KEY, null);
            result.put(REASON_KEY, reason);
            Logger2.log(LOG_TAG, "getTTId", e);
            return result;
        }
    }

    public static String getTtid(@Nullable String fallbackZCacheVersion) {
        // Null whenever buildTtIdInfo rejected the version or threw.
        return buildTtIdInfo(fallbackZCacheVersion).getString(TTID_KEY);
    }

    public static void preRequest(@Nullable String prefetchChannelCode, @Nullable final TMSEmbedSolutionType tmsEmbedSolutionType,
                                  @NonNull FlashSaleHost host,
                                  @Nullable final BaseAbility ability,
                                  @Nullable ETLocation etLocation) {
        preRequest(prefetchChannelCode, tmsEmbedSolutionType, host, ability, etLocation, PrefetchScene.DEFAULT);
    }

    /**
     * 预请求根据场景走不同请求
     */
    public static void preRequest(@Nullable String prefetchChannelCode, @Nullable final TMSEmbedSolutionType tmsEmbedSolutionType,
                                  @NonNull FlashSaleHost host,
                                  @Nullable final BaseAbility ability,
                                  @Nullable ETLocation etLocation, @NonNull PrefetchScene scene) {

        // Flow: read switches from prefetchChannelCode, check the global switch, refresh tracking
        // variables, derive the ttid and user agent, get the Mtop instance, then parse the
        // manifest and send. Every early exit except disablePrefetch records a global fail reason.
        Logger2.log(LOG_TAG, "[ETPerformanceX] preRequest, start, scene:" + scene);
        Uri uri = null;
        String disablePrefetch = null;
        String longitude = null;
        String latitude = null;
        String channelInfo = null;

        try {
            // Any parse error is logged, and the values not yet read stay null.
            uri = Uri.parse(prefetchChannelCode);
            disablePrefetch = uri.getQueryParameter("disablePrefetch");
            longitude = uri.getQueryParameter("longitude");
            latitude = uri.getQueryParameter("latitude");
            channelInfo = uri.getQueryParameter("channelInfo");
            // Only the exact text "true" skips the pre-request, and it returns without recording a
            // fail reason.
            if (disablePrefetch != null && TextUtils.equals(disablePrefetch, "true")) {
                return;
            }
        } catch (Throwable exception) {
            Logger2.log(LOG_TAG, "preRequest", exception);
        }
        // The global switch is checked only when host is null or available; a host that is not
        // available bypasses it.
        if ((host == null || host.isAvailable()) && !isEnablePrefetch()) {
            Logger2.log(LOG_TAG, "preRequest, isEnablePrefetch is false");
            setFailReason("Orange 关");
            return;
        }
        // Falls back to the default channels when channelInfo is missing or malformed.
        Map<String, String> channelInfoMap = parseChannelInfo(channelInfo);
        String channel = channelInfoMap.get("channel");
        String subChannel = channelInfoMap.get("subChannel");
        String subSubChannel = channelInfoMap.get("subSubChannel");
        // ==== 以下是 pre request 的方法 ====
        updateTrackingVars(uri, etLocation);
        // Must run after updateTrackingVars, because that call clears the ttid variable in
        // ScheduleManager that buildTtIdInfo sets on success.
        JSONObject ttIdInfo = buildTtIdInfo(null);
        String ttId = ttIdInfo.getString("ttid");
        Logger2.log(LOG_TAG, "preRequest ttId:" + ttId);
        // An empty ttid stops here, and the reason from buildTtIdInfo becomes the global fail
        // reason.
        if (TextUtils.isEmpty(ttId)) {
            setFailReason(ttIdInfo.getString(REASON_KEY_ALT));
            return;
        }
        final MtopPrefetchRequest.UserAgentParams uaParams = new MtopPrefetchRequest.UserAgentParams();
        uaParams.ttid = ttId;
        uaParams.channel = channel;
        uaParams.subChannel = subChannel;
        uaParams.subSubChannel = subSubChannel;
        uaParams.longitude = longitude;
        uaParams.latitude = latitude;
        // Also stores the user agent in LocationStore as a side effect.
        final String userAgent = buildUserAgent(uaParams);
        Logger2.log(LOG_TAG, "preRequest ua:" + userAgent);
        final Mtop mtopInstance = MtopPrefetchRequest.getMtop();
        if (mtopInstance == null) {
            Logger2.log(LOG_TAG, "preRequest, mtop instance is null");
            setFailReason("MtopInstance Null");
            return;
        }

        // The callback runs synchronously inside parseTabScheduleManifestForce, so the ttId, host
        // and scene captured here are used before this method returns.
        parseTabScheduleManifestForce((parseSuccess, needPrefetch, manifest, reason) -> {
            boolean preRequestStatus = false;
            if (parseSuccess) {
                // 调用支持scene的发起请求方法
                boolean preRequestSent = startScheduleRequest(manifest, mtopInstance, ttId, host, ability, scene);
                // Stamped whenever the manifest parsed, even if startScheduleRequest sent nothing.
                recordPrefetchTime(); // 记录预请求时间
                preRequestStatus = preRequestSent;
            } else {
                setFailReason(reason);
            }
            Logger2.log(LOG_TAG, "preRequest, preRequestSent:" + preRequestStatus + ", parseSuccess:" + parseSuccess + ", preRequestStatus:" + preRequestStatus);
            // Only an ability that is not yet available is switched, and it takes
            // startScheduleRequest's result.
            if (ability != null && !ability.isAvailable()) {
                ability.setEnabled(preRequestStatus);
            }
        });
    }

    /**
     * 记录预请求发起时间
     */
    private static void recordPrefetchTime() {
        long currentTime = System.currentTimeMillis();
        String timeString = String.valueOf(currentTime);
        // Stores the time in milliseconds as decimal text.
        AppServices.getIPMega().putString("eleme_et_weex2", "__on_eleme_et_prefetch_last_time__", timeString);
    }


    /**
     * Resolves the manifest for the current zCache version, parses it into ScheduleManager under
     * TAB_CONFIG_KEY and reports through the callback. The callback may be null, as
     * getTabInterfaceConfig passes when it only needs the parse.
     */
    public static void parseTabScheduleManifestForce(@Nullable ManifestParseCallback callback) {
        try {
            String zCacheVersion = getZCacheVersion();
            if (TextUtils.isEmpty(zCacheVersion)) {
                final String reason = "ZCacheVersion 获取不到";
                Logger2.log(LOG_TAG, "parseTabScheduleManifestForce zCacheVersion 无效，降级");
                if (callback != null) {
                    callback.onParseTabScheduleManifest(false, false, null, reason);
                }
                return;
            }
            // Checked before any parse, so a blacklisted version never reaches ScheduleManager.
            String manifestVersion = ScheduleManifest.getManifestFromCache("Manifest_Tab", zCacheVersion);
            Set<String> blackList = getH5VersionBlackList();
            if (blackList.contains(manifestVersion)) {
                final String reason = "Manifest 解析命中黑名单";
                Logger2.log(LOG_TAG, "parseTabScheduleManifestForce manifestVersion 命中黑名单, 返回，manifestVersion:" + manifestVersion);
                if (callback != null) {
                    callback.onParseTabScheduleManifest(false, false, null, reason);
                }
                return;
            }
            // Comes from the static cache, so once a manifest has been loaded this branch uses it
            // regardless of the version checked above.
            String manifest = getCachedManifest();
            // manifest 无效降级
            if (TextUtils.isEmpty(manifest)) {
                // Fallback manifest from remote config; it is parsed under the same key, so later
                // interface lookups behave as with a cached manifest.
                String orangeManifest = FlashSaleOrangeConfig.getString("defaultHomeManifest", null);
                if (TextUtils.isEmpty(orangeManifest)) {
                    final String reason = "Manifest 不存在";
                    Logger2.log(LOG_TAG, "parseTabScheduleManifestForce manifest 无效，降级，manifest:",
                            orangeManifest, false);
                    if (callback != null) {
                        // orangeManifest is empty here, so the callback gets no manifest text.
                        callback.onParseTabScheduleManifest(false, false, orangeManifest, reason);
                    }
                } else {
                    ScheduleManager.getInstance().parseConfig(TAB_CONFIG_KEY, orangeManifest);
                    Logger2.log(LOG_TAG, "parseTabScheduleManifestForce manifest 无效，降级 orange manifest，已解析:",
                            orangeManifest, false);
                    if (callback != null) {
                        callback.onParseTabScheduleManifest(true, true, orangeManifest, null);
                    }
                }
            } else {
                ScheduleManager.getInstance().parseConfig(TAB_CONFIG_KEY, manifest);
                Logger2.log(LOG_TAG, "parseTabScheduleManifestForce manifest 有效，动态配置执行解析，manifest:",
                        manifest, false);
                if (callback != null) {
                    callback.onParseTabScheduleManifest(true, true, manifest, null);
                }
            }
        } catch (Throwable e) {
            // Any throwable, including one from parseConfig, is reported as a failed parse with
            // the message appended.
            Logger2.log(LOG_TAG, "parseTabScheduleManifestForce", e);
            if (callback != null) {
                callback.onParseTabScheduleManifest(false, false, null, "Manifest 解析错误-" + e.getMessage());
            }
        }
    }

    /**
     * Refreshes the per-request variables held by ScheduleManager: channels, uids, page URL and
     * location.
     */
    public static void updateTrackingVars(Uri uri, @Nullable ETLocation etLocation) {
        final ScheduleManager variableManager = ScheduleManager.getInstance();
        try {
            // A null uri makes this throw; the catch logs it and the steps below still run.
            Map<String, String> channelInfo = parseChannelInfo(uri.getQueryParameter("channelInfo"));
            String channel = channelInfo.get("channel");
            String subChannel = channelInfo.get("subChannel");
            String subSubChannel = channelInfo.get("subSubChannel");
            LocationStore.setChannel(variableManager, channel);
            LocationStore.setSubChannel(variableManager, subChannel);
            LocationStore.setSubSubChannel(variableManager, subSubChannel);
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "updateVarX", e);
        }
        LocationStore.clearChannel(variableManager);
        LocationStore.clearSubChannel(variableManager);
        LocationStore.clearSubSubChannel(variableManager);
        LocationStore.clearTtid(variableManager);
        LocationStore.clearHostUid(variableManager);
        // Both uids are read from the runtime again on every call, so each pre-request carries the
        // current user's ids.
        LocationStore.setAppUid(variableManager, AppServices.getIPRuntime().getAppUid());
        LocationStore.setHostUid(variableManager, AppServices.getIPRuntime().getHostUid());
        // 已有 pageUrl 时不覆盖
        if (!variableManager.hasVariable("pageUrl")) {
            if (uri != null) {
                LocationStore.setPageUrl(variableManager, uri.toString());
            }
        }
        // A null location clears the stored one, so an older location is not reused.
        if (etLocation == null) {
            LocationStore.clearLocation(variableManager);
        } else {
            LocationStore.setLocation(variableManager, etLocation);
            LocationStore.setLocationDetails(variableManager, etLocation);
        }
    }

    @Nullable
    public static String getCachedManifest() {
        // getZCacheVersion is called on every call, but its value is used only while the cache is
        // empty.
        String zCacheVersion = getZCacheVersion();
        if (TextUtils.isEmpty(cachedManifest)) {
            cachedManifest = ScheduleManifest.getScheduleManifest("Manifest_Tab", zCacheVersion);
        }
        return cachedManifest;
    }

    @Nullable
    public static JSONObject getCachedManifestJson() {
        // Parses the cached text once; if parsing fails the field stays null and the next call
        // tries again.
        String manifest = getCachedManifest();
        try {
            if (cachedManifestJson == null) {
                cachedManifestJson = JSON.parseObject(manifest);
            }
        } catch (Throwable ignore) {
        }
        return cachedManifestJson;
    }

    /**
     * 根据scene来差异化发起请求
     * 预热实时场景：排除补偿列表接口
     * tab点击场景：全量接口
     * 补偿场景：只发送补偿接口 兜底
     */
    public static boolean startScheduleRequest(@NonNull String prefetchXJsonManifest,
                                               @NonNull Mtop mtopInstance,
                                               @NonNull String ttId,
                                               @NonNull FlashSaleHost host,
                                               @Nullable BaseAbility ability) {
        return startScheduleRequest(prefetchXJsonManifest, mtopInstance, ttId, host, ability, PrefetchScene.DEFAULT);
    }

    /**
     * 根据scene来差异化发起请求
     * 预热实时场景：排除补偿列表接口
     * tab点击场景：全量接口
     * 补偿场景：只发送补偿接口 兜底
     */
    public static boolean startScheduleRequest(@NonNull String prefetchXJsonManifest,
                                               @NonNull Mtop mtopInstance,
                                               @NonNull String ttId,
                                               @NonNull FlashSaleHost host,
                                               @Nullable BaseAbility ability,
                                               @NonNull PrefetchScene scene) {
        Logger2.log(LOG_TAG, "preRequest manifest 有效，动态配置执行请求，scene:" + scene + ", manifest:" + prefetchXJsonManifest);
        // Counts only sendScheduleRequest failures. APIs skipped because the page already sent
        // them, because they are disabled, or because they are stream-only do not add to it.
        int failureCount = 0;
        Set<String> whiteList = getTabPrefetchWhiteList();
        Set<String> compensateList = getRealtimeCompensateList();
        // 根据场景过滤接口列表
        if (scene == PrefetchScene.PREHEAT_REALTIME) {
            whiteList.removeAll(compensateList);
            Logger2.log(LOG_TAG, "startScheduleRequest, 实时预热排除补偿接口:" + compensateList);
        } else if (scene == PrefetchScene.COMPENSATE) {
            // 补偿接口只发送补偿列表里的
            whiteList.retainAll(compensateList);
            Logger2.log(LOG_TAG, "startScheduleRequest, tab 补偿仅发送补偿接口:" + whiteList);
        }
        for (String interfaceConfigKey : whiteList) {
            // 当前页面已经存在的 api 不做预请求发起请求
            if (host.isReady() && host.getKeys().contains(interfaceConfigKey)) {
                Logger2.log(LOG_TAG, "startScheduleRequest manifest, 前端已经发起了, apiName:" + interfaceConfigKey);
                recordFailReason(interfaceConfigKey, "前端已经发起了");
                continue;
            }
            // Evaluated per API. When the host is not ready it counts as a non-Tab page, so every
            // API gets the "not a Tab page" reason.
            JSONObject result = enableTabPreRequestInstanceData(host.isReady());
            boolean enabled = result.getBooleanValue(ENABLED_KEY);
            String zCacheVersion = result.getString(ZCACHE_VERSION_INFO_KEY);
            setZCacheVersion(zCacheVersion);
            if (enabled) {
                // A stream-configured API needs the global stream mode; skipping it here does not
                // count as a failure.
                if (isStreamRequestEnabled(interfaceConfigKey) && !isPrefetchStreamMode()) {
                    Logger2.log(LOG_TAG, "startScheduleRequest manifest, 流式请求，开关没开裁预请求, apiName:" + interfaceConfigKey);
                    recordFailReason(interfaceConfigKey, "流式请求，开关没开预请求");
                    continue;
                }
                boolean success = sendScheduleRequest(interfaceConfigKey, mtopInstance, ttId, host, ability);
                if (!success) {
                    failureCount++;
                }

            } else {
                String reason = result.getString(REASON_KEY);
                recordFailReason(interfaceConfigKey, reason);
            }
        }
        // 非 isEnabledByEnv 环境下额外请求测试接口
        if (!TrackUtils.isEnabledByEnv()) {
            sendScheduleRequest(TEST_API, mtopInstance, ttId, host, ability);
        }
        // Example: 3 APIs with 3 send failures returns false. One failure, or an empty list as in
        // the COMPENSATE example, returns true.
        return whiteList.isEmpty() || failureCount != whiteList.size();
    }

    /**
     * 获取 Tab 页 Manifest 中的接口配置，配置为空时强制重新解析一次
     */
    private static ScheduleManager.InterfaceConfig getTabInterfaceConfig(
            @Nullable String apiName
    ) {
        // Empty extras mean the Tab manifest has not been parsed yet, so one forced parse is made
        // and the lookup repeated. The second result is returned even if it is still empty.
        ScheduleManager instance = ScheduleManager.getInstance();
        ScheduleManager.InterfaceConfig config = instance.getInterfaceConfig(
                TAB_CONFIG_KEY, apiName
        );
        Map<String, Object> rawConfig = config.getExtras();
        if (rawConfig == null || rawConfig.isEmpty()) {
            Logger2.log(LOG_TAG, "getTabInterfaceConfig, rawConfig is null, retry parse, apiName:" + apiName);
            parseTabScheduleManifestForce(null);
            config = instance.getInterfaceConfig(
                    TAB_CONFIG_KEY, apiName
            );
        }
        return config;
    }

    /**
     * 判断接口配置是否开启，且 app 版本不低于配置的 osVersion
     */
    public static boolean isTabInterfaceConfigEnable(
            @Nullable String apiName
    ) {
        // Returns false without extras or when the config is disabled, and true when either
        // version is empty. Otherwise it requires compareVersion(appVersion, osVersion) to be zero
        // or more.
        ScheduleManager.InterfaceConfig config = getTabInterfaceConfig(apiName);
        if (config == null) {
            return false;
        }
        Map<String, Object> rawConfig = config.getExtras();
        if (rawConfig == null || rawConfig.isEmpty()) {
            Logger2.log(LOG_TAG, "isTabInterfaceConfigEnable, rawConfig is null, apiName:" + apiName);
            return false;
        }
        if (!config.isEnabled()) {
            Logger2.log(LOG_TAG, "isTabInterfaceConfigEnable, config is not enabled, apiName:" + apiName);
            return false;
        }
        String appVersion = AppServices.getIPRuntime().getAppVersion();
        String osVersion = String.valueOf(rawConfig.get("osVersion"));
        if (TextUtils.isEmpty(osVersion) || TextUtils.isEmpty(appVersion)) {
            Logger2.log(LOG_TAG, "isTabInterfaceConfigEnable, osVersion or appVersion is null, apiName:" + apiName);
            return true;
        }
        int compare = TrackUtils.compareVersion(appVersion, osVersion);
        Logger2.log(LOG_TAG, "isTabInterfaceConfigEnable, compare:" + compare + ", osVersion:" + osVersion + ", appVersion:" + appVersion);
        return compare >= 0;
    }

    /**
     * 判断该接口是否开启了流式预请求
     */
    public static boolean isStreamRequestEnabled(@Nullable String apiName) {
        // A positive steps number marks a stream API; any null from getStreamStepsNumber means
        // non-stream.
        Integer stepsNumber = getStreamStepsNumber(apiName);
        return stepsNumber != null && stepsNumber > 0;
    }

    /**
     * 获取流式请求的节点数
     */
    public static Integer getStreamStepsNumber(@Nullable String apiName) {
        ScheduleManager.InterfaceConfig config = getTabInterfaceConfig(apiName);
        if (config == null) {
            return null;
        }
        Map<String, Object> rawConfig = config.getExtras();
        if (rawConfig == null || rawConfig.isEmpty()) {
            Logger2.log(LOG_TAG, "isTabInterfaceEnableStreamMode, rawConfig is null, apiName:" + apiName);
            return null;
        }
        // Both values pass through String.valueOf, so a Boolean true or an Integer 3 act like
        // "true" and "3". A missing stepsNumber becomes "null", fails to parse and gives null; "0"
        // also gives null.
        String streamModeStr = String.valueOf(rawConfig.get("streamMode"));
        String stepsNumberStr = String.valueOf(rawConfig.get("stepsNumber"));
        try {
            if (TextUtils.equals(streamModeStr, "true") && Integer.parseInt(stepsNumberStr) > 0) {
                return Integer.parseInt(stepsNumberStr);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * Builds and starts one Mtop prefetch from the API's Tab config, returning true once the
     * request is started, not when a response arrives. Earlier exits record a reason and return
     * false; an exception returns false without recording one.
     */
    private static boolean sendScheduleRequest(@NonNull String prefetchConfigKey,
                                               @NonNull Mtop mtopInstance,
                                               @NonNull String ttId,
                                               @NonNull FlashSaleHost host,
                                               @Nullable BaseAbility ability) {
        try {
            Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest >>, apiName:" + prefetchConfigKey + "; ttId:" + ttId);
            ScheduleManager.InterfaceConfig config = getTabInterfaceConfig(prefetchConfigKey);
            if (config == null) {
                Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, config is null, apiName:" + prefetchConfigKey + "; ttId:" + ttId);
                recordFailReason(prefetchConfigKey, "动态配置 config 不存在");
                return false;
            }
            // 命中 H5 低级版本，过滤掉，或者接口配置开关没开
            boolean enable = isTabInterfaceConfigEnable(prefetchConfigKey);
            if (!enable) {
                Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, config is not enabled, apiName:" + prefetchConfigKey + "; ttId:" + ttId);
                recordFailReason(prefetchConfigKey, "动态配置 enable false");
                return false;
            }
            Map<String, Object> rawConfig = config.getExtras();
            if (rawConfig == null || rawConfig.isEmpty()) {
                Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, config is null, apiName:" + prefetchConfigKey + "; ttId:" + ttId);
                recordFailReason(prefetchConfigKey, "动态配置 rawConfig 不存在");
                return false;
            }
            MtopRequest request = new MtopRequest();
            request.setApiName(prefetchConfigKey);
            request.setVersion(String.valueOf(rawConfig.get("apiVersion")));
            // Copied into mutable maps because x-decode-ua is added below and the params are also
            // serialised as request data.
            Map<String, String> headers = new HashMap<>(ScheduleManager.toHeaderMap(config.getHeaders()));
            Map<String, String> params = new HashMap<>(ScheduleManager.toStringMap(config.getParams()));
            String streamModeStr = String.valueOf(rawConfig.get("streamMode"));
            String stepsNumberStr = String.valueOf(rawConfig.get("stepsNumber"));
            boolean isStreamRequest = false;
            // Same parse as getStreamStepsNumber; a non-numeric stepsNumber simply means a
            // non-stream request.
            try {
                if (TextUtils.equals(streamModeStr, "true") && Integer.parseInt(stepsNumberStr) > 0) {
                    isStreamRequest = true;
                }
            } catch (NumberFormatException ignore) {
            }
            // 流式配置进来了功能没开要拦截掉
            if (isStreamRequest && !isPrefetchStreamMode()) {
                Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, 流式开关关闭，跳过流式请求, apiName:" + prefetchConfigKey);
                recordFailReason(prefetchConfigKey, "流式开关关闭，跳过请求");
                return false;
            }
            Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, isStreamRequest:" + isStreamRequest + ", apiName:" + prefetchConfigKey + "; ttId:" + ttId + ", latitude:" + params.get("latitude") + ", longitude:" + params.get("longitude"));
            headers.put("x-decode-ua", "false");
            // Params are set both as dataParams and as the data string produced by ReflectUtil.
            request.dataParams = params;
            String data = ReflectUtil.convertMapToDataStr(params);
            request.setData(data);

            final MtopPrefetchRequest prefetchRequest = new MtopPrefetchRequest(mtopInstance, request,
                    ttId);
            prefetchRequest.setJsonType(JsonTypeEnum.ORIGINALJSON);
            prefetchRequest.setCustomDomain("api.example", "pre-api.example", "pre-api.example");

            // A missing type becomes the text "null", which is neither empty nor GET, so it ends
            // as POST like an empty type; "get" is upper-cased and gives GET.
            String requestType = String.valueOf(rawConfig.get("type"));
            if (AppServices.getWorkerHandler() != null) {
                prefetchRequest.handler(AppServices.getWorkerHandler());
            }
            prefetchRequest.setBizTopic("taobao_prefetch_v2");
            if (TextUtils.isEmpty(requestType)) {
                prefetchRequest.reqMethod(MethodEnum.POST);
            } else {
                prefetchRequest.reqMethod("GET".equals(requestType.toUpperCase()) ? MethodEnum.GET : MethodEnum.POST);
            }
            prefetchRequest.headers(headers);
            // Timeout is 10 000 ms.
            prefetchRequest.prefetch(10 * 1000L, new PrefetchCallback());

            // 注册回调监听，流式请求走流式监听
            registerStreamListener(prefetchRequest, isStreamRequest, prefetchConfigKey, ability);

            // onStart fires before the request starts and receives the config's raw params.
            if (ability != null && ability.getCallback() != null) {
                Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest, onStartPrefetch, apiName:" + prefetchConfigKey);
                ability.getCallback().onStart(prefetchConfigKey, config.getParams());
            }
            prefetchRequest.startRequest();
            // Order matters: recordFailReason also sets success to false, so setApiSuccess must
            // come after it to mark the API as succeeded.
            recordFailReason(prefetchConfigKey, "成功");
            setApiSuccess(prefetchConfigKey, true);
            Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest <<, apiName:" + prefetchConfigKey + "; ttId:" + ttId);
            // Holds the start time in milliseconds; buildRequestParams sends it as
            // prefetchLastTime.
            AppServices.userKey = String.valueOf(System.currentTimeMillis());
            return true;
        } catch (Exception e) {
            Logger2.log(LOG_TAG, "[ETPerformanceX] startScheduleRequest error", e);
            return false;
        }
    }

    /**
     * Stream requests turn on streamMode and forward data, error and finish events with the API
     * name. Other requests forward success, error and system-error events. With a null ability or
     * callback, events are only logged.
     */
    private static void registerStreamListener(MtopPrefetchRequest prefetchRequest,
                                               boolean isStreamRequest,
                                               String apiName,
                                               BaseAbility ability) {
        if (isStreamRequest) {
            prefetchRequest.streamMode(true);
            prefetchRequest.registerListener(new IMtopStreamListener() {

                @Override
                public void onReceiveData(MtopStreamResponse streamResponse, BaseOutDo outDo, int pageNumber, Object arg) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IMtopStreamListener, onReceiveData, apiName:" + apiName);
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onReceiveData(streamResponse, outDo, pageNumber, arg);
                    }
                }

                @Override
                public void onError(MtopStreamErrorEvent errorEvent, int pageNumber, Object arg) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IMtopStreamListener, onError, apiName:" + apiName);
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onStreamError(apiName, errorEvent, pageNumber, arg);
                    }
                }

                @Override
                public void onFinish(MtopStreamFinishEvent finishEvent, int pageNumber, Object arg) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IMtopStreamListener, onFinish, apiName:" + apiName);
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onStreamFinish(apiName, finishEvent, pageNumber, arg);
                    }
                }
            });
        } else {
            prefetchRequest.registerListener(new IRemoteBaseListener() {

                @Override
                public void onSystemError(int i, MtopResponse response, Object o) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IRemoteBaseListener, onSystemError, apiName:" + apiName);
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onSystemError(i, response, o);
                    }
                }

                @Override
                public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IRemoteBaseListener, onSuccess, apiName:" + apiName);
                    // Only the two v1 APIs stamp a time on success; other APIs leave both fields
                    // unchanged.
                    if (TextUtils.equals(apiName, HOMEPAGE_V1_API)) {
                        AppServices.lastIdleTime = System.currentTimeMillis();
                    } else if (TextUtils.equals(apiName, HOMEPAGE_V1_MEISHI_API)) {
                        AppServices.lastUpdateTime = System.currentTimeMillis();
                    }
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onSuccess(i, response, baseOutDo, o);
                    }
                }

                @Override
                public void onError(int i, MtopResponse response, Object o) {
                    Logger2.log(LOG_TAG, "[ETPerformanceX] IRemoteBaseListener, onError, apiName:" + apiName);
                    if (ability != null && ability.getCallback() != null) {
                        ability.getCallback().onError(i, response, o);
                    }
                }
            });
        }

    }

    /**
     * Null params give null. Empty device or app fields get defaults, while latitude and longitude
     * fall back to "0.0" only when null, not when empty.
     */
    public static String buildUserAgent(@Nullable MtopPrefetchRequest.UserAgentParams params) {
        if (params == null) return null;

        String brand = Build.BRAND;
        String model = Build.MODEL;
        String systemVersion = Build.VERSION.RELEASE;

        // Taken from the ttid's trailing version, so a ttid of the prefix plus 12.1.0 yields
        // 12.1.0.
        String H5Version = extractH5Version(params.ttid);

        String appVersion = AppServices.getIPRuntime().getAppVersion();

        String utdid = AppServices.getIPRuntime().getUtdid();

        StringBuilder builder = new StringBuilder(getUserAgentTemplate());
        replacePlaceholder(builder, "${brand}", TextUtils.isEmpty(brand) ? "Unknown" : brand);
        replacePlaceholder(builder, "${model}", TextUtils.isEmpty(model) ? "Unknown" : model);
        // "${system}", with its closing brace, does not match inside "${systemVersion}", so the
        // order of these replacements does not matter.
        replacePlaceholder(builder, "${system}", "Android");
        replacePlaceholder(builder, "${systemVersion}", TextUtils.isEmpty(systemVersion) ? "15" : systemVersion);
        replacePlaceholder(builder, "${appVersion}", TextUtils.isEmpty(appVersion) ? "10.52.10" : appVersion);
        // An empty utdid falls back to a fixed id.
        replacePlaceholder(builder, "${utdid}", TextUtils.isEmpty(utdid) ? "a39eca40-9de6-4384-858b-1216eb23c127-1745767494711" : utdid);
        // Channel values come from parseChannelInfo; an empty string taken from the JSON still
        // falls back to the default here.
        replacePlaceholder(builder, "${channel}", !TextUtils.isEmpty(params.channel) ? params.channel : getDefaultChannel());
        replacePlaceholder(builder, "${subChannel}", !TextUtils.isEmpty(params.subChannel) ? params.subChannel : getDefaultSubChannel());
        replacePlaceholder(builder, "${subSubChannel}", !TextUtils.isEmpty(params.subSubChannel) ? params.subSubChannel : getDefaultSubSubChannel());
        replacePlaceholder(builder, "${H5Version}", H5Version);
        replacePlaceholder(builder, "${latitude}", params.latitude != null ? params.latitude : "0.0");
        replacePlaceholder(builder, "${longitude}", params.longitude != null ? params.longitude : "0.0");
        String ua = builder.toString();
        LocationStore.setUserAgent(ScheduleManager.getInstance(), ua);
        return ua;
    }

    /**
     * Replaces only the first occurrence; a missing placeholder is a no-op and any exception is
     * swallowed.
     */
    public static void replacePlaceholder(StringBuilder builder, String placeholder, String replacement) {
        try {
            int startIndex = builder.indexOf(placeholder);
            if (startIndex != -1) {
                builder.replace(startIndex, startIndex + placeholder.length(), replacement);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Always returns all three keys, starting from the defaults and then taking values from the
     * URL-decoded JSON. A key absent from the JSON keeps its default, a present empty value is
     * stored as "", and malformed JSON leaves all defaults.
     */
    private static Map<String, String> parseChannelInfo(String channelInfoJson) {
        Map<String, String> channelInfo = getDefaultChannelInfo();
        if (TextUtils.isEmpty(channelInfoJson)) {
            return channelInfo;
        }
        try {
            String decoded = URLDecoder.decode(channelInfoJson, "UTF-8");
            org.json.JSONObject jsonObject = new org.json.JSONObject(decoded);
            channelInfo.put("channel", jsonObject.optString("channel", getDefaultChannel()));
            channelInfo.put("subChannel", jsonObject.optString("subChannel", getDefaultSubChannel()));
            channelInfo.put("subSubChannel", jsonObject.optString("subSubChannel", getDefaultSubSubChannel()));
        } catch (Exception ignore) {
        }
        return channelInfo;
    }

    private static Map<String, String> getDefaultChannelInfo() {
        Map<String, String> defaultInfo = new HashMap<>();
        defaultInfo.put("channel", getDefaultChannel());
        defaultInfo.put("subChannel", getDefaultSubChannel());
        defaultInfo.put("subSubChannel", getDefaultSubSubChannel());
        return defaultInfo;
    }

    public static String extractH5Version(String ttid) {
        try {
            // Example: "x_12.1.0" gives 12.1.0, while "x_12.1" or a null ttid gives
            // DEFAULT_H5_VERSION; the null case goes through the caught exception.
            Pattern pattern = Pattern.compile(".*_(\\d+\\.\\d+\\.\\d+)$");
            Matcher matcher = pattern.matcher(ttid);
            return matcher.find() ? matcher.group(1) : DEFAULT_H5_VERSION;
        } catch (Exception ignore) {
            return DEFAULT_H5_VERSION;
        }
    }

    /**
     * Returns (fullConfidence, age in ms) and writes both into entry.values; a null entry returns
     * (false, -1) without writing anything.
     */
    public static Pair<Boolean, Long> preLocationCacheFullConfidence(@Nullable final FlashHost.LocationCacheEntry entry, @Nullable final ETLocation location) {
        try {
            if (entry == null) {
                return Pair.create(false, -1L);
            }
            if (location == null || location.timestamp == null) {
                saveLocationCacheInfo(entry, false, -1L);
                return Pair.create(false, -1L);
            }
            long diff = System.currentTimeMillis() - location.timestamp;
            if (diff < 0) {
                // 定位时间晚于当前时间的无效数据，过滤掉
                saveLocationCacheInfo(entry, false, -1L);
                return Pair.create(false, -1L);
            }
            // The limit is configured in minutes, default 5, which is 300 000 ms. A fix 120 000 ms
            // old has full confidence, one 400 000 ms old does not, and exactly the limit still
            // counts.
            long timeLimit = FlashSaleOrangeConfig.getInt("preLocationCacheFullConfidenceTimeLimit", 5) * 60 * 1000L;
            boolean fullConfidence = diff <= timeLimit;
            saveLocationCacheInfo(entry, fullConfidence, diff);
            return Pair.create(fullConfidence, diff);
        } catch (Throwable throwable) {
            Logger2.log(LOG_TAG, "preLocationCacheFullConfidence", throwable);
            if (entry != null) {
                saveLocationCacheInfo(entry, false, -1L);
            }
            return Pair.create(false, -1L);
        }
    }

    /**
     * Stores the values that buildRequestParams later passes on as preLocationCacheTimeDiff.
     */
    private static void saveLocationCacheInfo(@NonNull final FlashHost.LocationCacheEntry entry,
                                              boolean fullConfidence, long diff) {
        FlashHost.LocationCacheEntry.put(entry.values, "preLocationCacheFullConfidence", fullConfidence);
        FlashHost.LocationCacheEntry.put(entry.values, "preLocationCacheTimeDiff", diff);
    }


    public static boolean shouldRunIdleTask() {
        return AppServices.getIPRuntime().shouldRunIdleTask();
    }

    /**
     * Whether the user counts as logged in for a pre-request: the runtime reports a login and
     * has a user id.
     */
    public static boolean isPreLoginFullConfidence() {
        return AppServices.getIPRuntime().isLoggedIn()
                && !TextUtils.isEmpty(AppServices.getIPRuntime().getUserId());
    }

    /**
     * Defaults to enabled when the switch is absent, and is read again on every call.
     */
    public static boolean isEnablePrefetch() {
        boolean enabled = FlashSaleOrangeConfig.getBoolean("enablePrefetch", true);
        Logger2.log(LOG_TAG, "isEnablePrefetch orange:" + enabled);
        return enabled;
    }

    /**
     * 开启流式模式
     */
    public static boolean isPrefetchStreamMode() {
        Boolean enabled = resolvePrefetchStreamMode();
        return enabled != null && enabled;
    }

    /**
     * Decided once, in order: the config switch, then a minimum zCache version (default 12.1.0),
     * then the experiment value. At the last step only "-1" disables, and a missing value counts
     * as "1". Example: switch on, version passes, no experiment value gives true, which is then
     * cached.
     */
    private static Boolean resolvePrefetchStreamMode() {
        if (cachedStreamMode == null) {
            boolean enabled = FlashSaleOrangeConfig.getBoolean("et_flash_sale_tab_prefetch_config", "enablePrefetchStreamMode", true);
            Logger2.log(LOG_TAG, "enablePrefetchStreamMode orange:" + enabled);
            if (!enabled) {
                cachedStreamMode = false;
                return cachedStreamMode;
            }
            String zCacheVersion = getZCacheVersion();
            String targetZCacheVersion = FlashSaleOrangeConfig.getString("et_flash_sale_tab_prefetch_config", "enablePrefetchStreamModeH5Version", "12.1.0");
            int compareVersion = TrackUtils.compareVersion(zCacheVersion, targetZCacheVersion);
            // An empty version fails even if compareVersion returned zero or more.
            if (TextUtils.isEmpty(zCacheVersion) || compareVersion < 0) {
                Logger2.log(LOG_TAG, "enablePrefetchStreamMode, H5 版本小于 " + targetZCacheVersion +
                        ", zCacheVersion:" + zCacheVersion +
                        ", compare:" + compareVersion +
                        ", targetVersion:" + targetZCacheVersion);
                cachedStreamMode = false;
                return cachedStreamMode;
            }
            String abValue = getAbTestStreamValue("streamMode");
            if (abValue == null) {
                abValue = "1";
            }
            Logger2.log(LOG_TAG, "enablePrefetchStreamMode, result:" + abValue);
            cachedStreamMode = !TextUtils.equals("-1", abValue);
        }
        return cachedStreamMode;
    }

    /**
     * The experiment id depends on isEnabledByEnv. Its value is parsed as a JSON object and the
     * string under key is returned; an empty value, a missing key or a parse error gives null.
     */
    public static String getAbTestStreamValue(@NonNull String key) {
        try {
            String abValue = AbTestManager.getAbTestValue(TrackUtils.isEnabledByEnv() ? "879297" : "879087");
            if (TextUtils.isEmpty(abValue)) {
                return null;
            }
            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(abValue);
            return jsonObject.getString(key);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Prefetch lifecycle callbacks: onStart, then either the three stream callbacks or success,
     * error and system error. Their signatures match the events registerStreamListener forwards.
     */
    public interface PrefetchListener {

        /**
         * 预请求成功
         */
        void onSuccess(int seqNo, MtopResponse response, BaseOutDo outputDO, Object retryTimes);

        /**
         * 预请求失败
         */
        void onError(int seqNo, MtopResponse response, Object retryTimes);


        void onSystemError(int i, MtopResponse response, Object o);

        // 开始预请求
        void onStart(String apiName, Map<String, Object> params);

        // 收到流式数据
        void onReceiveData(MtopStreamResponse streamResponse, BaseOutDo outDo, int pageNumber, Object arg);

        void onStreamError(String apiName, MtopStreamErrorEvent event, int index, Object arg);

        void onStreamFinish(String apiName, MtopStreamFinishEvent event, int index, Object arg);
    }


    /**
     * 动态配置 Manifest 的 Schedule 版本存在，解析动态配置后回调
     */
    public interface ManifestParseCallback {

        /**
         * In parseTabScheduleManifestForce the third argument carries the manifest text itself, or
         * null. needPrefetch is always passed equal to parseSuccess, and reason is null on
         * success.
         */
        void onParseTabScheduleManifest(boolean parseSuccess, boolean needPrefetch, String manifestVersion, String reason);

    }

    /**
     * utdid is always put, even when null. The other uids, the sid and the last prefetch time are
     * added only when non-empty, and both flags become 1 or 0. With a host config builder, the ids
     * are copied into it and the cached location values are read back.
     */
    private static Map<String, Object> buildRequestParams(@Nullable FlashSaleHost host) {
        Map<String, Object> resolveParams = new HashMap<>();
        String utdid = AppServices.getIPRuntime().getUtdid();
        resolveParams.put("utdid", utdid);
        String hostUid = AppServices.getIPRuntime().getHostUid();
        if (!TextUtils.isEmpty(hostUid)) {
            resolveParams.put("taobaoUid", hostUid);
        }
        String appUid = AppServices.getIPRuntime().getAppUid();
        if (!TextUtils.isEmpty(appUid)) {
            resolveParams.put("elemeUid", appUid);
        }
        // AppServices.userId is passed unchanged under the encrypted-sid name.
        String encryptSid = AppServices.userId;
        if (!TextUtils.isEmpty(encryptSid)) {
            resolveParams.put("taobaoEncryptSid", encryptSid);
        }
        // Set by sendScheduleRequest to the start time of the latest request.
        String prefetchLastTime = AppServices.userKey;
        if (!TextUtils.isEmpty(prefetchLastTime)) {
            resolveParams.put("prefetchLastTime", prefetchLastTime);
        }
        boolean enableAnswerLocation = FlashSaleOrangeConfig.getBoolean("enableAnswerLocation", false);
        resolveParams.put("answerLocation", enableAnswerLocation ? 1 : 0);
        boolean enablePreLayout = FlashSaleOrangeConfig.getBoolean("et_flash_sale_unfeeling", "enablePreheatingPreLayout", false);
        resolveParams.put("enablePreLayout", enablePreLayout ? 1 : 0);
        if (host != null && host.getConfigBuilder() != null) {
            FlashHost.LocationCacheEntry entry = host.getConfigBuilder();
            FlashHost.LocationCacheEntry.put(entry.values, "elemeUid", appUid);
            FlashHost.LocationCacheEntry.put(entry.values, "taobaoUid", hostUid);
            FlashHost.LocationCacheEntry.put(entry.values, "utdid", utdid);
            FlashHost.LocationCacheEntry.put(entry.values, "taobaoEncryptSid", encryptSid);
            // 透传全局定位缓存数据
            resolveParams.put("preLocationCacheTime", entry.values.get("preLocationCacheTime"));
            resolveParams.put("preLocationCacheTimeDiff", entry.values.get("preLocationCacheTimeDiff"));
        }
        return resolveParams;
    }

    /**
     * 预请求参数
     */
    public static Map<String, Object> getRequestParams(@Nullable FlashSaleHost host) {
        return buildRequestParams(host);
    }

    /**
     * {@link #getRequestParams(FlashSaleHost)}
     */
    public static JSONObject getRequestParamsJson(@Nullable FlashSaleHost host) {
        // Same map as getRequestParams, copied into a fastjson object.
        Map<String, Object> params = buildRequestParams(host);
        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(params);
        return jsonObject;
    }

    /**
     * DEFAULT and TAB_CLICK both get the unfiltered list in startScheduleRequest.
     */
    public enum PrefetchScene {
        DEFAULT,            // 默认场景
        PREHEAT_REALTIME,   // 预热实时：排除补偿请求
        TAB_CLICK,          // 用户点击 tab：走全量
        COMPENSATE          // 补偿：仅发送补偿请求
    }

}
