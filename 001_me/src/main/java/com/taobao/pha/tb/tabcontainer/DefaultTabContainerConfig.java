/*
 * Turns the android_pha_config namespace of OrangeConfig into typed switches, timeouts and URL
 * lists for the PHA tab container, and uses the same namespace to prefetch manifests. Instance
 * methods all read through getConfig, which parses strings: flags count as true only when the
 * value is exactly "true", and numbers fall back to a fixed default when parsing fails. A listener
 * registered in the static initializer calls updatePhaOrangeConfig, which persists the enable flag
 * and, in the main process, hands the manifest_prefetches JSON array to manifestPrefetch and then
 * performManifestPrefetch. initConfig registers a second listener that refreshes three cached
 * static fields, read later by their getters. The static isExecutingPrefetch flag limits prefetch
 * runs to one per 3000 ms window.
 */
package com.taobao.pha.tb.tabcontainer;

import android.net.Uri;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.extra.uc.AliNetworkAdapter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import anet.channel.thread.ThreadPoolExecutorFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.manifest_cache.ManifestCacheManager;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.PHAInitializer;
import com.taobao.process.interaction.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.eleadapter.business.util.MainHandler2;

import org.json.JSONArray;

public class DefaultTabContainerConfig implements ITabContainerConfig {
    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id string, each method
     * passes its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    public static final boolean IS_DEBUG = true;
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_DISABLE_PRERENDER_WEBVIEWS = "isNotClearPreRenderWebViews";
    public static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_DEVICE_LEVEL = "preload_device_level";
    public static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_FORCE_CHECK_JSBRIDGE_CONTEXT = "isForceCheckJsBridgeContext";
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_IS_CHECK_PRERENDER_SUCCESS = "isCheckPreRenderSuccess";
    public static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_MANUAL_DESTROYED_PRELOAD_WEBVIEWS = "isAllowManualDestroyedPreloadWebViews";
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_MAX_PRERENDER_WEBVIEWS_COUNT = "maxPreRenderWebViewsCount";
    public static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_PHA_PRELOAD_URLS = "pha_preload_urls";
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_PRELOAD_IN_LAUNCH = "preload_in_launch";
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_PRELOAD_IN_ROUTER = "preload_in_router";
    private static final String PHA_ORANGE_PRELOAD_CONFIG_KEY_PRELOAD_IN_ROUTER_ASYNC = "preload_in_router_async";
    public static final String PHA_ORANGE_TAB_BAR_COVERED_MODE = "tab_bar_covered_mode";
    /**
     * Namespace that every OrangeConfig read and listener in this class uses; all keys below are
     * looked up inside it.
     */
    public static final String PHA_ORANGE_TAB_CONFIG = "android_pha_config";
    private static final String PHA_ORANGE_TAB_CONFIG_DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME = "default_manifest_prefetch_max_age";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PREFETCH = "enable_manifest_prefetch";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PRESET = "enable_manifest_preset";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_PAGE_PREFETCH = "enable_page_prefetch";
    private static final String PHA_ORANGE_TAB_CONFIG_ENABLE_WORKER_PREFETCH = "enable_worker_prefetch";
    private static final String PHA_ORANGE_TAB_CONFIG_FIX_PULL_REFRESH_EXCEPTION = "__pull_refresh_exception__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_BLACK_LIST = "black_list";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_CHECK_GET_APP_DATA_DOWNGRADE_TIMEOUT = "check_get_app_data_downgrade_timeout";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_NATIVE_STATISTIC_URLS = "disable_native_statistic_urls";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_SAFEAREA_INJECTION = "disable_safearea_injection";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE = "downgrade";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_DOWNGRADE_TIMEOUT = "downgrade_timeout";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE = "enable";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_BUILT_IN_URL = "enable_template_built_in_url";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_DOMAIN_SECURITY = "enable_domain_security";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_ENTRANCE_MANIFEST = "enable_entrance_manifest";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_NEW_JS_API = "__enable_new_js_api2__";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_PRE_RENDER = "enable_preload";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_WEBVIEW_TEMPLATE = "enable_webview_template";
    public static final String PHA_ORANGE_TAB_CONFIG_KEY_FORBIDDEN_PHA_URLS = "forbiddenPhaUrls";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_INIT_CHECK = "init_check";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_INIT_CHECK_TIMEOUT = "init_check_timeout";
    public static final String PHA_ORANGE_TAB_CONFIG_KEY_IS_PHA_ENABLE = "isPhaEnable";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE = "manifest_downgrade";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE_TIMEOUT = "manifest_downgrade_timeout";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_TAB_HEADER = "tab_header";
    private static final String PHA_ORANGE_TAB_CONFIG_KEY_WEBVIEW_TEMPLATE = "webview_template";
    private static final String PHA_ORANGE_TAB_CONFIG_MANIFEST_PREFETCHES = "manifest_prefetches";
    private static final String PHA_ORANGE_TAB_CONFIG_MANIFEST_PRESETS = "manifest_presets";
    /**
     * Values getTabTarCoveredMode may return when the config holds one of them; the getter itself
     * passes on any string unchanged.
     */
    public static final String PHA_ORANGE_VALUE_TAB_BAR_COVERED_MODE_COVERED = "1";
    public static final String PHA_ORANGE_VALUE_TAB_BAR_COVERED_MODE_NO_COVERED = "2";
    public static final String PHA_ORANGE_VALUE_TAB_BAR_COVERED_MODE_OFF = "0";
    /**
     * Same key name that updatePhaOrangeConfig writes into the pha_sp_config preferences as a
     * boolean.
     */
    private static final String PHA_SP_CONFIG_TAB_CONTAINER_KEY_ENABLE = "tab_container_enable";
    /**
     * Set by updatePhaOrangeConfig and cleared 3000 ms later by a Runnable posted to
     * MainHandler2.handler.
     */
    public static boolean isExecutingPrefetch = false;
    /**
     * Cached copy of isAllowManualDestroyedPreloadWebViews, refreshed only by
     * initAllowManualDestroyedPreloadWebViewsConfig; until the first refresh, the getter returns
     * this initial true.
     */
    private static boolean isAllowManualDestroyedPreloadWebViews = true;
    /**
     * Cached copy of isForceCheckJsBridgeContext, refreshed only by initForceCheckJsBridgeContext;
     * starts as true.
     */
    private static boolean isForceCheckJsBridgeContext = true;
    /**
     * Cached tab_bar_covered_mode string, refreshed only by initTabTarCoveredMode; starts as "0",
     * the same value as the OFF constant.
     */
    private static String tabTarCoveredMode = "0";

