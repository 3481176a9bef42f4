/*
 * Keeps one manager that turns remote performance configs into per-page PerformanceExtension
 * objects, and registers an ETPerformanceObserver with FlashEventTracker for each configured event
 * key. The constructor reads most settings once from FlashSaleOrangeConfig. The static gates
 * (isPerformanceEnabled, the zcache and prerender whitelists and a device-model blacklist) then
 * decide whether the prefetchZcache and prerender types of a page get observers. Setup runs on
 * ExecutorHelper threads: the ethome page from the cached tab manifest, global pages from the
 * lifecycle config after a delayed start on the main handler, and other pages from the p_e_id
 * inside a URL's o2o_extra_param. The manager also records prerendered URIs to match later
 * requests, and builds expression environments with three helper functions.
 */
package me.ele.taobao.flash.sale.etperformance;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.AppLauncher;
import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.expression.Invocable;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;
import me.ele.taobao.flash.sale.prefetch.VortexManager;

/**
 * Reached only through getInstance; most instance state is fixed after construction, while
 * extensionsById, prerenderUris and ethomeExtension change at runtime.
 */
public class PerformanceExtensionManager {

    /**
     * Patch hook: when it supports a method's id, that method forwards its arguments to it and
     * returns its result instead of running its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "ETPerformanceExtensionManager";
    /**
     * Built lazily by getInstance with double-checked locking; volatile so other threads never see
     * a partly constructed instance.
     */
    private static volatile PerformanceExtensionManager instance;
    /**
     * Config type keys; setupExtensionWithConfig acts only on these three, and only when their
     * values are maps.
     */
    public static final String KEY_PREFETCH_ZCACHE = "prefetchZcache";
    public static final String KEY_PRERENDER = "prerender";
    public static final String KEY_LIFECYCLES = "lifecycles";
    /**
     * 不支持预渲染的机型
     */
    public static final Set<String> PRERENDER_BLACKLIST_MODELS = new HashSet<>(Arrays.asList("ALT-AL10", "ICL-AL10", "GRL-AL10"
            , "V2436A", "V2266A", "V2229A", "V2178A"
            , "PKH110", "PKH120"));
    /**
     * Held while the ethome extension is built, so concurrent setupEthomeInThread tasks create at
     * most one.
     */
    private static final Object SETUP_LOCK = new Object();
    //性能化开关，默认开启
    private static Boolean performanceEnabled = null;
    /**
     * Non-ethome extensions keyed by their p_e_id or generated id; a later setup with the same id
     * replaces the earlier entry.
     */
    private final Map<String, PerformanceExtension> extensionsById = new ConcurrentHashMap<>();
    public static final String ETHOME = "ethome";
    /**
     * The single ethome extension, kept outside extensionsById; once it is non-null, setupEthome
     * and setupEthomeInThread stop early.
     */
    public static volatile PerformanceExtension ethomeExtension = null;
    /**
     * Set by runDelayedSetup before its work, so the delayed setup runs at most once even if a
     * step throws.
     */
    private static volatile boolean delayedSetupDone = false;

    /**
     * Expression functions that createFunctionEnvironment registers under fixed names; each passes
     * its argument array to the private helper of the same purpose below.
     */
    public static final Invocable stringContainsFunction = params -> {
        return stringContains(params);
    };
    public static final Invocable stringAppendFunction = params -> {
        return stringAppend(params);
    };
    public static final Invocable kvStorageGetItemFunction = params -> {
        return kvStorageGetItem(params);
    };

    /**
     * Both read once in the constructor, with defaults 2 and 5000.
     */
    public final int readZcacheGapCount;
    public final long uefEventDelay;

    private volatile ScheduleManager functionRegistry = null;
    /**
     * Maps a query-free page URL to its spm, parsed from pageSpmConfig; setupExtensionWithConfig
     * looks pages up here.
     */
    private Map<String, String> pageSpmConfigs = null;
    /**
     * Per-extension-id configs handed out by getExtensionConfig.
     */
    private JSONObject extensionConfig = null;
    //当前允许prefetchZcache的白名单
    private Set<String> prefetchZcacheWhitelist = null;
    /**
     * True unless read_zcache_after_prefetch_enable holds something other than "1".
     */
    public Boolean readZcacheAfterPrefetchEnabled = null;
    public JSONObject globalPerformanceConfig = null;
    /**
     * Maps a page URL to a config object; setupGlobalInternal sets up only entries whose value is
     * a map containing lifecycles.
     */
    public JSONObject globalLifecycleConfig = null;
    /**
     * Exact-match URL set used by isPrerenderPage; it stays empty when prerender_white_list is
     * empty.
     */
    public final Set<String> prerenderWhitelist = new HashSet<>();

