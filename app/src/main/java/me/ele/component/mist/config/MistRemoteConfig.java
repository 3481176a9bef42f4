/*
 * Mirrors Mist feature switches from two Orange remote-config groups into Hawk local storage and
 * exposes them as static flags. initRemoteConfig must run first. It reads the last stored Hawk
 * strings into the boolean fields, where only the string "1" counts as on. It also registers an
 * Orange listener and pushes the stored runtime error list and easy-config choice to their
 * consumers. On later Orange updates, syncEleMistOrangeConfig or syncCoreRenderConfig writes fresh
 * values to Hawk; most boolean fields pick these up only when initRemoteConfig runs again, though
 * a few settings are applied at once and core-render changes can clear template caches.
 */
package me.ele.component.mist.config;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.lorrezo.android.mist.flex.snap.SnapBuilder;
import com.lorrezo.android.mist.util.FileUtil;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;

import me.ele.android.lmagex.mist.MistPerfMonitor;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.base.DebugConfig;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistReporter;
import me.ele.component.mist.template.TemplateLog;

/**
 * Mist 远程配置
 */

public class MistRemoteConfig {

    /**
     * Orange key in the core-render group; its value is stored in Hawk as
     * core_mist_layout_engine_type.
     */
    private static final String layoutEngineKey = "layoutEngine";
    // 关闭解析性能的 log 回捞
    private static final String turnOffParsePerfLogKey = "turnOffParsePerfLog";

    /**
     * These three list keys name Orange entries holding JSON arrays; Hawk keeps them under
     * core_mist_* names instead.
     */
    private static final String templateBlackListKey = "templateBlackList";
    private static final String templateWhiteListKey = "templateWhiteList";
    private static final String sceneWhiteListKey = "sceneWhiteList";

    // mist 性能监控白名单
    private static final String perfMonitorWhiteListKey = "perf_monitor_white_list";

    /**
     * Public and identical in Orange and Hawk, so getString(disableForTalkbackKey) returns the
     * last synced value.
     */
    public static final String disableForTalkbackKey = "mistcore_disable_for_talkback";
    // 线上配置，是否开发 MIST
    public static final String eleMistEnabledKey = "ele_mist_enabled";

    /**
     * Orange groups: updates to the first run syncEleMistOrangeConfig, updates to the second run
     * syncCoreRenderConfig.
     */
    private static final String eleMistOrangeGroup = "android_ele_mist";
    private static final String coreRenderOrangeGroup = "android_mist_core_render";

    // true-开关打开、false-开关关闭

    // 加载 zcache 模板
    private static final String zcacheTemplateLoadKey = "enable_zcache_template_load";
    // 总开关
    private static final String templateOptimizationKey = "enable_template_optimization";
    // 创建 TemplateModel 使用 runOnParseData
    private static final String createTemplateModelOnParseKey = "enable_create_templatemodel_onparsedata";
    // 全局解析创建 MistModelTree 时是否使用同步接口
    private static final String globalSyncLoadKey = "enable_global_sync_load";
    // 根据当前页面缓存的模板访问模型树
    private static final String cacheTemplateModelByPageKey = "enable_cache_template_model_by_page";
    // 优化 IO 操作
    private static final String optimizationIoKey = "enable_optimization_IO";
    // magex2 场景 是否走同步加载模板能力
    private static final String magex2GlobalSyncLoadKey = "enable_magex2_global_sync_load";
    // anet 请求模板
    private static final String anetDownloadKey = "enable_anet_download";
    private static final String asyncRefreshKey = "enable_mist_async_refresh";
    // mist 版本校验
    private static final String versionCheckKey = "enable_mist_version_check";

    private static final String snapBuildConfigKey = "mist_snap_build_config";

    private static final String magex2PreRenderKey = "enable_magex2_preRender";

    private static final String spmProviderKey = "enable_magex_spm_provider";

    // mist download 延后执行
    private static final String downloadPostponeKey = "enable_mist_download_postpone";