    static {
        ReportUtil.addClassCallTime(720052564);
        ReportUtil.addClassCallTime(-731319189);
        // Registered when the class is loaded, so any update to android_pha_config triggers
        // updatePhaOrangeConfig without an explicit call; the namespace and the changed map are
        // ignored.
        OrangeConfig.getInstance().registerListener(new String[]{PHA_ORANGE_TAB_CONFIG}, new OConfigListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(480780513);
                ReportUtil.addClassCallTime(-1209827241);
            }

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> config) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107536")) {
                    ipChange.ipc$dispatch("107536", new Object[]{this, namespace, config});
                    return;
                }
                DefaultTabContainerConfig.updatePhaOrangeConfig();
            }
        }, true);
    }

    /**
     * Called on each config update. While isExecutingPrefetch is true, or while manifest prefetch
     * is disabled by config or the debug header, the call returns at once and writes nothing, not
     * even the tab_container_enable preference.
     */
    public static void updatePhaOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107658")) {
            ipChange.ipc$dispatch("107658", new Object[0]);
            return;
        }
        if (isExecutingPrefetch) {
            return;
        }
        if (!isEnableManifestPrefetch()) {
            return;
        }
        // The flag is set before any work and is cleared only by the delayed Runnable below, so a
        // second update that lands within 3000 ms of this one returns at once.
        isExecutingPrefetch = true;
        long t1 = System.currentTimeMillis();
        LogUtils.logi("pha_android", "updatePhaOrangeConfig start:" + t1);
        try {
            LogUtils.logi("pha_android", "DefaultTabContainerConfig.updatePhaOrangeConfig context=" + PHAGlobal.instance().context());
            // Falls back to the application object from BaseApplication when no context is set
            // yet, so the SharedPreferences write below has a context to use.
            if (PHAGlobal.instance().context() == null) {
                PHAGlobal.instance().setContext(BaseApplication.get());
                LogUtils.logi("pha_android", "DefaultTabContainerConfig.updatePhaOrangeConfig setContext=" + PHAGlobal.instance().context());
            }
            // WindVane's global context is filled the same way, because PHAInitializer.init below
            // receives GlobalConfig.context.
            if (GlobalConfig.context == null) {
                GlobalConfig.context = BaseApplication.get();
            }
            // Initializes PHA on demand with an empty option map, so prefetch also works when a
            // config update arrives before PHA has started.
            if (!PHAGlobal.instance().inited()) {
                PHAInitializer.init(GlobalConfig.context, new HashMap());
            }
            if (PHAGlobal.instance().context() != null) {
                // Unlike enable(), which defaults to "true", this read defaults to "false"; with
                // no enable key the stored preference is false. Boolean.parseBoolean accepts
                // "TRUE" in any case, while enable() needs the exact lowercase "true".
                String enable = OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, "enable", "false");
                PHAGlobal.instance().context().getSharedPreferences("pha_sp_config", 0).edit().putBoolean("tab_container_enable", Boolean.parseBoolean(enable)).apply();
                // Prefetching runs only in the main process; other processes still update the
                // preference.
                if (ProcessUtils.isMainProcess()) {
                    manifestPrefetch();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Allow the next prefetch run only after a 3 second cooldown.
            MainHandler2.handler.postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(480780514);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "107541")) {
                        ipChange.ipc$dispatch("107541", new Object[]{this});
                        return;
                    }
                    DefaultTabContainerConfig.isExecutingPrefetch = false;
                }
            }, 3000);
        } catch (Exception e2) {
        }
        // Logs the elapsed time of the synchronous part only; work handed to the thread pool in
        // manifestPrefetch is not included.
        LogUtils.logi("pha_android", "updatePhaOrangeConfig end cost:" + (System.currentTimeMillis() - t1));
    }

    /**
     * Reads the whole namespace map once and repeats the enable_manifest_prefetch and debug-header
     * check, because updatePhaOrangeConfig's earlier check used a separate read. Nothing happens
     * when ManifestCacheManager reports the cache as disabled.
     */
    private static void manifestPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107653")) {
            ipChange.ipc$dispatch("107653", new Object[0]);
            return;
        }
        try {
            if (!ManifestCacheManager.isManifestCacheEnabled()) {
                return;
            }
            Map<String, String> all = OrangeConfig.getInstance().getConfigs(PHA_ORANGE_TAB_CONFIG);
            // A missing map or missing key counts as "true", so prefetch is on by default; only
            // the exact string "true" passes the check below.
            String prefetchEnabled = all != null && all.containsKey("enable_manifest_prefetch")
                    ? all.get("enable_manifest_prefetch") : "true";
            // Copies the network adapter's air-grey flag into PHAGlobal on every prefetch attempt.
            // This happens whether or not prefetching goes ahead.
            PHAGlobal.instance().setAirGreyEnable(AliNetworkAdapter.isEnableAirGrey());
            if ("true".equals(prefetchEnabled) && !PHAGlobal.instance().isDebugHeaderEnable()) {
                String prefetches = "[]";
                if (all != null && all.containsKey("manifest_prefetches")) {
                    prefetches = all.get("manifest_prefetches");
                }
                // A key present with a null value is replaced by "[]", so performManifestPrefetch
                // always receives non-null JSON text.
                String config = prefetches == null ? "[]" : prefetches;
                // When enableUIThreadFix is on, parsing and prefetching move to
                // ThreadPoolExecutorFactory's scheduled pool. Otherwise they run on the thread
                // that delivered the config update.
                if (PHAManifestManager.enableUIThreadFix()) {
                    // Copied into a final local so the anonymous Runnable can capture it.
                    final String manifestPrefetchConfig = config;
                    ThreadPoolExecutorFactory.submitScheduledTask(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(480780515);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "107550")) {
                                ipChange.ipc$dispatch("107550", new Object[]{this});
                                return;
                            }
                            DefaultTabContainerConfig.performManifestPrefetch(manifestPrefetchConfig);
                        }
                    });
                } else {
                    performManifestPrefetch(config);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void performManifestPrefetch(@NonNull String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107655")) {
            ipChange.ipc$dispatch("107655", new Object[]{config});
            return;
        }
        try {
            JSONArray urlArray = new JSONArray(config);
            // An empty array skips fetching the PHAManifestManager instance entirely.
            if (urlArray.length() > 0) {
                PHAManifestManager manifestManager = PHAManifestManager.getInstance();
                for (int i = 0; i < urlArray.length(); i++) {
                    String url = urlArray.getString(i);
                    manifestManager.prefetchManifest(Uri.parse(url));
                    LogUtils.logi("pha_android", "DefaultTabContainerConfig.manifestPrefetch url=" + url);
                }
            }
        } catch (Throwable e) {
            LogUtils.loge("PHA Manifest prefetch failed: " + e.toString());
        }
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean inBlackList(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107625")) {
            return ((Boolean) ipChange.ipc$dispatch("107625", new Object[]{this, uri})).booleanValue();
        }
        String blackList = getConfig("black_list", "");
        if (!TextUtils.isEmpty(blackList) && uri != null) {
            String pid = CommonUtils.getPagePid(uri);
            // Setting the scheme to "" makes Uri.Builder print a leading "://", which the
            // startsWith check below removes.
            Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
            if (!TextUtils.isEmpty(pid)) {
                builder.appendPath(pid);
            }
            String url = builder.toString();
            if (url.startsWith("://")) {
                url = url.substring(3);
            }
            // Items are not trimmed, so "h/p, h/q" gives the item " h/q" with a leading space. An
            // empty item, as between two commas, is contained in every string and so matches any
            // URI.
            for (String item : blackList.split(",")) {
                if (url.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean shouldDowngrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107656")) {
            return ((Boolean) ipChange.ipc$dispatch("107656", new Object[]{this})).booleanValue();
        }
        // Only the exact string "true" returns true; a missing key counts as "true".
        return "true".equals(getConfig("downgrade", "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public long downgradeTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107569")) {
            return ((Long) ipChange.ipc$dispatch("107569", new Object[]{this})).longValue();
        }
        String configValue = getConfig("downgrade_timeout", "5000");
        try {
            return Long.parseLong(configValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return 5000;
        }
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public double manifestExpireTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107651")) {
            return ((Double) ipChange.ipc$dispatch("107651", new Object[]{this})).doubleValue();
        }
        String configValue = getConfig(PHA_ORANGE_TAB_CONFIG_DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME, "1200");
        try {
            return Double.parseDouble(configValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return 1200.0d;
        }
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableWorkerPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107614")) {
            return ((Boolean) ipChange.ipc$dispatch("107614", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_ENABLE_WORKER_PREFETCH, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableManifestPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107593")) {
            return ((Boolean) ipChange.ipc$dispatch("107593", new Object[]{this})).booleanValue();
        }
        String configValue = getConfig("enable_manifest_prefetch", "true");
        if ("true".equals(configValue) && !PHAGlobal.instance().isDebugHeaderEnable()) {
            return true;
        }
        return false;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean shouldManifestDowngrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107657")) {
            return ((Boolean) ipChange.ipc$dispatch("107657", new Object[]{this})).booleanValue();
        }
        // A missing manifest_downgrade key counts as "true".
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public long manifestDowngradeTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107650")) {
            return ((Long) ipChange.ipc$dispatch("107650", new Object[]{this})).longValue();
        }
        String configValue = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_MANIFEST_DOWNGRADE_TIMEOUT, "0");
        try {
            return Long.parseLong(configValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107575")) {
            return ((Boolean) ipChange.ipc$dispatch("107575", new Object[]{this})).booleanValue();
        }
        // A missing enable key counts as "true". enable(Uri) and updatePhaOrangeConfig read the
        // same key with their own rules.
        return "true".equals(getConfig("enable", "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enable(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107577")) {
            return ((Boolean) ipChange.ipc$dispatch("107577", new Object[]{this, uri})).booleanValue();
        }
        if (uri == null) {
            return false;
        }
        if (enable()) {
            String whiteList = getConfig("white_list", "");
            if (!TextUtils.isEmpty(whiteList)) {
                String pid = CommonUtils.getPagePid(uri);
                Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
                if (!TextUtils.isEmpty(pid)) {
                    builder.appendPath(pid);
                }
                String url = builder.toString();
                if (url.startsWith("://")) {
                    url = url.substring(3);
                }
                for (String item : whiteList.split(",")) {
                    if (url.contains(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableVideo(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107610")) {
            return ((Boolean) ipChange.ipc$dispatch("107610", new Object[]{this, config})).booleanValue();
        }
        return "true".equals(getConfig(config, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableInitCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107592")) {
            return ((Boolean) ipChange.ipc$dispatch("107592", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_INIT_CHECK, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public int initCheckTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107629")) {
            return ((Integer) ipChange.ipc$dispatch("107629", new Object[]{this})).intValue();
        }
        String configValue = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_INIT_CHECK_TIMEOUT, "3");
        try {
            return Integer.parseInt(configValue);
        } catch (Throwable e) {
            e.printStackTrace();
            return 3;
        }
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public String getConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107617")) {
            return (String) ipChange.ipc$dispatch("107617", new Object[]{this, key, defaultValue});
        }
        return OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, key, defaultValue);
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableImmersive() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107590")) {
            return ((Boolean) ipChange.ipc$dispatch("107590", new Object[]{this})).booleanValue();
        }
        // Returns the inverse of disable_safearea_injection: true only when that key is exactly
        // "false" or missing. A value such as "no" therefore gives false.
        return "false".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_SAFEAREA_INJECTION, "false"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enablePreRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107602")) {
            return ((Boolean) ipChange.ipc$dispatch("107602", new Object[]{this})).booleanValue();
        }
        // Reads the same enable_preload key as the static enablePreload, with the same default.
        return "true".equals(getConfig("enable_preload", "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableEntranceManifest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107584")) {
            return ((Boolean) ipChange.ipc$dispatch("107584", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_ENTRANCE_MANIFEST, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean disableNativeStatistic(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107567")) {
            return ((Boolean) ipChange.ipc$dispatch("107567", new Object[]{this, uri})).booleanValue();
        }
        if (uri != null) {
            String blackList = getConfig(PHA_ORANGE_TAB_CONFIG_KEY_DISABLE_NATIVE_STATISTIC_URLS, "");
            if (!TextUtils.isEmpty(blackList)) {
                String url = uri.buildUpon().clearQuery().scheme("").toString();
                for (String item : blackList.split(",")) {
                    if (url.contains(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableManifestPreset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107597")) {
            return ((Boolean) ipChange.ipc$dispatch("107597", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_ENABLE_MANIFEST_PRESET, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public String manifestPresets() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107654")) {
            return (String) ipChange.ipc$dispatch("107654", new Object[]{this});
        }
        // Returns the raw manifest_presets string, "{}" when missing; parsing is left to the
        // caller.
        return getConfig(PHA_ORANGE_TAB_CONFIG_MANIFEST_PRESETS, "{}");
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean disableEntranceManifestWithUrl(Uri uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107563")) {
            return ((Boolean) ipChange.ipc$dispatch("107563", new Object[]{this, uri})).booleanValue();
        }
        if (uri == null) {
            return false;
        }
        if (enableEntranceManifest()) {
            String blackList = getConfig("disable_entrance_manifest_black_list", "");
            if (!TextUtils.isEmpty(blackList)) {
                String pid = CommonUtils.getPagePid(uri);
                Uri.Builder builder = uri.buildUpon().clearQuery().scheme("");
                if (!TextUtils.isEmpty(pid)) {
                    builder.appendPath(pid);
                }
                String url = builder.toString();
                if (url.startsWith("://")) {
                    url = url.substring(3);
                }
                for (String item : blackList.split(",")) {
                    if (url.contains(item)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableWebViewTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107613")) {
            return ((Boolean) ipChange.ipc$dispatch("107613", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_WEBVIEW_TEMPLATE, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public String getWebViewTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107623")) {
            return (String) ipChange.ipc$dispatch("107623", new Object[]{this});
        }
        // Built-in page returned when webview_template is missing: a UTF-8 HTML shell with a
        // fixed, non-zoomable viewport and an empty root div.
        return getConfig(PHA_ORANGE_TAB_CONFIG_KEY_WEBVIEW_TEMPLATE, "<!DOCTYPE html><html><head><meta charset=\"utf-8\" /><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" /><title></title></head><body><div id=\"root\"></div></body></html>");
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableDomainSecurity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107582")) {
            return ((Boolean) ipChange.ipc$dispatch("107582", new Object[]{this})).booleanValue();
        }
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_DOMAIN_SECURITY, "true"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableNewJSAPI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107599")) {
            return ((Boolean) ipChange.ipc$dispatch("107599", new Object[]{this})).booleanValue();
        }
        // Unlike most flags here, a missing key counts as false.
        return "true".equals(getConfig(PHA_ORANGE_TAB_CONFIG_KEY_ENABLE_NEW_JS_API, "false"));
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean isStorageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107647")) {
            return ((Boolean) ipChange.ipc$dispatch("107647", new Object[]{this})).booleanValue();
        }
        ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
        if (config == null || !"true".equals(config.getConfig("__enable_storage__", "true"))) {
            return false;
        }
        return true;
    }

    /**
     * Static form of the prefetch switch, used by updatePhaOrangeConfig before any work starts. A
     * missing map or key counts as "true", and an enabled debug header forces false.
     */
    public static boolean isEnableManifestPrefetch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107639")) {
            return ((Boolean) ipChange.ipc$dispatch("107639", new Object[0])).booleanValue();
        }
        String manifest_prefetch_orange = "true";
        Map<String, String> all = OrangeConfig.getInstance().getConfigs(PHA_ORANGE_TAB_CONFIG);
        if (all != null && all.containsKey("enable_manifest_prefetch")) {
            manifest_prefetch_orange = all.get("enable_manifest_prefetch");
        }
        if (!manifest_prefetch_orange.equals("true") || PHAGlobal.instance().isDebugHeaderEnable()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true only when preload_in_launch is exactly "0". The default "1", or any other
     * value, gives false.
     */
    public static boolean isAllowPreloadInLaunch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107637")) {
            return ((Boolean) ipChange.ipc$dispatch("107637", new Object[0])).booleanValue();
        }
        if ("0".equals(OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_PRELOAD_CONFIG_KEY_PRELOAD_IN_LAUNCH, "1"))) {
            return true;
        }
        return false;
    }

    /**
     * A missing isNotClearPreRenderWebViews key counts as "true".
     */
    public static boolean isNotClearPreRenderWebViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107645")) {
            return ((Boolean) ipChange.ipc$dispatch("107645", new Object[0])).booleanValue();
        }
        return "true".equals(OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_PRELOAD_CONFIG_KEY_DISABLE_PRERENDER_WEBVIEWS, "true"));
    }

    /**
     * A missing or unparsable maxPreRenderWebViewsCount gives 1; no range is enforced, so zero or
     * negative values pass through.
     */
    public static int getMaxPreRenderWebViewsCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107620")) {
            return ((Integer) ipChange.ipc$dispatch("107620", new Object[0])).intValue();
        }
        try {
            String result = OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_PRELOAD_CONFIG_KEY_MAX_PRERENDER_WEBVIEWS_COUNT, "1");
            return Integer.parseInt(result);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public static boolean enablePreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107606")) {
            return ((Boolean) ipChange.ipc$dispatch("107606", new Object[0])).booleanValue();
        }
        return "true".equals(OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, "enable_preload", "true"));
    }

    /**
     * Registers a second listener on the same namespace. On each update it refreshes the three
     * cached statics in a fixed order, so their getters return the latest value without querying
     * OrangeConfig each time. Calling this more than once registers another listener each time.
     */
    public static void initConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107631")) {
            ipChange.ipc$dispatch("107631", new Object[0]);
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{PHA_ORANGE_TAB_CONFIG}, new OConfigListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(480780516);
                ReportUtil.addClassCallTime(-1209827241);
            }

            @Override
            public void onConfigUpdate(String s, Map<String, String> config) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "107533")) {
                    ipChange.ipc$dispatch("107533", new Object[]{this, s, config});
                    return;
                }
                DefaultTabContainerConfig.initAllowManualDestroyedPreloadWebViewsConfig();
                DefaultTabContainerConfig.initForceCheckJsBridgeContext();
                DefaultTabContainerConfig.initTabTarCoveredMode();
            }
        }, true);
    }

    /**
     * Only the exact string "true" or a missing key sets the cached flag to true.
     */
    public static void initAllowManualDestroyedPreloadWebViewsConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107627")) {
            ipChange.ipc$dispatch("107627", new Object[0]);
            return;
        }
        isAllowManualDestroyedPreloadWebViews = "true".equals(OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_PRELOAD_CONFIG_KEY_MANUAL_DESTROYED_PRELOAD_WEBVIEWS, "true"));
    }

    public static boolean isAllowManualDestroyedPreloadWebViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107636")) {
            return ((Boolean) ipChange.ipc$dispatch("107636", new Object[0])).booleanValue();
        }
        return isAllowManualDestroyedPreloadWebViews;
    }

    /**
     * Same parsing as the manual-destroy flag: a missing key gives true, and anything but exact
     * "true" gives false.
     */
    public static void initForceCheckJsBridgeContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107632")) {
            ipChange.ipc$dispatch("107632", new Object[0]);
            return;
        }
        isForceCheckJsBridgeContext = "true".equals(OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, PHA_ORANGE_PRELOAD_CONFIG_KEY_FORCE_CHECK_JSBRIDGE_CONTEXT, "true"));
    }

    public static boolean isForceCheckJsBridgeContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107642")) {
            return ((Boolean) ipChange.ipc$dispatch("107642", new Object[0])).booleanValue();
        }
        return isForceCheckJsBridgeContext;
    }

    /**
     * Stores the raw string, default "0", with no check against the three covered-mode constants.
     */
    public static void initTabTarCoveredMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107634")) {
            ipChange.ipc$dispatch("107634", new Object[0]);
        } else {
            tabTarCoveredMode = OrangeConfig.getInstance().getConfig(PHA_ORANGE_TAB_CONFIG, "tab_bar_covered_mode", "0");
        }
    }

    public static String getTabTarCoveredMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107622")) {
            return (String) ipChange.ipc$dispatch("107622", new Object[0]);
        }
        return tabTarCoveredMode;
    }

    @Override // com.taobao.pha.core.tabcontainer.ITabContainerConfig
    public boolean enableTabHeader(String originUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107609")) {
            return ((Boolean) ipChange.ipc$dispatch("107609", new Object[]{this, originUrl})).booleanValue();
        }
        return true;
    }
}
