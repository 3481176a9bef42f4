/*
 * Configures and starts the tracking SDK for an Android app. init runs four stages in a fixed
 * order, each inside a named AltriaXTrace section: tracker setup, UTTrackerUtil, UEFAdapter, and
 * FullTracing, which is queued on a background thread. initLTracker runs once, guarded by INITED.
 * It feeds the static key sets and the remote or cached switch config into UTMonitorSwitcher
 * before LTracker.init, then registers the route, permission, traceless and page-class adapters
 * and starts ABTMonitor. Switches come from the EConfig namespace "LTracker2" unless the Orange
 * flag "downgrade_easyconfig" in namespace "LTracker" is "1"; then a SharedPreferences copy is
 * read and kept current by an Orange listener.
 */
package com.ralrolia.android.ltracker.adapter;

import android.app.Application;
import android.taobao.windvane.config.EnvEnum;
import android.view.View;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.ABTMonitor;
import com.ralrolia.android.econfig.Constant;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.GlobalConfig;
import com.ralrolia.android.fulltracing.LFTracer;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerAdapterHelper;
import com.ralrolia.android.ltracker.adapter.interceptor.LTrackerPermissionListener;
import com.ralrolia.android.ltracker.adapter.interceptor.LTrackerRouteInterceptor;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.plugin.AsyncMonitor;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.torch.TorchPass;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.ralrolia.android.ltracker.utils.SharedPreUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.traceless.LTrackerLesser;
import com.ralrolia.android.traceless.adapter.track.ITracelessAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.IUTApplication;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.ChannelInfo;
import me.ele.base.RouteUtils;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.UTTrackerUtil;

/**
 * All members are static and the class is never instantiated here, so the configuration below
 * lives for the whole process.
 */
public class LTrackerAdapter {
    /**
     * When this field is set and AndroidInstantRuntime.support accepts a method's string id, that
     * method passes its arguments to ipc$dispatch and returns its result instead of running its
     * own body; every anonymous class below carries its own field of the same kind and does the
     * same check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * UT 埋点使用的 appKey
     */
    public final static String APP_KEY = "YOUR_APP_KEY";

    /**
     * 0 means not configured and 1 means configured. initLTracker sets it to 1 only after its last
     * step, so if an earlier step throws, the value stays 0 and a later call runs the whole
     * sequence again.
     */
    private static final AtomicInteger INITED = new AtomicInteger(0);

    // ltracker orange namespace
    private static final String NAMESPACE = "LTracker";

    /**
     * EConfig namespace used for the switch map, core properties, torch and async configs;
     * NAMESPACE, by contrast, is only queried through OrangeConfig for the downgrade flag and the
     * update listener.
     */
    private static final String NAMESPACE_LTRACKER = "LTracker2";

    // 本地缓存配置的 key
    private static final String SHARE_KEY = "ltracker_orange_config";


    /**
     * Assigned by initLTracker before initLTrackerConfig runs; initLTrackerConfig and
     * setCurrentConfig read it for SharedPreferences access and the debuggable check, so neither
     * may run before initLTracker has set it.
     */
    private static Application application;

    /**
     * Passed to UTMonitorSwitcher.setSupportJsonListV2. Membership in this HashSet is exact and
     * case-sensitive, so "guidetrack" and "guideTrack" are two separate entries, and duplicate
     * literals collapse into one.
     */
    private static final Set<String> TRACKER_SUPPORT_SET = new HashSet<>(Arrays.asList(
            "param", "searchMidpageTrack", "expdata",
            "bgWordTrack", "guidetrack",
            "content", "utLogMap"
            , "decorate_content", "guideTrack", "feature", "algoAbInfo ", "trackMap", "extra",
            "_ltracker_adinfo", "smartUIUtLogMap",
            "tasksupplement_status",
            "task_status", "platformRecommendTrackData",
            "searchMidPageExposure", "algoAbInfo", "_alsc_ad_info", "allowance_list",
            "params", "bizParams", "_ltracker_adInfo", "ext", "contentAlgoAbInfo",
            "gmkey", "track", "smartuiutlog", "errorMsg",
            "ksc_selected_item_value", "sort_filter", "campaign_id", "utparam-cnt",
            "miniLogMap", "bizType", "itemTrackMap", "qrvalue", "itemExtends", "trace_data")
    );