    // 在模板处理的各个流程，增加针对null的容错
    private static final String templateNullGuardKey = "enable_template_null_guard";

    /**
     * Same key in Orange and Hawk; the value is a JSON array of error names given to MistReporter.
     */
    private static final String runtimeErrorListKey = "mist_runtime_error_list";

    private static final String textviewDrawLayoutKey = "textview_draw_layout";

    private static final String keepNotificationConfigKey = "mist_keep_notification_config";

    private static final String itemReuseConfigKey = "mist_item_reuse_config";

    private static final String flexReportConfigKey = "flex_report_cfg";

    /**
     * Orange key for the easy-config switch; the value is stored in Hawk under
     * mistEnableEasyConfigKey, the key initRemoteConfig reads.
     */
    private static final String easyConfigKey = "enable_easy_config";

    private static final String mistEnableEasyConfigKey = "mist_enable_easy_config";

    /**
     * Read from the core-render group and stored in Hawk as core_mist_enabled.
     */
    private static final String enabledKey = "enabled";

    /**
     * One listener is registered for both groups and dispatches by group name.
     */
    private static final String[] listenedGroups = new String[]{eleMistOrangeGroup, coreRenderOrangeGroup};

    /**
     * Snapshot of the Hawk switches taken by initRemoteConfig. Getters return these initializers
     * until it runs, and later Orange syncs do not update them, apart from keepNotificationEnabled
     * and itemReuseEnabled, which only a sync sets.
     */
    private static boolean optimizationEnabled = false;
    private static boolean zcacheEnabled = false;
    private static boolean globalSyncLoadEnabled = false;
    private static boolean createModelOnParseEnabled = false;
    private static boolean cacheModelByPageEnabled = true;
    private static boolean optimizationIoEnabled = false;
    private static boolean magex2SyncLoadEnabled = false;
    private static boolean anetDownloadEnabled = false;
    /**
     * Set only in DEBUG builds by initSnapBuildConfig; while true, syncs leave the stored snap
     * build config alone.
     */
    private static boolean debugSnapBuildConfig = false;
    private static boolean asyncRefreshEnabled = false;
    private static boolean versionCheckEnabled = false;
    private static boolean preRenderEnabled = true;
    private static boolean spmProviderEnabled = true;
    private static boolean downloadPostponeEnabled = true;
    private static boolean templateNullGuardEnabled = true;
    private static boolean keepNotificationEnabled = false;
    private static boolean itemReuseEnabled = false;

    public static void initRemoteConfig() {
        // A flag read with a "1" default is on when Hawk has never stored it, as on a first
        // launch. A flag read without a default gets null and stays off, since
        // TextUtils.equals("1", null) is false.
        optimizationEnabled = TextUtils.equals("1", Hawk.get(templateOptimizationKey, "1"));
        zcacheEnabled = TextUtils.equals("1", Hawk.get(zcacheTemplateLoadKey));
        globalSyncLoadEnabled = TextUtils.equals("1", Hawk.get(globalSyncLoadKey, "1"));
        createModelOnParseEnabled = TextUtils.equals("1", Hawk.get(createTemplateModelOnParseKey));
        cacheModelByPageEnabled = TextUtils.equals("1", Hawk.get(cacheTemplateModelByPageKey));
        optimizationIoEnabled = TextUtils.equals("1", Hawk.get(optimizationIoKey));
        magex2SyncLoadEnabled = TextUtils.equals("1", Hawk.get(magex2GlobalSyncLoadKey));
        anetDownloadEnabled = TextUtils.equals("1", Hawk.get(anetDownloadKey));

        asyncRefreshEnabled = TextUtils.equals("1", Hawk.get(asyncRefreshKey, "1"));
        versionCheckEnabled = TextUtils.equals("1", Hawk.get(versionCheckKey));
        preRenderEnabled = TextUtils.equals("1", Hawk.get(magex2PreRenderKey, "1"));
        spmProviderEnabled = TextUtils.equals("1", Hawk.get(spmProviderKey, "1"));
        downloadPostponeEnabled = TextUtils.equals("1", Hawk.get(downloadPostponeKey, "1"));
        templateNullGuardEnabled = TextUtils.equals("1", Hawk.get(templateNullGuardKey, "1"));

        // Runs before the listener is registered, so SnapBuilder gets the config stored by an
        // earlier sync or the debug file, never one from this launch's sync.
        initSnapBuildConfig();

        // Each sync rereads every key of its group from OrangeConfig rather than using the map
        // passed in.
        OrangeConfig.getInstance().registerListener(listenedGroups, new OConfigListener() {

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if (eleMistOrangeGroup.equals(s)) {
                    syncEleMistOrangeConfig();
                } else if (coreRenderOrangeGroup.equals(s)) {
                    // A null map for the core-render group skips the sync, leaving the stored
                    // lists and caches untouched.
                    if (map == null) {
                        return;
                    }
                    syncCoreRenderConfig();
                }
            }
        }, false);