    /**
     * When false, isPrerenderHit reports a miss for every request.
     */
    public final AtomicBoolean prerenderHookPreRequest = new AtomicBoolean(true);
    /**
     * Prerendered URIs keyed by their URL with the query stripped; it is a plain HashMap, so every
     * access goes through the synchronized add, remove and hit methods.
     */
    private final Map<String, Uri> prerenderUris = new HashMap<>();
    /**
     * Only a positive result is ever stored here, so a miss is recomputed on each
     * isEthomeInWhitelist call.
     */
    static volatile Boolean ethomeInWhitelist = null;

    public static PerformanceExtensionManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142376")) {
            return (PerformanceExtensionManager) ipChange.ipc$dispatch("142376", new Object[0]);
        }
        // The second null check under the lock stops two threads that both saw null from building
        // two instances.
        if (instance == null) {
            synchronized (PerformanceExtensionManager.class) {
                if (instance == null) {
                    instance = new PerformanceExtensionManager();
                }
            }
        }
        return instance;
    }

    public static void scheduleDelayedSetup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142397")) {
            ipChange.ipc$dispatch("142397", new Object[0]);
            return;
        }
        // A cheap early exit; runDelayedSetup checks the flag again because several calls can post
        // before the first posted task runs.
        if (delayedSetupDone) {
            return;
        }

        // 在主线程延迟500ms执行
        AppLauncher.mainHandler.postDelayed(() -> {
            runDelayedSetup();
        }, 500);
    }

    private static void runDelayedSetup() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142411")) {
            ipChange.ipc$dispatch("142411", new Object[0]);
            return;
        }
        //避免重复执行
        if (delayedSetupDone) {
            return;
        }
        // Set before the work, so a failure in the steps below is not retried.
        delayedSetupDone = true;

        //预初始化
        getInstance();
        //预先计算ethome是否在白名单中
        isEthomeInWhitelist(ETHOME);
        //启动全局性能化
        setupGlobal();
    }

    public static boolean isPerformanceEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142404")) {
            return (Boolean) ipChange.ipc$dispatch("142404", new Object[0]);
        }
        // Read once and cached for the life of the class; the default "1" means enabled, and any
        // other value makes every gate below return false.
        if (performanceEnabled == null) {
            performanceEnabled = "1".equals(FlashSaleOrangeConfig.getString("et_performance_extension_android"
                    , "performance_extension_enable", "1"));
        }
        return performanceEnabled;
    }

    /**
     * pageUrl only appears in log messages. The answer depends on whether any prefetchZcache
     * whitelist entry ends with the et-home home path, and a disabled switch returns false without
     * touching the cache.
     */
    public static boolean isEthomeInWhitelist(String pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142331")) {
            return ((Boolean) ipChange.ipc$dispatch("142331", new Object[]{pageUrl})).booleanValue();
        }
        if (!isPerformanceEnabled()) {
            Logger2.info("ETPerformanceExtension", "performance extension not enable! pageUrl:" + pageUrl);
        } else if (ethomeInWhitelist != null) {
            return ethomeInWhitelist.booleanValue();
        } else {
            // This is a suffix match, so any host or path prefix before app/TBTakeout/et-home/home
            // counts.
            for (String page : getInstance().prefetchZcacheWhitelist) {
                if (page.endsWith("app/TBTakeout/et-home/home")) {
                    ethomeInWhitelist = true;
                    return true;
                }
            }
            Logger2.info("ETPerformanceExtension", "page not in extension whitelist! pageUrl:" + pageUrl);
        }
        return false;
    }

    public static boolean isPrefetchZcachePage(String pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142348")) {
            return ((Boolean) ipChange.ipc$dispatch("142348", new Object[]{pageUrl})).booleanValue();
        }
        if (!isPerformanceEnabled()) {
            Logger2.info("ETPerformanceExtension", "performance extension not enable! pageUrl:" + pageUrl);
            return false;
        }
        boolean nominate = false;
        Set<String> whitelist = getInstance().prefetchZcacheWhitelist;
        // This is an exact string match: a URL whose query or trailing slash differs from the
        // whitelist entry is rejected.
        if (whitelist != null && whitelist.contains(pageUrl)) {
            nominate = true;
        }
        if (!nominate) {
            Logger2.info("ETPerformanceExtension", "page not in extension whitelist! pageUrl:" + pageUrl);
        }
        return nominate;
    }

    public static boolean isPrerenderPage(String pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142341")) {
            return ((Boolean) ipChange.ipc$dispatch("142341", new Object[]{pageUrl})).booleanValue();
        }
        if (!isPerformanceEnabled()) {
            Logger2.info("ETPerformanceExtension", "performance extension not enable! pageUrl:" + pageUrl);
            return false;
        }
        boolean nominate = false;
        // Uses the same exact-match rule as isPrefetchZcachePage, checked against
        // prerender_white_list.
        Set<String> whitelist = getInstance().prerenderWhitelist;
        if (whitelist != null && whitelist.contains(pageUrl)) {
            nominate = true;
        }
        if (!nominate) {
            Logger2.info("ETPerformanceExtension", "page not in prerender whitelist! pageUrl:" + pageUrl);
        }
        return nominate;
    }

    /**
     * 处理app启动idle阶段的manifest
     */
    public static void handleAppLaunchIdleManifest(@Nullable JSONObject actionNode, @Nullable String pageUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142385")) {
            ipChange.ipc$dispatch("142385", new Object[]{actionNode, pageUrl});
            return;
        }
        // With no URLs in the action node nothing is prefetched; otherwise they are attributed to
        // the ethome page and the caller's pageUrl, with scene app_launch_idle.
        List<String> prerenderUrls = UefHelper.parsePrefetchUrls(actionNode);
        if (prerenderUrls.isEmpty()) {
            Logger2.info("ETPerformanceExtension", "handleAppLaunchIdleManifest, reserved action not available");
            return;
        }

        PerformanceExtension.prefetchList(prerenderUrls, ETHOME, pageUrl, "app_launch_idle");
    }

    public static void setupEthomeExtensionNow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142499")) {
            ipChange.ipc$dispatch("142499", new Object[0]);
            return;
        }
        // The logged cost covers only the checks and the hand-off, because setupEthome queues the
        // real work on an executor.
        long start = System.currentTimeMillis();
        setupEthome();
        Logger2.info("ETPerformanceExtension", "setupETHomePerformanceExtension. cost:"
                + (System.currentTimeMillis() - start));
    }

    /**
     * 按全局生命周期配置逐个url启动性能化
     */
    private static void setupGlobalInternal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142520")) {
            ipChange.ipc$dispatch("142520", new Object[0]);
            return;
        }
        // Runs on an executor thread and uses the lifecycle config the constructor parsed once.
        Map<String, Object> globalExtensionLifecycle = getInstance().globalLifecycleConfig;
        if (globalExtensionLifecycle != null && !globalExtensionLifecycle.isEmpty()) {
            for (Map.Entry<String, Object> entry : globalExtensionLifecycle.entrySet()) {
                String url = entry.getKey();
                Object value = entry.getValue();
                // Non-map values are skipped silently; maps without lifecycles are skipped with a
                // debug log.
                if (value instanceof Map) {
                    if (!((Map) value).containsKey(KEY_LIFECYCLES)) {
                        if (TrackUtils.isDebuggable()) {
                            Logger2.info(
                                    "ETPerformanceExtension", "setupGlobalInternal. skip url:" + url + ", lifecycle not exit. "
                                            + JSON.toJSONString(value)
                            );
                        }
                    } else {
                        // Each URL gets the current millisecond time as its id, so ids differ from
                        // run to run.
                        String extensionId = generateExtensionId(url);
                        if (TrackUtils.isDebuggable()) {
                            Logger2.info(
                                    "ETPerformanceExtension", "setupGlobalInternal. url:" + url + ", config:" + JSON.toJSONString(value)
                                            + ", extensionId:" + extensionId
                            );
                        }
                        setupExtension(url, extensionId, (Map) value);
                    }
                }
            }
        }
    }

    /**
     * 异步启动全局性能化
     */
    public static void setupGlobal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142515")) {
            ipChange.ipc$dispatch("142515", new Object[0]);
            return;
        }
        Logger2.info("ETPerformanceExtension", "setupGlobal");
        // Hands the loop to a worker so the caller, such as the main-thread delayed setup, returns
        // at once.
        ExecutorHelper.execute(() -> {
            setupGlobalInternal();
        });
    }

    public static void setupEthomeDelayed(long delay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142501")) {
            ipChange.ipc$dispatch("142501", new Object[]{Long.valueOf(delay)});
        } else if (delay > 0) {
            AppLauncher.mainHandler.postDelayed(()
                    -> PerformanceExtensionManager.setupEthome(), delay
            );
        } else {
            setupEthome();
        }
    }

    public static void setupEthome() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142510")) {
            ipChange.ipc$dispatch("142510", new Object[0]);
            return;
        }
        // Both checks run on the caller's thread before queueing, so repeat calls after setup cost
        // no thread hop; setupEthomeInThread repeats the null check under the lock because two
        // queued tasks can both pass this one.
        if (!isEthomeInWhitelist(ETHOME)) {
            Logger2.info("ETPerformanceExtension", "setupETHomePerformanceExtension abort, ethome is not exist in whitelist.");
            return;
        } else if (ethomeExtension != null) {
            Logger2.info(
                    "ETPerformanceExtension", "setupETHomePerformanceExtension abort, ethome has already been setup before. 1"
            );
            return;
        }
        ExecutorHelper.execute(() -> {
            setupEthomeInThread();
        });
    }

    private static void setupEthomeInThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142418")) {
            ipChange.ipc$dispatch("142418", new Object[0]);
            return;
        }
        Logger2.info("ETPerformanceExtension", "setupETHomePerformanceExtension in thread.");
        // Double-checked: the unlocked read skips the lock after setup, and the locked read stops
        // a second task that was waiting on it.
        if (ethomeExtension == null) {
            synchronized (SETUP_LOCK) {
                if (ethomeExtension != null) {
                    Logger2.info("ETPerformanceExtension",
                            "setupETHomePerformanceExtension abort, ethome has already been setup before. 2");
                    return;
                }
                // A missing cached manifest aborts without setting ethomeExtension, so a later
                // setupEthome call can try again.
                JSONObject manifest = TabPrefetch.getCachedManifestJson();
                if (manifest == null) {
                    Logger2.info(
                            "ETPerformanceExtension", "setupETHomePerformanceExtension abort, manifest is null."
                    );
                    return;
                }
                // ethome uses the fixed page key ethome and an empty id; setupExtensionWithConfig
                // stores it in ethomeExtension rather than in extensionsById.
                setupExtension(ETHOME, "", manifest);
                Logger2.info("ETPerformanceExtension", "setupETHomePerformanceExtension complete.");
            }
            return;
        }
        Logger2.info("ETPerformanceExtension",
                "setupETHomePerformanceExtension abort, ethome has already been setup before. 3");
    }

    /**
     * params is passed on as the query-free page URL, while pageUrl is the full URL that carries
     * o2o_extra_param.
     */
    public static void setupExtensionAsync(String pageUrl, String params, Map<String, Object> config
            , String confStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142526")) {
            ipChange.ipc$dispatch("142526", new Object[]{pageUrl, params, config, confStr});
            return;
        }
        ExecutorHelper.execute(() -> {
            parseAndSetupExtension(pageUrl, params, config, confStr);
        });
    }

    private static void parseAndSetupExtension(String pageUrl, String pageUrlWithNoParams
            , Map<String, Object> config, String confStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142434")) {
            ipChange.ipc$dispatch("142434", new Object[]{pageUrl, pageUrlWithNoParams, config, confStr});
            return;
        }
        String extensionId = "";
        try {
            // getQueryParameter already decodes the value once; a value still starting with %7B,
            // an encoded '{', was encoded twice and needs a second decode.
            String o2o_extra_param = Uri.parse(pageUrl).getQueryParameter("o2o_extra_param");
            if (o2o_extra_param != null) {
                if (o2o_extra_param.startsWith("%7B")) {
                    o2o_extra_param = URLDecoder.decode(o2o_extra_param, "UTF-8");
                }
                // Any parse failure lands in the catch below and leaves extensionId empty.
                JSONObject extraParamObj = JSON.parseObject(o2o_extra_param);
                if (extraParamObj.containsKey("p_e_id")) {
                    extensionId = extraParamObj.getString("p_e_id");
                }
            }
        } catch (Exception e) {
            Logger2.error("ETPerformanceExtension", "Error parsing extensionId from url: " + pageUrlWithNoParams, e);
        }
        // Without a p_e_id nothing is set up; otherwise the parsed map wins over confStr, and with
        // neither nothing happens.
        if (TextUtils.isEmpty(extensionId)) {
            Logger2.info("ETPerformanceExtension", "pageUrlWithNoParams is invalid! pageUrl:" + pageUrlWithNoParams);
        } else if (config != null) {
            setupExtension(pageUrlWithNoParams, extensionId, config);
        } else if (!TextUtils.isEmpty(confStr)) {
            setupExtension(pageUrlWithNoParams, extensionId, JSON.parseObject(confStr));
        }
    }

    public static void setupExtension(String pageUrlWithNoParams, String extensionId, Map<String, Object> config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142390")) {
            ipChange.ipc$dispatch("142390", new Object[]{pageUrlWithNoParams, extensionId, config});
            return;
        }
        // A present version becomes text through String.valueOf, so 3 becomes "3" and an explicit
        // null becomes "null"; an absent key gives the empty string.
        String version = null;
        if (config.containsKey("version")) {
            version = String.valueOf(config.get("version"));
        }
        String versionOrEmpty = version != null ? version : "";
        getInstance().setupExtensionWithConfig(pageUrlWithNoParams, extensionId, versionOrEmpty, config);
    }

    /**
     * Builds one PerformanceExtension and registers one observer per key inside each allowed
     * config type. The extension is stored before the type checks, so it is kept even when every
     * type is filtered out.
     */
    public void setupExtensionWithConfig(String pageUrlWithNoParams, String extensionId, String version,
            Map<String, Object> config) {
        // pageUrl is the URL checked against the whitelists; for ethome it is replaced by the
        // matching spm-config key.
        String pageUrl = pageUrlWithNoParams;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142532")) {
            ipChange.ipc$dispatch("142532", new Object[]{this, pageUrlWithNoParams, extensionId, version, config});
            return;
        }
        PerformanceExtensionManager manager = getInstance();
        boolean isEthome = "ethome".equals(pageUrlWithNoParams);
        String pageSpm = "";
        if (isEthome) {
            // ethome取配置中以et-home首页结尾的url及其spm
            for (Map.Entry<String, String> entry : manager.pageSpmConfigs.entrySet()) {
                if (entry.getKey().endsWith("app/TBTakeout/et-home/home")) {
                    pageSpm = entry.getValue();
                    pageUrl = entry.getKey();
                    break;
                }
            }
        } else {
            // This is null for a page missing from pageSpmConfigs.
            pageSpm = manager.pageSpmConfigs.get(pageUrlWithNoParams);
        }
        // Only map values of the three known keys count: for example {lifecycles:{...},
        // prerender:true} keeps lifecycles alone.
        Map<String, Object> supportedConfigs = new HashMap<>();
        Object lifecycles = config.get("lifecycles");
        if (lifecycles instanceof Map) {
            supportedConfigs.put("lifecycles", lifecycles);
        }
        Object prefetchZcache = config.get("prefetchZcache");
        if (prefetchZcache instanceof Map) {
            supportedConfigs.put("prefetchZcache", prefetchZcache);
        }
        Object prerender = config.get("prerender");
        if (prerender instanceof Map) {
            supportedConfigs.put("prerender", prerender);
        }
        // With no usable type, no extension is created or stored.
        if (supportedConfigs.isEmpty()) {
            Logger2.info("ETPerformanceExtension",
                    "isConfigSupportPerformanceExtension:NO allKeys: " + config.keySet());
            Logger2.info("ETPerformanceExtension",
                    "setupExtensionWithConfig config not support! ver:" + version + " url:" + pageUrlWithNoParams);
            return;
        }
        // The extension keeps the original pageUrlWithNoParams, so the ethome extension is built
        // with "ethome", not with the resolved URL.
        PerformanceExtension extension = new PerformanceExtension(extensionId, pageUrlWithNoParams, pageSpm, version,
                config, manager);
        // Replaces any earlier extension under the same id, or the earlier ethome extension;
        // observers registered for the replaced one are left as they are.
        if (isEthome) {
            ethomeExtension = extension;
        } else {
            manager.extensionsById.put(extensionId, extension);
        }
        // Iteration over the HashMap has no fixed order, so the types may be registered in any
        // order.
        for (Map.Entry<String, Object> entry : supportedConfigs.entrySet()) {
            String type = entry.getKey();
            // prefetchZcache needs pageUrl in the zcache whitelist; lifecycles passes with no
            // gate.
            if ("prefetchZcache".equals(type) && !isPrefetchZcachePage(pageUrl)) {
                continue;
            }
            if ("prerender".equals(type)) {
                if (!isPrerenderPage(pageUrl)) {
                    continue;
                }
                // Prerender also needs a device model outside the blacklist, and Build.MODEL must
                // match an entry exactly to be blocked.
                if (PRERENDER_BLACKLIST_MODELS.contains(Build.MODEL)) {
                    Logger2.info(TAG,
                            "setupPerformanceExtension abort, prerender is not supported on this device:" + Build.MODEL);
                    continue;
                }
            }
            // Each key inside a type map becomes one observer that receives the key's value; the
            // keys are cast to String, as JSON object keys are.
            for (Map.Entry<?, ?> observerEntry : ((Map<?, ?>) entry.getValue()).entrySet()) {
                String observerKey = (String) observerEntry.getKey();
                Object value = observerEntry.getValue();
                // The reserved app-launch-idle key, as UefHelper.isPrerenderIdle decides it, gets
                // no observer.
                if (UefHelper.isPrerenderIdle(type, observerKey)) {
                    Logger2.info("ETPerformanceExtension",
                            "skip reserved App launch idle key in UEF observer setup");
                    continue;
                }
                if (TrackUtils.isDebuggable()) {
                    Logger2.info("ETPerformanceExtension",
                            "setupExtensionWithConfig observer key:" + observerKey + " type:" + type
                                    + " extensionId:" + extensionId);
                }
                ETPerformanceObserver observer = new ETPerformanceObserver(extension, type, observerKey, value);
                FlashEventTracker.getInstance().register(observer);
                Logger2.info("ETPerformanceExtension", "observe UEF listener: " + observerKey);
                Logger2.info("ETPerformanceExtension",
                        "addUefEventListener key:" + observerKey + " config:" + value + " extensionId:" + extensionId
                                + " observerName:" + observer.getName());
            }
        }
    }

    public void removeExtension(String extensionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142491")) {
            ipChange.ipc$dispatch("142491", new Object[]{this, extensionId});
            return;
        }
        // Leaves ethomeExtension and any registered observers untouched; a null id throws, because
        // ConcurrentHashMap rejects null keys.
        this.extensionsById.remove(extensionId);
    }

    public PerformanceExtension getExtension(String extensionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142368")) {
            return (PerformanceExtension) ipChange.ipc$dispatch("142368", new Object[]{this, extensionId});
        }
        // Returns null for unknown ids and for ethome, whose extension lives in ethomeExtension.
        return this.extensionsById.get(extensionId);
    }

    public ScheduleManager createFunctionEnvironment(Map<String, String> props) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142357")) {
            return (ScheduleManager) ipChange.ipc$dispatch("142357", new Object[]{this, props});
        }
        // A new environment on each call, so variables set for one page cannot leak into another;
        // caching of parsed expressions is turned off.
        ScheduleManager functions = ScheduleManager.createInstance();
        functions.setExpressionCacheEnabled(false);
        functions.addFunction("StringContainsString", stringContainsFunction);
        functions.addFunction("StringByAppendString", stringAppendFunction);
        functions.addFunction("KVStorage.getItemSync", kvStorageGetItemFunction);
        VortexManager.injectDeviceInfo(functions);
        // props are set last, after the device info, as string variables; null props add none.
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                functions.setVariable(entry.getKey(), entry.getValue());
            }
        }
        return functions;
    }

    /**
     * Runs once, through getInstance; the settings below are read only here, so later config
     * changes are not seen by this instance.
     */
    private PerformanceExtensionManager() {
        String pageSpm = FlashSaleOrangeConfig.getString("et_performance_extension_android", "pageSpmConfig", "{}");
        try {
            // setupExtensionWithConfig uses the values as strings; a parse failure leaves an empty
            // map, so lookups return null instead of throwing.
            this.pageSpmConfigs = new HashMap<>((Map) JSON.parseObject(pageSpm));
        } catch (Throwable e) {
            this.pageSpmConfigs = new HashMap<>();
            Logger2.error("ETPerformanceExtension", "parse pageSpmConfig error.", e);
        }
        //扩展配置
        String conf = FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "performance_extension_config", "{}"
        );
        try {
            // Falls back to an empty object, for which getExtensionConfig returns null for every
            // id.
            this.extensionConfig = JSON.parseObject(conf);
        } catch (Throwable e) {
            this.extensionConfig = new JSONObject();
            Logger2.error("ETPerformanceExtension", "parse extensionConfig error.", e);
        }
        //prefetchZcache白名单，逗号分隔
        String whitelist = FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "prefetch_zcache_whitelist", ""
        );
        // Splitting "a,b" gives {a, b}, and entries are not trimmed, so "a, b" gives " b". An
        // empty setting gives a set holding one empty string, which matches no real URL.
        this.prefetchZcacheWhitelist = new HashSet<>(Arrays.asList(whitelist.split(",")));
        //prefetchZcache之后是否读取zcache
        this.readZcacheAfterPrefetchEnabled = "1".equals(FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "read_zcache_after_prefetch_enable", "1"
        ));
        //读取zcache的间隔次数
        this.readZcacheGapCount = FlashSaleOrangeConfig.getInt(
                "et_performance_extension_android", "read_zcache_gap_count", 2
        );
        //UEF事件延时
        this.uefEventDelay = FlashSaleOrangeConfig.getInt(
                "et_performance_extension_android", "uef_event_delay", 5000
        );
        //全局性能化配置
        String globalExtensionConfig = FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "global_performance_extension_config", "{}");
        try {
            this.globalPerformanceConfig = JSON.parseObject(globalExtensionConfig);
        } catch (Throwable e) {
            this.globalPerformanceConfig = new JSONObject();
            Logger2.error(
                    "ETPerformanceExtension", "parse globalPerformanceExtensionConfigs error.", e
            );
        }

        //预渲染是否hook预请求
        this.prerenderHookPreRequest.set("1".equals(FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "prerender_hook_pre_request", "1")));

        String prerenderWhiteList = FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "prerender_white_list", "");
        // Entries are added only for a non-empty setting, so an empty setting leaves this set
        // empty, unlike the zcache whitelist.
        if (prerenderWhiteList != null && !prerenderWhiteList.isEmpty()) {
            this.prerenderWhitelist.addAll(Arrays.asList(prerenderWhiteList.split(",")));
        }
        //全局性能化生命周期配置
        String globalLifecycles = FlashSaleOrangeConfig.getString(
                "et_performance_extension_android", "global_extension_lifecycle", "{}");
        try {
            // Consumed by setupGlobalInternal; a bad string falls back to an empty object, which
            // sets up nothing.
            this.globalLifecycleConfig = JSON.parseObject(globalLifecycles);
        } catch (Throwable e) {
            this.globalLifecycleConfig = new JSONObject();
            Logger2.error(
                    "ETPerformanceExtension", "parse globalExtensionLifecycle error.", e
            );
        }
    }

    /**
     * 以当前时间戳作为extensionId
     */
    public static String generateExtensionId(String url) {
        // url is not used; the id is the current time in milliseconds, so two calls within the
        // same millisecond return the same id.
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "142363")
                ? (String) ipChange.ipc$dispatch("142363", new Object[]{url})
                : String.valueOf(System.currentTimeMillis());
    }

    /**
     * Does the reverse of the p_e_id parsing in parseAndSetupExtension: it writes extensionId into
     * the JSON held by o2o_extra_param, and keeps the value's double encoding when it had one.
     */
    public static String appendExtensionIdToUrl(String url, String extensionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142485")) {
            return (String) ipChange.ipc$dispatch("142485", new Object[]{url, extensionId});
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        JSONObject extraParamObj = null;
        String o2o_extra_param = uri.getQueryParameter("o2o_extra_param");

        try {
            if (o2o_extra_param != null) {
                // True when the once-decoded value is still percent-encoded, such as
                // %7B%22a%22%3A1%7D; it is decoded for parsing and encoded again afterwards, so
                // the URL keeps its form.
                boolean needsUrlDecode = o2o_extra_param.startsWith("%7B");
                if (needsUrlDecode) {
                    o2o_extra_param = URLDecoder.decode(o2o_extra_param, "UTF-8");
                }
                extraParamObj = JSON.parseObject(o2o_extra_param);
                // Overwrites any existing p_e_id, so calling this twice leaves only the latest id.
                extraParamObj.put("p_e_id", extensionId);
                o2o_extra_param = extraParamObj.toJSONString();
                if (needsUrlDecode) {
                    o2o_extra_param = URLEncoder.encode(o2o_extra_param, "UTF-8");
                }

                // The query is rebuilt. Each other parameter keeps only its first value, since
                // getQueryParameter returns the first of repeated keys, and o2o_extra_param moves
                // to the end.
                builder.clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if (!"o2o_extra_param".equals(key)) {
                        builder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }
                builder.appendQueryParameter("o2o_extra_param", o2o_extra_param);
                return builder.build().toString();
            }
            // Without o2o_extra_param, a new one holding only p_e_id is appended: ?a=1 becomes
            // ?a=1&o2o_extra_param={"p_e_id":"42"} before URI encoding.
            extraParamObj = new JSONObject();
            extraParamObj.put("p_e_id", extensionId);
            builder.appendQueryParameter("o2o_extra_param", extraParamObj.toJSONString());
            return builder.build().toString();
        } catch (Exception e) {
            Logger2.error("ETPerformanceExtension", "Error processing o2o_extra_param: " + e.getMessage(), e);
            return url;
        }
    }

    /**
     * 获取extension的配置
     */
    public static JSONObject getExtensionConfig(String extensionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142379")) {
            return (JSONObject) ipChange.ipc$dispatch("142379", new Object[]{extensionId});
        }
        JSONObject config = getInstance().extensionConfig;
        // Returns null when the id is absent; the value is cast, so it must be a JSON object.
        return config != null ? (JSONObject) config.get(extensionId) : null;
    }

    /**
     * Synchronized with addPrerenderUri and removePrerenderUri because prerenderUris is a plain
     * HashMap.
     */
    public synchronized boolean isPrerenderHit(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142353")) {
            return ((Boolean) ipChange.ipc$dispatch("142353", new Object[]{this, uri})).booleanValue();
        }
        if (!this.prerenderHookPreRequest.get()) {
            return false;
        }
        if (uri == null) {
            return false;
        }

        // The lookup uses the query-stripped URL, the same key that addPrerenderUri stored.
        String url = TrackUtils.stripQuery(uri.toString());
        if (url == null) {
            return false;
        }

        Uri prerenderUri = this.prerenderUris.get(url);
        if (prerenderUri == null) {
            return false;
        }

        // A stored URI with no query matches any request to the same stripped URL.
        Set<String> parameters = prerenderUri.getQueryParameterNames();
        if (parameters == null || parameters.isEmpty()) {
            // Reports 1 for a hit and 0 for a miss to the filter-rate log; the early returns above
            // log nothing.
            PerformanceExtension.logPrerequestFilterRate(1, url);
            return true;
        }

        // Only the stored URI's parameters are compared, and extra request parameters are ignored.
        // With stored p?a=1, a request for p?a=1&b=2 hits, while p?a=2 and p?b=2 miss.
        // TextUtils.equals treats two nulls as equal.
        for (String parameter : parameters) {
            String oldValue = prerenderUri.getQueryParameter(parameter);
            String newValue = uri.getQueryParameter(parameter);
            if (!TextUtils.equals(oldValue, newValue)) {
                PerformanceExtension.logPrerequestFilterRate(0, url);
                return false;
            }
        }

        PerformanceExtension.logPrerequestFilterRate(1, url);
        return true;
    }

    public synchronized void addPrerenderUri(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142322")) {
            ipChange.ipc$dispatch("142322", new Object[]{this, url});
            return;
        }
        try {
            Uri uri = Uri.parse(url);

            // A later URI with the same query-stripped URL replaces the earlier one.
            String key = TrackUtils.stripQuery(url);
            this.prerenderUris.put(key, uri);
        } catch (Throwable e) {
            Logger2.error("ETPerformanceExtension", "Error adding prerender uri: " + url, e);
        }
    }

    public synchronized void removePrerenderUri(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142495")) {
            ipChange.ipc$dispatch("142495", new Object[]{this, url});
            return;
        }
        // Removes by query-stripped URL, so any query passed in makes no difference.
        String key = TrackUtils.stripQuery(url);
        this.prerenderUris.remove(key);
    }

    private static Object stringContains(Object[] parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142448")) {
            return ipChange.ipc$dispatch("142448", new Object[]{parameters});
        }
        // Needs at least two String arguments and ignores any extras; any other shape gives false.
        // For example ("abc", "b") gives true and ("abc", 1) gives false.
        if (parameters == null || parameters.length <= 1
                || !(parameters[0] instanceof String) || !(parameters[1] instanceof String)) {
            Logger2.info("ETPerformanceExtension", "et.function StringContainsString() invalid args!");
            return false;
        }
        boolean contains = ((String) parameters[0]).contains((String) parameters[1]);
        Logger2.info("ETPerformanceExtension",
                "et.function StringContainsString(" + parameters[0] + ", " + parameters[1] + ")=" + contains);
        return contains;
    }

    private static Object stringAppend(Object[] parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142458")) {
            return ipChange.ipc$dispatch("142458", new Object[]{parameters});
        }
        // No arguments give an empty string.
        if (parameters == null || parameters.length == 0) {
            Logger2.info("ETPerformanceExtension", "et.function StringByAppendString() invalid args!");
            return "";
        }

        // A single argument is returned as it is, even when it is null or not a String.
        if (parameters.length == 1) {
            Logger2.info("ETPerformanceExtension",
                    "et.function StringByAppendString(" + parameters[0] + ")=" + parameters[0]);
            return parameters[0];
        }

        // Only the first two arguments are joined, with null read as empty: ("a", null, "c") gives
        // "a", and (1, 2) gives "12".
        String result = (parameters[0] != null ? String.valueOf(parameters[0]) : "")
                + (parameters[1] != null ? String.valueOf(parameters[1]) : "");

        Logger2.info("ETPerformanceExtension",
                "et.function StringByAppendString(" + parameters[0] + ", " + parameters[1] + ")=" + result);
        return result;
    }

    private static Object kvStorageGetItem(Object[] parameters) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142474")) {
            return ipChange.ipc$dispatch("142474", new Object[]{parameters});
        }
        // Needs two arguments; any extras are ignored.
        if (parameters == null || parameters.length < 2) {
            Logger2.info("ETPerformanceExtension", "et.function KVStorage.getItem() invalid args!");
            return "";
        }
        // Both arguments go through String.valueOf, so a null one becomes "null"; a null result is
        // returned as an empty string.
        String value = AppServices.getIPMega().getItem(String.valueOf(parameters[0]), String.valueOf(parameters[1]));
        Logger2.info("ETPerformanceExtension",
                "et.function KVStorage.getItem(" + parameters[0] + ", " + parameters[1] + ")=" + value);
        return value != null ? value : "";
    }
}