    /**
     * Passed to UTMonitorSwitcher.setLTrackerListenerListV2 during initLTrackerConfig.
     */
    private static final Set<String> TRACKER_LISTENER_SET = new HashSet<>(Arrays.asList(
            "columbus", "performance_trace"
            , "WMShopDetailPrefetch", "APInspector", "homepage", "ELMWalle","ltracker_validate_inspector"));

    /**
     * Passed to UTMonitorSwitcher.setParamsSizeLimitWhiteListV2; it holds the single key
     * "x_extend".
     */
    private static final Set<String> TRACKER_PARAMS_SIZE_LIMIT_SET = new HashSet<>(Arrays.asList(
            "x_extend"));

    /**
     * Fully qualified activity class names passed to setAutoExpActivityListV2; they are plain
     * strings, so they must be kept in step with those classes' package and class names.
     */
    private static final Set<String> TRACKER_EXP_ACTIVITY_SET = new HashSet<>(Arrays.asList(
            "me.ele.pha.shell.ui.ElePhaActivity", "com.alibaba.triver.container.TriverMainActivity",
            "me.ele.muise.page.WeexPageActivity"));

    /**
     * Passed to setProtectedParamListV2. The same identifiers also close the fallback
     * core-property list in initLTrackerConfig, so a change to one list should be checked against
     * the other.
     */
    private static final Set<String> TRACKER_PROTECTED_PARAM_SET = new HashSet<>(Arrays.asList("columbus",
            "city_id", "taobao_user_id", "user_id", "alsc_cityid", "district_id"
            , "eleme_device_id", "alsc_havana_id", "android_id", "oaid",
            "_ltracker_app_mode", "_ltracker_address_type", "_ltracker_poi_id", "_ltracker_aoi_ids"));

    /**
     * LTracker 初始化配置
     *
     * @param application Application
     */
    public static void init(Application application) {
        // Each method first checks whether a dispatch handler accepts its id; if so, the handler
        // runs and the method returns at once.
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83329")) {
            $ipChange.ipc$dispatch("83329", new Object[]{application});
            return;
        }
        // The outer section encloses all four stages, so their timings nest under one
        // "LTrackerAdapter.init" span that is closed at the end.
        AltriaXTrace.beginSection("LTrackerAdapter.init");

        AltriaXTrace.beginSection("initLTracker");
        // GlobalConfig.appKey is assigned before any stage runs; the same constant later signs
        // requests in getUTRequestAuthInstance.
        GlobalConfig.appKey = APP_KEY;
        //LTracker
        initLTracker(application);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("UTTrackerUtil.init");
        //UTTracker
        UTTrackerUtil.init(application);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("UEFAdapter.inst.init");
        //UEF
        UEFAdapter.inst.init(application);
        AltriaXTrace.endSection();


        AltriaXTrace.beginSection("initFullTracing");
        //FullTracer
        initFullTracing();
        AltriaXTrace.endSection();