        // Applies the error list stored by an earlier sync so it holds before Orange reports
        // anything; null or empty input is ignored.
        applyRuntimeErrorList(Hawk.get(runtimeErrorListKey));

        TemplateLog.logDebug("MistRemoteConfig inited, isEnableOptimization = " + optimizationEnabled +
                ", isEnableZCache = " + zcacheEnabled + ", isEnableGlobalSyncLoad = " + globalSyncLoadEnabled +
                ", isEnablePreCreateTemplateModel = " + createModelOnParseEnabled +
                ", isEnableOptimizationIO = " + optimizationIoEnabled +
                ", isEnableMagex2SyncLoad = " + magex2SyncLoadEnabled);


        String enabled = Hawk.get(mistEnableEasyConfigKey, null);

        // Absence or "1" enables easy config; any other stored value, such as "0", turns it off.
        RemoteConfigSwitch.UseEasyConfig = (enabled == null || "1".equals(enabled));
    }

    /**
     * Copies the ele-mist group into Hawk, using each key's default when Orange lacks it. These
     * plain Hawk writes reach the boolean fields only on the next initRemoteConfig.
     */
    private static void syncEleMistOrangeConfig() {
        Hawk.put(templateOptimizationKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                templateOptimizationKey, "1"));
        Hawk.put(zcacheTemplateLoadKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, zcacheTemplateLoadKey, "0"));
        Hawk.put(globalSyncLoadKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, globalSyncLoadKey, "1"));
        Hawk.put(createTemplateModelOnParseKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                createTemplateModelOnParseKey, "0"));
        Hawk.put(cacheTemplateModelByPageKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                cacheTemplateModelByPageKey, "0"));
        Hawk.put(optimizationIoKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                optimizationIoKey, "0"));
        Hawk.put(magex2GlobalSyncLoadKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                magex2GlobalSyncLoadKey, "0"));
        Hawk.put(anetDownloadKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                anetDownloadKey, "0"));
        Hawk.put(asyncRefreshKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                asyncRefreshKey, "0"));
        Hawk.put(versionCheckKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                versionCheckKey, "0"));
        Hawk.put(magex2PreRenderKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                magex2PreRenderKey, "0"));
        Hawk.put(spmProviderKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                spmProviderKey, "1"));
        Hawk.put(downloadPostponeKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                downloadPostponeKey, "1"));
        Hawk.put(templateNullGuardKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                templateNullGuardKey, "1"));
        // In debug snap mode the config comes from a local file, so the Orange value must not
        // overwrite the stored one.
        if (!debugSnapBuildConfig) {
            Hawk.put(snapBuildConfigKey, OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                    snapBuildConfigKey, ""));
        }
        String textviewDrawLayout = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                textviewDrawLayoutKey, null);
        // Removing rather than storing null makes readers of this key see it as absent once Orange
        // drops it.
        if (textviewDrawLayout != null) {
            Hawk.put(textviewDrawLayoutKey, textviewDrawLayout);
        } else {
            Hawk.remove(textviewDrawLayoutKey);
        }

        // mist性能监控白名单模板
        String coreMistPerfMonitorWhiteList = Hawk.get("core_mist_perf_monitor_white_list");
        String perfMonitorWhiteList = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                perfMonitorWhiteListKey, "[]");
        // Both branches parse the same text, since the strings are equal in the else case. A
        // stored null against Orange's "[]" default counts as a change, so the first sync stores
        // "[]" and parses an empty list.
        if (!TextUtils.equals(coreMistPerfMonitorWhiteList, perfMonitorWhiteList)) {
            Hawk.put("core_mist_perf_monitor_white_list", perfMonitorWhiteList);
            MistPerfMonitor.parseTemplateFilter(JSON.parseArray(perfMonitorWhiteList));
        } else {
            MistPerfMonitor.parseTemplateFilter(JSON.parseArray(coreMistPerfMonitorWhiteList));
        }

        String coreMistRuntimeErrorList = Hawk.get(runtimeErrorListKey);
        String runtimeErrorList = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, runtimeErrorListKey, null);
        // A null from Orange keeps the last stored list in force instead of clearing it.
        if (runtimeErrorList != null) {
            if (!TextUtils.equals(runtimeErrorList, coreMistRuntimeErrorList)) {
                Hawk.put(runtimeErrorListKey, runtimeErrorList);
                applyRuntimeErrorList(runtimeErrorList);
            } else {
                applyRuntimeErrorList(coreMistRuntimeErrorList);
            }
        } else {
            applyRuntimeErrorList(coreMistRuntimeErrorList);
        }

        String coreMistKeepNotification = Hawk.get(keepNotificationConfigKey);
        String orangeNKeepNotification = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, keepNotificationConfigKey, "1");
        // Orange defaults to "1", so with no Orange value the switch ends on. Example: stored "0"
        // and Orange "1" differ, so Hawk gets "1" and the flag becomes true.
        if (!TextUtils.equals(coreMistKeepNotification, orangeNKeepNotification)) {
            Hawk.put(keepNotificationConfigKey, orangeNKeepNotification);
            keepNotificationEnabled = "1".equals(orangeNKeepNotification);
        } else {
            keepNotificationEnabled = (coreMistKeepNotification == null || "1".equals(coreMistKeepNotification));
        }

        // Same rule as keep-notification: Orange's value is stored in Hawk, and a missing one
        // counts as on.
        String orangeItemReuse = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, itemReuseConfigKey, "1");
        Hawk.put(itemReuseConfigKey, orangeItemReuse);
        itemReuseEnabled = orangeItemReuse == null || "1".equals(orangeItemReuse);

        String coreMistFlexReportCfg = Hawk.get(flexReportConfigKey);
        String orangeFlexReportCfg = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup,
                flexReportConfigKey, null);
        // Only a non-null, changed Orange value is stored; when Orange drops the key, the old
        // config stays in Hawk.
        if (orangeFlexReportCfg != null && !TextUtils.equals(coreMistFlexReportCfg, orangeFlexReportCfg)) {
            Hawk.put(flexReportConfigKey, orangeFlexReportCfg);
        }

        String coreMistEnableEasyConfig = Hawk.get(mistEnableEasyConfigKey, null);
        String orangeMistEnableEasyConfig = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, easyConfigKey, null);

        if (orangeMistEnableEasyConfig != null || coreMistEnableEasyConfig != null) {
            // When both sides match, UseEasyConfig keeps whatever initRemoteConfig or an earlier
            // sync set. Example: stored "0" and Orange null differ, so the switch becomes true and
            // the Hawk entry is removed, which initRemoteConfig also reads as true.
            if (!TextUtils.equals(coreMistEnableEasyConfig, orangeMistEnableEasyConfig)) {
                RemoteConfigSwitch.UseEasyConfig = (orangeMistEnableEasyConfig == null || "1".equals(orangeMistEnableEasyConfig));

                if (orangeMistEnableEasyConfig != null) {
                    Hawk.put(mistEnableEasyConfigKey, orangeMistEnableEasyConfig);
                } else {
                    Hawk.remove(mistEnableEasyConfigKey);
                }
            }
        } else {
            // Neither side has a value, so the default of on applies.
            RemoteConfigSwitch.UseEasyConfig = true;
        }
    }

    /**
     * Parses a JSON array of error names and hands it to MistReporter. Null or empty input leaves
     * the reporter's list as it was, and malformed JSON is logged rather than thrown.
     */
    private static void applyRuntimeErrorList(String list) {
        if (TextUtils.isEmpty(list)) {
            return;
        }
        try {
            Collection names = JSON.parseArray(list);
            MistReporter.setAllowedErrorNames(names);
        } catch (Throwable throwable) {
            TemplateLog.logThrowable(throwable);
        }
    }

    /**
     * Copies the core-render group into Hawk and decides whether template caches must go. The two
     * enabled flags are stored every time, but their previous values are kept for the comparison
     * at the end.
     */
    private static void syncCoreRenderConfig() {
        String coreMistEnabled = Hawk.get("core_mist_enabled");
        String orangeMistEnabled = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, enabledKey, "0");
        Hawk.put("core_mist_enabled", orangeMistEnabled);

        String coreEleMistEnabled = Hawk.get("core_ele_mist_enabled");
        String orangeEleMistEnabled = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, eleMistEnabledKey, "0");
        Hawk.put("core_ele_mist_enabled", orangeEleMistEnabled);

        boolean shouldClearCache = false;

        // Lists are stored and compared as raw JSON text, so any textual difference, even
        // reordering, counts as a change and sets shouldClearCache.
        String coreMistBlackList = Hawk.get("core_mist_template_black_list");
        String orangeBlackList = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, templateBlackListKey, "[]");
        if (!TextUtils.equals(coreMistBlackList, orangeBlackList)) {
            Hawk.put("core_mist_template_black_list", orangeBlackList);
            shouldClearCache = true;
        }

        String coreMistWhiteList = Hawk.get("core_mist_template_white_list");
        String orangeWhiteList = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, templateWhiteListKey, "[]");
        if (!TextUtils.equals(coreMistWhiteList, orangeWhiteList)) {
            Hawk.put("core_mist_template_white_list", orangeWhiteList);
            shouldClearCache = true;
        }

        String coreMistSceneWhiteList = Hawk.get("core_mist_scene_white_list");
        String orangeSceneWhiteList = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, sceneWhiteListKey, "[]");
        if (!TextUtils.equals(coreMistSceneWhiteList, orangeSceneWhiteList)) {
            Hawk.put("core_mist_scene_white_list", orangeSceneWhiteList);
            shouldClearCache = true;
        }

        String coreLayoutEngineConfig = Hawk.get("core_mist_layout_engine_type");
        String orangeLayoutEngineConfig = OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, layoutEngineKey, "0");
        // A layout engine change is applied to MistManager at once and does not by itself clear
        // caches.
        if (!TextUtils.equals(coreLayoutEngineConfig, orangeLayoutEngineConfig)) {
            Hawk.put("core_mist_layout_engine_type", orangeLayoutEngineConfig);
            MistManager.setCoreLayoutEngine(orangeLayoutEngineConfig);
        }

        String coreMistDisableForTalkback = Hawk.get(disableForTalkbackKey);
        // This key is read from the ele-mist group, yet this method runs only on core-render
        // notifications. A change is only stored and triggers no cache clear.
        String orangeMistDisableForTalkback = OrangeConfig.getInstance().getConfig(eleMistOrangeGroup, disableForTalkbackKey, "0");
        if (!TextUtils.equals(coreMistDisableForTalkback, orangeMistDisableForTalkback)) {
            Hawk.put(disableForTalkbackKey, orangeMistDisableForTalkback);
        }

        // Stored on every sync, under a Hawk key that differs from the Orange key it comes from.
        Hawk.put("log_parse_perf_timeline", OrangeConfig.getInstance().getConfig(coreRenderOrangeGroup, turnOffParsePerfLogKey, "0"));

        // On a first sync every stored value is null, so any Orange value, even the "0" defaults,
        // differs and caches are cleared once.
        if (!TextUtils.equals(coreMistEnabled, orangeMistEnabled) || !TextUtils.equals(coreEleMistEnabled, orangeEleMistEnabled) || shouldClearCache) {
            TemplateLog.logDebug("mist core config has changed.");
            // 清理缓存
            TemplateLoadManager.clearCache();
            MistManager.clearCaches();
        }
    }

    /**
     * Raw Hawk read for keys such as core_mist_enabled or the stored lists; returns null when the
     * key was never written.
     */
    public static String getString(String key) {
        return Hawk.get(key);
    }

    public static boolean isOptimizationEnabled() {
        return optimizationEnabled;
    }

    /**
     * Six getters like this one are gated by the master optimization switch: each returns true
     * only when optimizationEnabled is also on.
     */
    public static boolean isZCacheTemplateLoadEnabled() {
        return optimizationEnabled && zcacheEnabled;
    }

    public static boolean isGlobalSyncLoadEnabled() {
        return optimizationEnabled && globalSyncLoadEnabled;
    }

    public static boolean isCreateTemplateModelOnParse() {
        return optimizationEnabled && createModelOnParseEnabled;
    }

    /**
     * Not gated by optimization. Despite its true initializer, this reads false after
     * initRemoteConfig unless Hawk holds "1".
     */
    public static boolean isCacheTemplateModelByPage() {
        return cacheModelByPageEnabled;
    }

    public static boolean isOptimizationIoEnabled() {
        return optimizationEnabled && optimizationIoEnabled;
    }

    public static boolean isMagex2GlobalSyncLoad() {
        return optimizationEnabled && magex2SyncLoadEnabled;
    }

    public static boolean isAnetDownloadEnabled() {
        return optimizationEnabled && anetDownloadEnabled;
    }

    /**
     * This getter and the rest below ignore the master optimization switch.
     */
    public static boolean isPreRenderEnabled() {
        return preRenderEnabled;
    }

    public static boolean isSpmProviderEnabled() {
        return spmProviderEnabled;
    }

    public static boolean isTemplateNullGuardEnabled() {
        return templateNullGuardEnabled;
    }

    public static boolean isAsyncRefreshEnabled() {
        return asyncRefreshEnabled;
    }

    public static boolean isVersionCheckEnabled() {
        return versionCheckEnabled;
    }

    public static boolean isDownloadPostponeEnabled() {
        return downloadPostponeEnabled;
    }

    /** Whether a cell that caches its MistItem may reuse it for unchanged data. */
    public static boolean isItemReuseEnabled() {
        // Set only by syncEleMistOrangeConfig, so it stays false until the first ele-mist update
        // in this process.
        return itemReuseEnabled;
    }

    public static boolean isKeepNotificationEnabled() {
        // Like item reuse, this stays false until an ele-mist sync runs in this process.
        return keepNotificationEnabled;
    }

    /**
     * Feeds SnapBuilder its switch config. In DEBUG builds with the Hawk flag
     * debug_mist_snap_build_config set, it reads mist_snap_build_config.json at the external
     * storage root; otherwise it uses the config stored by the last sync, which may be null.
     */
    public static void initSnapBuildConfig() {
        boolean defData = false;
        if (DebugConfig.DEBUG) {
            debugSnapBuildConfig = Hawk.get("debug_mist_snap_build_config", defData);
            if (debugSnapBuildConfig) {
                TemplateLog.logDebug("MIST snapbuild read config debug mode.");
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "mist_snap_build_config.json"));
                    SnapBuilder.initSwitchConfig(FileUtil.readInputStream(inputStream));
                } catch (FileNotFoundException e) {
                    TemplateLog.logThrowable(e);
                }
                return;
            }
        }
        // Reached in release builds and whenever the debug flag is off.
        SnapBuilder.initSwitchConfig(Hawk.get(snapBuildConfigKey, null));
    }
}