        AltriaXTrace.endSection();
    }

    /**
     * The synchronized modifier and INITED together make concurrent or repeated callers run the
     * body at most once successfully; a second caller waits, then reads status 1 and returns.
     */
    public static synchronized void initLTracker(final Application application) {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83342")) {
            $ipChange.ipc$dispatch("83342", new Object[]{application});
            return;
        }
        // 防止重复初始化
        int status = INITED.get();
        if (status != 0) {
            return;
        }

        AltriaXTrace.beginSection("initLTrackerConfig");
        // The application must be stored before initLTrackerConfig, which reads it for
        // SharedPreferences and the debuggable check.
        LTrackerAdapter.application = application;
        //先设置配置再初始化SDK
        initLTrackerConfig();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("LTracker#init");
        // The release-type global property is set before LTracker.init and only when the reflected
        // BuildConfig flag reads true.
        if (isGreyPublish()) {
            LTracker.updateGlobalProperty("aplus_app_release_type", "grey");
        }
        // The anonymous IUTApplication answers the SDK's questions about version, channel, request
        // signing, logging, OS and crash handling; each getter is evaluated when the SDK calls it,
        // not here.
        LTracker.init(application, new IUTApplication() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getUTAppVersion() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83544")) {
                    return (String) change.ipc$dispatch("83544", new Object[]{this});
                }
                // Uses the version name from me.ele.foundation.Application, not the
                // android.app.Application passed in.
                return me.ele.foundation.Application.getVersionName();
            }

            @Override
            public String getUTChannel() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83554")) {
                    return (String) change.ipc$dispatch("83554", new Object[]{this});
                }
                // Reads the channel from the application parameter captured by this anonymous
                // class.
                return ChannelInfo.getChannel(application);
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83567")) {
                    return (IUTRequestAuthentication) change.ipc$dispatch("83567", new Object[]{this});
                }
                // A new UTSecuritySDKRequestAuthentication keyed with APP_KEY is built on every
                // call.
                return new UTSecuritySDKRequestAuthentication(APP_KEY);
            }

            @Override
            public boolean isUTLogEnable() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83586")) {
                    return ((Boolean) change.ipc$dispatch("83586", new Object[]{this}));
                }
                // SDK logging is switched on only for debuggable builds.
                return AppUtils2.isDebuggable(application);
            }

            @Override
            public boolean isAliyunOsSystem() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83575")) {
                    return ((Boolean) change.ipc$dispatch("83575", new Object[]{this}));
                }
                return DeviceInfo2.isYunOs();
            }


            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83562")) {
                    return (IUTCrashCaughtListner) change.ipc$dispatch("83562", new Object[]{this});
                }
                // Returning null registers no crash listener with the SDK.
                return null;
            }

            @Override
            public boolean isUTCrashHandlerDisable() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83582")) {
                    return ((Boolean) change.ipc$dispatch("83582", new Object[]{this}));
                }
                // Returning true disables the SDK's own crash handler.
                return true;
            }
        });
        AltriaXTrace.endSection();

        //路由信息打入
        AltriaXTrace.beginSection("RouteUtils#addInterceptor");
        // The switch is checked after initLTrackerConfig has fed UTMonitorSwitcher its config, so
        // it sees the values loaded at startup; when it is off, no route interceptor is added.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_opentraceid")) {
            RouteUtils.addInterceptor(new LTrackerRouteInterceptor());
        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("LTrackerListenerMgr#registerPermissionListener");
        //注册权限检测
        LTrackerListenerMgr.instance.registerPermissionListener(new LTrackerPermissionListener());
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("initTracelessAdapter");
        //下沉 Traceless
        initTracelessAdapter();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("initLTrackerAdapter");
        // Registers the H5, mini-program and PHA page class lists with LTrackerAdapterHelper.
        initLTrackerAdapter();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("ABTMonitor#init");
        //ABTest 初始化
        ABTMonitor.inst.init();
        AltriaXTrace.endSection();

        //标记已配置初始化
        INITED.compareAndSet(status, 1);
    }

    private static void initFullTracing() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83335")) {
            $ipChange.ipc$dispatch("83335", new Object[0]);
            return;
        }
        // 在子线程初始化 FullTracing
        LTracker.getThreadService().execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83254")) {
                    change.ipc$dispatch("83254", new Object[]{this});
                    return;
                }
                AltriaXTrace.beginSection("initFullTracingConfig");
                Map<String, String> configs = EConfig.instance().getConfigs("FullTracing");
                // With a null or empty "FullTracing" namespace, or a blank "fulltracing_config2",
                // no config is set but LFTracer.inst.init still runs.
                if (configs != null && !configs.isEmpty()) {
                    String fullTraceConfig = configs.get("fulltracing_config2");
                    if (StringUtils.isNotBlank(fullTraceConfig)) {
                        // A malformed value makes JSON.parseObject throw inside the runnable, and
                        // LFTracer.inst.init below is then not reached.
                        LFTracer.inst.setFullTraceConfig(JSON.parseObject(fullTraceConfig));
                    }
                }
                AltriaXTrace.endSection();
                AltriaXTrace.beginSection("LFTracer.inst.init()");
                LFTracer.inst.init();
                AltriaXTrace.endSection();
            }
        });
    }

    // 保存监听到的配置作为本地备份
    private static void setCurrentConfig(Map<String, String> configs) {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83381")) {
            $ipChange.ipc$dispatch("83381", new Object[]{configs});
            return;
        }
        // A null or empty map leaves the previously stored copy unchanged instead of clearing it.
        if (configs == null || configs.isEmpty()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : configs.keySet()) {
            // Null keys and blank values are dropped, so {"a":"1","b":null} is stored as
            // {"a":"1"}.
            if (key == null || !StringUtils.isNotBlank(configs.get(key))) {
                continue;
            }
            jsonObject.put(key, configs.get(key));
        }

        // Overwrites the whole stored copy under SHARE_KEY; initLTrackerConfig reads this copy
        // when the downgrade flag is "1".
        SharedPreUtils.putData(application, SHARE_KEY, jsonObject.toString());
    }

    /**
     * Becomes true after the first run of initTorchConfig, so the public method can be called
     * repeatedly, and from initLTrackerConfig, while applying the config only once.
     */
    private static boolean initTorchConfigOnce = false;

    public static void initTorchConfig() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83363")) {
            $ipChange.ipc$dispatch("83363", new Object[0]);
            return;
        }
        if (initTorchConfigOnce) {
            return;
        }
        AltriaXTrace.beginSection("EConfig#getPersistConfigs");
        // Torch and async settings are always read from EConfig, even when initLTrackerConfig is
        // using the SharedPreferences copy for the other switches.
        Map<String, String> configs = EConfig.instance().getConfigs(NAMESPACE_LTRACKER);
        AltriaXTrace.endSection();
        // If the namespace map is null, nothing is applied, yet the once flag is still set below,
        // so later calls will not retry.
        if (configs != null) {
            AltriaXTrace.beginSection("TorchPass#setTorchConfig");
            String torchConfig = configs.get("ltrack_torch_pass");
            // The torch value is passed on even when absent, which hands null to setTorchConfig,
            // while the async value below is only applied when non-blank.
            TorchPass.inst.setTorchConfig(torchConfig);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("TorchPass#setAsyncConfig");
            String asyncMonitor = configs.get("ltracker_async_monitor");
            if (StringUtils.isNotBlank(asyncMonitor)) {
                // A malformed async value makes JSON.parseObject throw; the exception leaves the
                // once flag false, so a later call retries.
                AsyncMonitor.updateAsyncConfig(JSON.parseObject(asyncMonitor));
            }
            AltriaXTrace.endSection();
        }
        initTorchConfigOnce = true;

    }

    /**
     * Order matters: static key sets first, then core properties, then the switch map into
     * UTMonitorSwitcher.setConfig, then ignore keys and environment, and torch config last.
     */
    private static void initLTrackerConfig() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83351")) {
            $ipChange.ipc$dispatch("83351", new Object[0]);
            return;
        }
        // 配置支持监控的日志
        AltriaXTrace.beginSection("setSupportJsonList");
        // The five static sets are all pushed before LTracker.init, because initLTracker calls
        // this method first.
        UTMonitorSwitcher.setSupportJsonListV2(TRACKER_SUPPORT_SET);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("setLTrackerListenerList");
        UTMonitorSwitcher.setLTrackerListenerListV2(TRACKER_LISTENER_SET);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("setParamsSizeLimitWhiteList");
        UTMonitorSwitcher.setParamsSizeLimitWhiteListV2(TRACKER_PARAMS_SIZE_LIMIT_SET);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("setAutoExpActivityList");
        UTMonitorSwitcher.setAutoExpActivityListV2(TRACKER_EXP_ACTIVITY_SET);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("setProtectedParamList");
        UTMonitorSwitcher.setProtectedParamListV2(TRACKER_PROTECTED_PARAM_SET);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("setCoreProperties");
        // A configured JSON string array such as ["spm","user_id"] replaces the whole default list
        // below; nothing is merged. Malformed JSON makes parseArray throw out of this method,
        // which leaves INITED at 0.
        String properties = EConfig.instance().getConfig(NAMESPACE_LTRACKER, "ltracker_important_properties", "");
        if (StringUtils.isNotBlank(properties)) {
            LTracker.setCoreProperties(JSON.parseArray(properties, String.class));
        } else {
            // Default core properties, used when "ltracker_important_properties" is blank or
            // missing.
            LTracker.setCoreProperties(Arrays.asList("spm", "spm-url", "spm-cnt",
                    "alsc_pvid", "alsc_page_createid", "spm-refer", "ltracker_record_timestamp", "_alsc_ie_infos",
                    "_alsc_market_infos", "_alsc_ad_infos", "_alsc_ad_info",
                    // shop
                    "entity_type", "is_shop", "is_item", "shopid", "restaurant_id", "realtitle",
                    "alsc_pageback",
                    "columbus", "city_id", "taobao_user_id", "user_id", "alsc_cityid", "district_id", "eleme_device_id"
                    , "alsc_havana_id", "android_id", "oaid",
                    "_ltracker_app_mode", "_ltracker_address_type", "_ltracker_poi_id", "_ltracker_aoi_ids"
            ));
        }
        AltriaXTrace.endSection();

        //  动态读取配置
        AltriaXTrace.beginSection("SharedPreUtils#getStringData");
        String stringData = null;
        // Only the exact string "1" enables downgrade; the default "0" and any other value read
        // from EConfig.
        boolean isDowngradeEasyConfig = "1".equals(
                OrangeConfig.getInstance().getConfig(NAMESPACE, "downgrade_easyconfig", "0"));
        //降级时读取本地缓存的配置
        if (isDowngradeEasyConfig) {
            // On a first run with no saved copy this can be null, which is then passed on to
            // setConfig unchanged.
            stringData = SharedPreUtils.getStringData(application, SHARE_KEY);
        } else {
            // Builds the same JSON shape that setCurrentConfig stores, skipping null keys and
            // blank values, so both sources give setConfig a comparable string.
            Map<String, String> configs = EConfig.instance().getConfigs(NAMESPACE_LTRACKER);
            if (configs != null && !configs.isEmpty()) {
                JSONObject jsonObject = new JSONObject();
                for (String key : configs.keySet()) {
                    if (key == null || !StringUtils.isNotBlank(configs.get(key))) {
                        continue;
                    }
                    jsonObject.put(key, configs.get(key));
                }
                // If the namespace is null or empty, stringData stays null.
                stringData = jsonObject.toString();
            }
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("UTMonitorSwitcher#setConfig");
        // setConfig receives either the JSON object string or null.
        UTMonitorSwitcher.setConfig(stringData);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("setIgnoreExpoCompKeys");

        //降级时监听配置变更
        if (isDowngradeEasyConfig) {
            // The listener is only registered in downgrade mode; on an update it fetches the whole
            // group again rather than using the data argument.
            OrangeConfig.getInstance().registerListener(new String[]{NAMESPACE}, new OConfigListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                // 配置更新时调用
                @Override
                public void onConfigUpdate(String group, Map<String, String> data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "83625")) {
                        change.ipc$dispatch("83625", new Object[]{this, group, data});
                        return;
                    }
                    // The update is only written to SharedPreferences; UTMonitorSwitcher keeps the
                    // config it got at startup, and the new copy is read by the next
                    // initLTrackerConfig that runs in downgrade mode.
                    setCurrentConfig(OrangeConfig.getInstance().getConfigs(group));
                }
            }, true);
        }
        // Uses the same stringData as setConfig, so the ignore keys come from the same source,
        // remote or cached.
        setIgnoreExpoCompKeys(stringData);

        // 调试包按本地保存的值切换 Orange 环境
        if (AppUtils2.isDebuggable(application)) {
            // In debuggable builds only, the Orange environment is taken from the integer stored
            // in Hawk under "ORANGE_ENV", falling back to the key of EnvEnum.ONLINE.
            GlobalConfig.env = Constant.ENV.valueOf(Hawk.get("ORANGE_ENV", EnvEnum.ONLINE.getKey()).intValue());
        }
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("initTorchConfig");
        // Runs last; its once flag means a later direct call to initTorchConfig does nothing.
        initTorchConfig();
        AltriaXTrace.endSection();
    }

    private static void setIgnoreExpoCompKeys(String stringData) {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83389")) {
            $ipChange.ipc$dispatch("83389", new Object[]{stringData});
            return;
        }
        //配置比较不需要的字段
        Set<String> ignoreExpoCompKeys = new HashSet<>();
        // For {"ltracker_switch_expo_compare_ignore_keys":["a","b"]} the set becomes {a, b} and
        // replaces the defaults; blank data, a missing or empty array, or a JSONException fall
        // through to the five defaults.
        if (StringUtils.isNotBlank(stringData)) {
            try {
                JSONObject jsonObject = JSON.parseObject(stringData);
                JSONArray array = jsonObject.getJSONArray("ltracker_switch_expo_compare_ignore_keys");
                if (array != null && !array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        // getString turns each array element into a string, so numeric entries
                        // also become keys.
                        ignoreExpoCompKeys.add(array.getString(i));
                    }
                    LTracker.setIgnoreExpoCompKeys(ignoreExpoCompKeys);
                    return;
                }
            } catch (JSONException e) {
            }
        }

        // Default keys ignored when exposures are compared, used whenever the config does not
        // supply a non-empty list.
        ignoreExpoCompKeys.add("rerank_info");
        ignoreExpoCompKeys.add("rerank_change");
        ignoreExpoCompKeys.add("list_id");
        ignoreExpoCompKeys.add("homepage_mounting");
        ignoreExpoCompKeys.add("card_realseat");
        LTracker.setIgnoreExpoCompKeys(ignoreExpoCompKeys);
    }

    /**
     * 初始化 Traceless 适配器
     */
    private static void initTracelessAdapter() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83369")) {
            $ipChange.ipc$dispatch("83369", new Object[0]);
            return;
        }
        // Every traceless call keeps its view, controlName and args, while the spm string is
        // captured and split into its c and d parts only when UTTrackerUtil asks the SpmSource.
        LTrackerLesser.setTracelessAdapter(new ITracelessAdapter() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void trackClick(View view, String spm, String controlName, Map<String, String> args) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83296")) {
                    change.ipc$dispatch("83296", new Object[]{this, view, spm, controlName, args});
                    return;
                }
                // The spm is not passed directly; getSpmc and getSpmd derive it from the captured
                // value on each call.
                UTTrackerUtil.trackClick(view, controlName, args, new UTTrackerUtil.SpmSource() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83644")) {
                            return (String) change.ipc$dispatch("83644", new Object[]{this});
                        }
                        return SpmUtils.getSpmcBySpmId(spm);
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83654")) {
                            return (String) change.ipc$dispatch("83654", new Object[]{this});
                        }
                        return SpmUtils.getSpmdBySpmId(spm);
                    }
                });
            }

            @Override
            public void trackExpo(View view, String spm, String controlName, Map<String, String> args) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83309")) {
                    change.ipc$dispatch("83309", new Object[]{this, view, spm, controlName, args});
                    return;
                }
                // Same bridging as trackClick, but sent to UTTrackerUtil.trackExpo.
                UTTrackerUtil.trackExpo(view, controlName, args, new UTTrackerUtil.SpmSource() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83448")) {
                            return (String) change.ipc$dispatch("83448", new Object[]{this});
                        }
                        return SpmUtils.getSpmcBySpmId(spm);
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83468")) {
                            return (String) change.ipc$dispatch("83468", new Object[]{this});
                        }
                        return SpmUtils.getSpmdBySpmId(spm);
                    }
                });
            }

            @Override
            public void setAutoExpoTag(View view, String spm, String controlName, Map<String, String> args) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "83287")) {
                    change.ipc$dispatch("83287", new Object[]{this, view, spm, controlName, args});
                    return;
                }
                // Same bridging, but only tags the view for automatic exposure through
                // UTTrackerUtil.setExpoTag instead of sending an event.
                UTTrackerUtil.setExpoTag(view, controlName, args, new UTTrackerUtil.SpmSource() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83679")) {
                            return (String) change.ipc$dispatch("83679", new Object[]{this});
                        }
                        return SpmUtils.getSpmcBySpmId(spm);
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83685")) {
                            return (String) change.ipc$dispatch("83685", new Object[]{this});
                        }
                        return SpmUtils.getSpmdBySpmId(spm);
                    }
                });
            }
        });
    }

    private static void initLTrackerAdapter() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83347")) {
            $ipChange.ipc$dispatch("83347", new Object[0]);
            return;
        }
        // Each getter builds a fresh list on every call, so a caller that changes the returned
        // list does not affect later calls.
        LTrackerAdapterHelper.setlTrackerAdapter(
                new LTrackerAdapterHelper.ILTrackerAdapter() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public ArrayList<String> getH5PageClasses() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83600")) {
                            return (ArrayList) change.ipc$dispatch("83600", new Object[]{this});
                        }
                        ArrayList<String> h5Pages = new ArrayList<>();
                        h5Pages.add("me.ele.component.webcontainer.view.AppUCWebActivity");
                        h5Pages.add("me.ele.component.pops2.TransparentAppWebActivity");
                        h5Pages.add("me.ele.component.webcontainer.view2.AppUCWeb2Activity");
                        return h5Pages;
                    }

                    @Override
                    public ArrayList<String> getMiniPageClasses() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83607")) {
                            return (ArrayList) change.ipc$dispatch("83607", new Object[]{this});
                        }
                        ArrayList<String> miniPages = new ArrayList<>();
                        // This class name also appears in TRACKER_EXP_ACTIVITY_SET, so renaming it
                        // requires updating both places.
                        miniPages.add("com.alibaba.triver.container.TriverMainActivity");
                        return miniPages;
                    }

                    @Override
                    public ArrayList<String> getPHAPageClasses() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "83610")) {
                            return (ArrayList) change.ipc$dispatch("83610", new Object[]{this});
                        }
                        ArrayList<String> phaPages = new ArrayList<>();
                        phaPages.add("com.taobao.pha.tb.tabcontainer.TabFrameActivity");
                        // ElePhaActivity also appears in TRACKER_EXP_ACTIVITY_SET, so both lists
                        // need the same name.
                        phaPages.add("me.ele.pha.shell.ui.ElePhaActivity");
                        return phaPages;
                    }
                }
        );
    }

    private static boolean isGreyPublish() {
        IpChange $ipChange = LTrackerAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83377")) {
            return ((Boolean) $ipChange.ipc$dispatch("83377", new Object[0]));
        }
        try {
            // BuildConfig is looked up by name through reflection, so this class needs no
            // compile-time dependency on it.
            Class<?> clazz = Class.forName("me.ele.BuildConfig");
            Object obj = ReflectUtils.getStaticFieldValue(clazz, "GRAY_PUBLISH");
            // A value that is missing or not a Boolean yields false, and any exception during the
            // lookup is printed and also yields false.
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
