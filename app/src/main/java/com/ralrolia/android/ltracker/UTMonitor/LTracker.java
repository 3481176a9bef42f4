/*
 * Wraps the UT analytics tracker in one static facade for page views, clicks, exposures and custom
 * events. init must run first: it sets the application, app key, upload delay, hosts, listeners,
 * plugin and source whitelist, and it runs only once. The page lifecycle hooks start and end page
 * views through SpmTrackIntegrator and TrackerHelper. The track, expo-tag and custom-event methods
 * route their arguments through appendParamsWithPage, which layers biz code, page ids, global
 * params, timestamps and filterParamsMap sanitising. Click-like events stage spm-url and source
 * params in sNextPageProperties, which onPagePause hands on to the next page. The torch-pass
 * helpers split "###"-joined sections and read base64 JSON payloads to build traffic-source
 * fields.
 */
package com.ralrolia.android.ltracker.UTMonitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.analytics.AnalyticsMgr;
import com.alibaba.analytics.utils.AppInfoUtil;
import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.ReflectUtils;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.SpmTrackIntegrator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.event.AbstractLTEvent;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltracker.listener.UTListenerProvider;
import com.ralrolia.android.ltracker.logtools.validate.ValidateManager;
import com.ralrolia.android.ltracker.plugin.AsyncMonitor;
import com.ralrolia.android.ltracker.plugin.LTrackerSource;
import com.ralrolia.android.ltracker.plugin.LogIdentity;
import com.ralrolia.android.ltracker.plugin.OpenADDevice;
import com.ralrolia.android.ltracker.plugin.PageGlobal;
import com.ralrolia.android.ltracker.plugin.PageMonitorHelper;
import com.ralrolia.android.ltracker.session.SessionUpdate;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.thread.LTrackerThreadService;
import com.ralrolia.android.ltracker.torch.TorchPass;
import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.PermissionUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.TraceUtil;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ralrolia.android.ltracker.version.BuildInfo;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;
import com.ut.mini.exposure.ExpoManager;
import com.ut.mini.exposure.ExposureUtils;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.log.LogUtil2;

public class LTracker {

    /**
     * 以_ltracker__开头的扩展字段是不带前缀的冲突字段
     */
    public static final String CONFLICT_PREFIX = "_ltracker__";
    /**
     * appendParamsWithPage writes the full spm under this key after all merges.
     * customAdvanceWithPage reads it from the record map, or from the gokey map, to choose the spm
     * of an event.
     */
    public static final String KEY_UT_SPM = "spm";
    public static final String KEY_UT_GOKEY = "gokey";
    public static final String KEY_UT_SPM_REFER = "spm-refer";
    public static final String KEY_UT_SPM_CNT = "spm-cnt";
    public static final String KEY_UT_SPM_URL = "spm-url";
    /**
     * KEY_UT_PAGENAME and KEY_UT_ARG1 are in-band overrides placed in a caller's argument map. The
     * click and exposure paths take a non-blank value out as the page name or arg1, then remove
     * the key, so it never reaches the sent properties.
     */
    public static final String KEY_UT_PAGENAME = "_key_ut_pagename";
    public static final String KEY_UT_ARG1 = "_key_ut_arg1";
    public static final String KEY_UT_ALSC_BIZCODE = "alsc_bizcode";
    public static final String KEY_UT_ALSC_TOP_PVID = "alsc_top_pvid";
    public static final String KEY_UT_ALSC_PVID = "alsc_pvid";
    public static final String KEY_UT_ALSC_PAGEBACK = "alsc_pageback";
    public static final String KEY_UT_ALSC_PAGETS = "alsc_pagets";
    public static final String KEY_UT_ALSC_PAGE_CREATEID = "alsc_page_createid";
    /**
     * filterParamsMap stores the URL-encoded JSON array of logMonitor objects under this key
     * whenever any parameter produced an error entry.
     */
    public static final String KEY_UT_LTRACKER_LOG_MONITOR = "__LTRACKER_LOG_MONITOR__";
    public static final String KEY_UT_LTRACKER_SDK_VERSION = "_LTRACKER_SDK_VERSION_";
    public static final String KEY_UT_LTRACKER_LOG_IDENTITY = "_LTRACKER_SDK_LOG_IDENTITY_";
    public static final String KEY_UT_IS_RESTORE_PV = "__ltracker_is_restore_pv__";
    public static final String KEY_UT_SOURCE_PARAMS = "ltracker_source_params";
    public static final String KEY_UT_VALIDATE_ID = "__ltracker_validate_id__";
    /**
     * initIntsantPatch sets a global property under this name, and setBlackParamList always puts
     * it on the blacklist, so a caller value with the same key gets renamed.
     */
    private static final String KEY_UT_INSTANT_PATCH_VERSION = "INSTANT_PATCH_VERSION";
    /**
     * Every call to appendParamsWithPage stamps wall-clock milliseconds under this key and
     * SystemClock uptime under KEY_RECORD_UPTIME; both keys are on the source whitelist.
     */
    public static final String KEY_RECORD_TIMESTAMP = "ltracker_record_timestamp";
    public static final String KEY_RECORD_UPTIME = "ltracker_record_uptime";
    /**
     * getTrafficSrc reads this global property and reports its value as "afid".
     */
    private static final String KEY_AFC_ID = "_afc_id";
    public static final String O2O_EXTRA_PARAM = "o2o_extra_param";
    /**
     * Null until getThreadService first assigns LTrackerThreadService.DEFAULT.
     */
    private static LTrackerThreadService sThreadService;
    /**
     * Stays 0 until init has run to its last line, then becomes 1. init returns at once while it
     * is non-zero, and an early return for a null config leaves it at 0, so init can be called
     * again.
     */
    private static final AtomicInteger INITED = new AtomicInteger(0);

    /**
     * Returns null until init has stored the application.
     */
    public static Application getApplication() {
        return application;
    }

    private static Application application;
    private static String appKey;
    /**
     * Holds properties for the page that opens next. putAll overwrites equal keys, so the last
     * writer wins, for example a click spm-url replacing the ".0.0" form staged on resume.
     * updateNextPagePropertiesInternal empties it after a successful handoff.
     */
    private static HashMap<String, String> sNextPageProperties = new HashMap<>();
    /**
     * Empty until setBlackParamList is called; filterParamsMap renames every key found here.
     */
    private static List<String> blackParamList = new ArrayList<>();
    /**
     * Filled by initSourceWhiteList during init. For JS logs only these keys survive into the
     * source params passed to the next page.
     */
    private static List<String> sourceParamWhiteList = new ArrayList<>();

    /**
     * Used when neither alsc_bizcode nor kb_bizcode gives a value, and passed as the biz code when
     * a page view ends.
     */
    private static final String DEFAULT_BIZCODE = "exampleapp";
    /**
     * Length limit, in characters, that filterChar checks values against; values over it are not
     * shortened.
     */
    private static int LOG_PARAM_MAX_LENGTH = 20480;
    /**
     * KEY_UT_FILTER_ERROR_KEY and KEY_UT_FILTER_SOURCE_VALUE are keys inside the result object of
     * filterChar, read back by filterParamsMap: one holds error entries, the other the rewritten
     * value.
     */
    private static final String KEY_UT_FILTER_ERROR_KEY = "__FILTER_ERROR_KEY__";
    private static final String KEY_UT_FILTER_SOURCE_VALUE = "__FILTER_SOURCE_VALUE__";

    /**
     * A value of "1" under this key adds a suffix to the exposure id in setExpoTagImpl, so a
     * cached and a live exposure of the same view get different ids.
     */
    public static final String KEY_LTRACKER_ISCACHE = "_ltracker_iscache";
    public static final String KEY_RELEASE_TYPE = "aplus_app_release_type";

    /**
     * aplus_app_release_type 的取值
     */
    public static class AppReleaseType {
        public static final String RELEASE_TYPE_GREY = "grey";
    }

    /**
     * 初始化 LTracker，修改 UTAnalytics 的默认配置
     */
    public static void init(Application application, IUTApplication utConfig) {
        // INITED is read once here, and that snapshot is used for the compareAndSet at the end.
        int inited = INITED.get();
        LogUtil2.log("Analytics.LTracker.init", "starttime: " + System.currentTimeMillis() + "; inited:" + inited);
        if (inited != 0) {
            return;
        }

        //判断UTConfig是否为空
        if (utConfig == null) {
            // Returns without marking the tracker as initialised, so a later call with a valid
            // config can still set it up.
            LogUtil2.e("Analytics.LTracker.init", "init error, utconfig == null");
            return;
        }

        // Must be stored before setHostPort4UT, which passes this field to UTTeamWork.
        LTracker.application = application;

        //设置UT的上报延时
        TraceUtil.beginSection("setUTDelaySecond");
        // The delay and the hosts are set before setAppApplicationInstance below, so they are
        // already in place when the tracker is given the application and config.
        setUTDelaySecond();
        TraceUtil.endSection();

        //设置UT的上报url
        TraceUtil.beginSection("setHostPort4UT");
        setHostPort4UT();
        TraceUtil.endSection();

        //初始化UTAnalytics
        TraceUtil.beginSection("ExpoManager#init");
        UTAnalytics.getInstance().setAppApplicationInstance(application, utConfig);
        // ExpoManager is set up only in the main process; other processes still get the
        // UTAnalytics instance configured.
        if (AppInfoUtil.isMainProcess(application)) {// ExpoManager放在主进程初始化init
            ExpoManager.instance().init(application);
        }
        TraceUtil.endSection();

        // The app key comes from the request-auth object of the config and is later returned by
        // getAppKey.
        LTracker.appKey = utConfig.getUTRequestAuthInstance().getAppkey();

        //获取权限列表
        TraceUtil.beginSection("updatePermissions");
        // Reading permissions is queued on the thread service, so init does not wait for it.
        updatePermissions(application);
        TraceUtil.endSection();

        // 注册UT事件监听器
        TraceUtil.beginSection("UTTrackerListenerMgr#registerListener");
        // The listener and the plugin from UTListenerProvider let LTracker observe the tracker's
        // events.
        UTTrackerListenerMgr.getInstance().registerListener(UTListenerProvider.getUTTrackerListener());
        TraceUtil.endSection();

        // 注册UT插件
        TraceUtil.beginSection("UTAnalytics#registerPlugin");
        UTAnalytics.getInstance().registerPlugin(UTListenerProvider.getUTPlugin());
        TraceUtil.endSection();

        TraceUtil.beginSection("initSourceWhiteList");
        initSourceWhiteList();
        TraceUtil.endSection();

        TraceUtil.beginSection("initIntsantPatch");
        // The patch version is read on the thread service, so the global property may appear after
        // init returns.
        initIntsantPatch(application);
        TraceUtil.endSection();

        // 参数校验
        TraceUtil.beginSection("ValidateManager#init");
        ValidateManager.instance().init(application);
        TraceUtil.endSection();

        // 初始化UT4Aplus
        TraceUtil.beginSection("ReflectUtils#invokeStaticMethod");
        // UT4Aplus and LTrackerWindvaneHelper are reached by name through ReflectUtils, so
        // LTracker has no compile-time link to them. The helper receives the two H5 page-PV switch
        // values packed as one JSON string.
        ReflectUtils.invokeStaticMethod("com.alibaba.ut.UT4Aplus", "init", new Object[]{application}, Application.class);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ltracker_switch_H5AppendPagePV_whitelist", UTMonitorSwitcher.getLTrackerConfig("ltracker_switch_H5AppendPagePV_whitelist"));
        jsonObject.put("ltracker_switch_H5AppendPagePV_injectjs", UTMonitorSwitcher.getLTrackerConfig("ltracker_switch_H5AppendPagePV_injectjs"));
        ReflectUtils.invokeStaticMethod("com.ralrolia.android.ltracker.adapter.LTrackerWindvaneHelper", "init", new Object[]{jsonObject.toJSONString()}, String.class);
        TraceUtil.endSection();

        // OpenAD设备监控上报
        TraceUtil.beginSection("OpenADDevice#setup");
        OpenADDevice.setup();
        TraceUtil.endSection();

        Logger.i("LTracker init", "endtime", System.currentTimeMillis());

        // Flips the snapshot 0 to 1 only after every step above has run.
        INITED.compareAndSet(inited, 1);
    }

    //设置UT上传的延迟时间
    private static void setUTDelaySecond() {
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric config; the
            // catch then leaves the tracker's default delay unchanged.
            String property = UTMonitorSwitcher.getLTrackerConfig("ltracker_upload_delay");
            int delaySecond = Integer.parseInt(property);
            Logger.i("setUTDelaySecond", "delaySecond", delaySecond);
            UTAnalytics.setDelaySecond(delaySecond);
        } catch (NumberFormatException e) {}
    }

    //设置UT的上报url
    private static void setHostPort4UT() {
        // Sets the TNET upload endpoints for IPv4 and IPv6 on port 443, and the HTTPS upload host.
        UTTeamWork.getInstance().setHostPort4Tnet(application, "upload.example", 443);
        UTTeamWork.getInstance().setHostPort4TnetIpv6(application, "v6-upload.example", 443);
        UTTeamWork.getInstance().setHost4Https(application, "h-upload.example");
    }

    private static void initSourceWhiteList() {
        // Appends without clearing; init calls this once per successful set-up because of the
        // INITED guard.
        sourceParamWhiteList.add(KEY_UT_ALSC_BIZCODE);
        sourceParamWhiteList.add(KEY_UT_ALSC_PAGE_CREATEID);
        sourceParamWhiteList.add(KEY_UT_ALSC_PVID);
        sourceParamWhiteList.add("appId");
        sourceParamWhiteList.add(KEY_UT_GOKEY);
        sourceParamWhiteList.add("logkey");
        sourceParamWhiteList.add(KEY_RECORD_TIMESTAMP);
        sourceParamWhiteList.add(KEY_RECORD_UPTIME);
        sourceParamWhiteList.add(KEY_UT_SPM);
        sourceParamWhiteList.add(KEY_UT_SPM_CNT);
        sourceParamWhiteList.add(KEY_UT_SPM_URL);
        sourceParamWhiteList.add(KEY_UT_LTRACKER_LOG_IDENTITY);
    }

    //获取补丁包的安装信息
    private static void initIntsantPatch(final Context context) {
        // Runs off the calling thread. The stored int defaults to -1, which means no patch is
        // recorded, and then no global property is set.
        getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences sp = context.getSharedPreferences("instant_patch", Context.MODE_PRIVATE);
                    int instantPatch = sp.getInt("instant_patch_version", -1);
                    if (instantPatch != -1) {
                        updateGlobalProperty(KEY_UT_INSTANT_PATCH_VERSION, String.valueOf(instantPatch));
                        Logger.i("initIntsantPatch", "instant_patch_version", instantPatch);
                    }
                } catch (Throwable t) {
                    // Any failure, such as a missing preferences file or a value of the wrong
                    // type, is only logged.
                    SpmLogCator.warn("LTracker", "initIntsantPatch throwable:" + t.toString());
                }
            }
        });
    }

    /**
     * 忽略SDK推断AOP埋点key
     *
     * @param keys Key List
     */
    public static void setIgnoreExpoCompKeys(Set<String> keys) {
        // Keys passed here are added to ExpoManager's set of component keys that it should not
        // infer exposure points for.
        ExpoManager.instance().addIgnoreCompKeys(keys);
    }

    /***************************************************
     ************************页面监控********************
     ***************************************************/

    public static void onPageCreated(Object page, String pageSpm) {
        // Delegates with an empty page id.
        onPageCreated(page, pageSpm, "");
    }

    public static void onPageCreated(Object page, String pageSpm, String pageId) {
        if (Logger.isDebug()) {
            Logger.i("onPageCreated", "page", page, "pageConvert", ViewUtils.convertPageObject(page),
                     "pageSpm", pageSpm, "pageId", pageId);
        }

        // An invalid page spm stops everything, including TrackerHelper.onPageCreate, so such
        // pages are never registered.
        if (!SpmUtils.isValidPageSpm(pageSpm)) {
            return;
        }

        // With the switch on, creation takes the full resume path: page-view start, staging of
        // spm-url, source params, torch pass and H5 page state. With it off, only the page-view
        // start is logged, with the converted page and the page id.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_miniapp_torch_pass")) {
            onPageResumeImpl(page, pageSpm, pageId);
        } else {
            page = ViewUtils.convertPageObject(page);
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(pageSpm, page, pageId);
        }

        // The second argument marks the call as coming from page creation.
        TrackerHelper.instance.onPageCreate(page, true);
    }

    public static void onPageResume(Object page, String pageSpm) {
        if (Logger.isDebug()) {
            Logger.i("onPageResume", "page", page, "pageConvert", ViewUtils.convertPageObject(page),
                     "pageSpm", pageSpm, "pageId");
        }

        // Invalid spm values return before any tracking, the same as in onPageCreated.
        if (!SpmUtils.isValidPageSpm(pageSpm)) {
            return;
        }

        // With the switch on, TrackerHelper.onPageResume runs for every valid spm, MiniApp_ pages
        // included. With it off, it runs only together with the automatic page-view start below.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_miniapp_torch_pass")) {
            page = ViewUtils.convertPageObject(page);
            onPageResumeImpl(page, pageSpm, null);
            TrackerHelper.instance.onPageResume(page);
        } else {
            page = ViewUtils.convertPageObject(page);
            // Pages whose spm starts with "MiniApp_" get no automatic page view here; their
            // spm-url, source params and torch pass are still handled.
            if (StringUtils.isNotBlank(pageSpm) && !pageSpm.startsWith("MiniApp_")) { // 非内部小程序才自动pv埋点
                SpmTrackIntegrator.getInstance().logPageStartWithSpmId(pageSpm, page);
                TrackerHelper.instance.onPageResume(page);
            }

            if (StringUtils.isNotBlank(pageSpm)) {
                // Stages spm-url for the next page as pageSpm with ".0.0" appended, for example
                // "a1.b2" becomes "a1.b2.0.0". A later click replaces it with the exact click spm.
                updateNextPageProperties(Collections.singletonMap(KEY_UT_SPM_URL, pageSpm + ".0.0"));
            }

            handleLTrackerSourceParams(page, pageSpm);
            TorchPass.inst.handleTorch(page, pageSpm);

            // The H5 page state object is built and filled with the page's properties only when
            // TrackerHelper reports the page as the front page.
            if (TrackerHelper.instance.isFrontPage(page)) {
                H5PageHelper.createLTrackerPageStateObject(page, pageSpm);
                H5PageHelper.setLTrackerPageStateObject(page, pageSpm, LTrackerPageHelper.getPageProperties(page));
            }
        }
    }

    private static void onPageResumeImpl(Object page, String pageSpm, String pageId) {
        if (Logger.isDebug()) {
            Logger.i("onPageResumeImpl", "page", page, "pageConvert", ViewUtils.convertPageObject(page),
                     "pageSpm", pageSpm, "pageId");
        }
        // Converted before use so every downstream helper keys on the same page object.
        page = ViewUtils.convertPageObject(page);

        if (StringUtils.isNotBlank(pageSpm) && !pageSpm.startsWith("MiniApp_")) { // 非内部小程序才自动pv埋点
            // pageId is forwarded to the page-view start; onPageResume passes null, and
            // onPageCreated passes the caller's id.
            SpmTrackIntegrator.getInstance().logPageStartWithSpmId(pageSpm, page, pageId);
        }

        if (StringUtils.isNotBlank(pageSpm)) {
            updateNextPageProperties(Collections.singletonMap(KEY_UT_SPM_URL, pageSpm + ".0.0"));
        }

        handleLTrackerSourceParams(page, pageSpm);
        TorchPass.inst.handleTorch(page, pageSpm);

        if (TrackerHelper.instance.isFrontPage(page)) {
            H5PageHelper.createLTrackerPageStateObject(page, pageSpm);
            H5PageHelper.setLTrackerPageStateObject(page, pageSpm, LTrackerPageHelper.getPageProperties(page));
        }
    }

    public static void onPageReady(Object page, String pageSpm) {
        // pageSpm is not used; readiness is tracked per page object only.
        TrackerHelper.instance.onPageReady(page);
    }

    public static void onPagePause(Object page, String pageSpm) {
        // Defaults pageDisAppear to true, meaning the page is treated as leaving the screen.
        onPagePause(page, pageSpm, true);
    }

    public static void onPagePause(Object page, String pageSpm, boolean pageDisAppear) {
        if (Logger.isDebug()) {
            Logger.i("onPagePause", "page", page, "pageConvert", ViewUtils.convertPageObject(page),
                     "pageSpm", pageSpm, "pageId");
        }

        // Staged next-page properties are handed to LTrackerPageHelper and cleared before this
        // page's view is ended, so they are available to whatever page appears next.
        updateNextPagePropertiesInternal();
        PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
        // A page unknown to TrackerHelper, or one already marked ended, sends no page end, so
        // repeated pauses do not log twice.
        if (pageInfo != null && !pageInfo.isEnd) {
            // Falls back to the spm recorded for the page when the passed spm is invalid, so
            // callers can pause with a null spm.
            String pageSpmSync = !SpmUtils.isValidPageSpm(pageSpm) ? pageInfo.spm : pageSpm;
            page = ViewUtils.convertPageObject(page);
            SpmTrackIntegrator.getInstance().logPageEndWithSpmId(pageSpmSync, page, DEFAULT_BIZCODE, pageDisAppear);
            TrackerHelper.instance.onPagePause(page);
        }
    }

    public static void onPageDestory(Object page) {
        if (Logger.isDebug()) {
            Logger.i("onPageDestory", "page", page, "pageConvert", ViewUtils.convertPageObject(page),
                     "pageSpm");
        }

        // The key is taken from the converted page, the same object the lifecycle hooks
        // registered, so every store below drops the right entry.
        page = ViewUtils.convertPageObject(page);
        String pageKey = SpmUtils.getObjectKey(page);
        TrackerHelper.instance.onPageDestroy(pageKey);
        AbstractLTEvent.clearPageUTEvent(page);// 清除event
        SpmTrackIntegrator.getInstance().pageOnDestroy(pageKey);
        LTrackerListenerMgr.instance.onPageDestroy(page);
    }

    /**
     * 弹出新页面，增加spm-cnt参数
     *
     * @param page
     * @param pageSpm
     */
    public static void popAppear(Object page, String pageSpm, Map<String, String> argumentMap) {
        // A null map is replaced; a caller's map is changed in place by the two puts below.
        if (argumentMap == null)
            argumentMap = new HashMap<>();
        // Event 2006 goes through customAdvance with a null page, so the top page supplies pvid
        // and properties, and customAdvanceWithPage adds containerPageSpm for it. The page
        // argument only appears in the debug log.
        argumentMap.put("_LTRACKER_DEFAULT_CONF_ISPOPUP_", "1");
        argumentMap.put(KEY_UT_SPM_CNT, pageSpm);

        customAdvance("2006", pageSpm, "", "", "", argumentMap);

        if (Logger.isDebug()) {
            Map<String, String> debugParams = new HashMap<>();
            debugParams.put("page", SpmUtils.getObjectKey(page));
            debugParams.put("pageSpm", pageSpm);
            Logger.i("popAppear", LTrackerUtils.mergeMap(debugParams, argumentMap));
        }
    }

    /**
     * 立刻PV
     */
    public static void immediatelyPV(Object page, String pageSpm, Map<String, String> pageProperties) {
        // Makes sure this appearance is not skipped, sets the properties, then calls resume and
        // pause back to back, so a page-view start and end are both issued in this one call before
        // the page is marked as gone.
        LTrackerPageHelper.pageAppearDonotSkip(page);
        updatePageProperties(page, pageProperties);
        onPageResume(page, pageSpm);
        onPagePause(page, pageSpm);
        LTrackerPageHelper.pageDisAppear(page);
    }

    /***************************************************
     ************************点击监控********************
     ***************************************************/

    /**
     * 关闭自动PV
     */
    public static void turnOffAutoPageTrack() {
        // Delegates to SpmTrackIntegrator to stop automatic page views.
        SpmTrackIntegrator.getInstance().turnOffAutoPageTrack();
        Logger.i("turnOffAutoPageTrack");
    }

    /**
     * 生成pageid带spm前缀，支持对pageid前缀进行对比
     *
     * @return spm__utdid__10to64(timestamp)_
     */
    public static String createPageId(String pageSpm) {
        // Joins the spm, the device utdid and the current millisecond time in c10to64 form with
        // "__" separators and a trailing "_". The id therefore starts with the spm, for example
        // "a1.b2__<utdid>__<time>_", so ids can be matched by spm prefix.
        String pageId = pageSpm
                        + "__"
                        + SpmUtils.getUtdid(getApplication())
                        + "__"
                        + SpmUtils.c10to64(System.currentTimeMillis())
                        + "_";
        Logger.i("createPageId", "pageSpm", pageSpm, pageId, pageId);
        return pageId;
    }

    /**
     * 更新spm全局参数，顶层页面spm匹配时同步到其页面属性
     */
    public static void updateGlobalParams(String pageSpm, Map<String, String> argumentMap) {

        // The params are stored in TrackerHelper first. If the top page's spm-cnt property maps to
        // the same page spm, they are also written into that page's properties, so the page
        // already on screen carries them at once.
        TrackerHelper.instance.updateGlobalParams(pageSpm, argumentMap);

        Object topPage = LTracker.getTopPage();
        Map<String, String> pageProperties = LTrackerPageHelper.getPageProperties(topPage);
        if (pageProperties != null && StringUtils.isNotBlank(pageProperties.get(KEY_UT_SPM_CNT))
            && SpmUtils.getPageSpmBySpmId(pageProperties.get(KEY_UT_SPM_CNT), false).equals(pageSpm)) {
            LTracker.updatePageProperties(topPage, argumentMap);
        }

        if (Logger.isDebug()) {
            Map<String, String> map = new HashMap<>();
            map.put(KEY_UT_SPM, pageSpm);
            Logger.i("updateGlobalParams", LTrackerUtils.mergeMap(map, argumentMap));
        }
    }

    public static Map<String, String> getGlobalParams(String pageSpmFull) {
        return TrackerHelper.instance.getGlobalParams(pageSpmFull);
    }

    public static Map<String, String> getGlobalParamsMerged(String pageSpmFull) {
        return TrackerHelper.instance.getGlobalParamsMerged(pageSpmFull);
    }

    /**
     * 适用于同一个PageSpm在页面中对应多个页面实体的情况
     *
     * @param page
     * @param pageSpm
     * @param argumentMap
     */
    public static void updatePageGlobalParams(Object page, String pageSpm, Map<String, String> argumentMap) {

        // Same as updateGlobalParams, but scoped to one page object, for an spm shared by several
        // page instances; only that page's properties are updated on a match.
        TrackerHelper.instance.updatePageGlobalParams(page, pageSpm, argumentMap);

        Map<String, String> pageProperties = LTrackerPageHelper.getPageProperties(page);
        if (pageProperties != null && StringUtils.isNotBlank(pageProperties.get(KEY_UT_SPM_CNT))
            && SpmUtils.getPageSpmBySpmId(pageProperties.get(KEY_UT_SPM_CNT), false).equals(pageSpm)) {
            LTracker.updatePageProperties(page, argumentMap);
        }

        if (Logger.isDebug()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", SpmUtils.getObjectKey(ViewUtils.convertPageObject(page)));
            map.put("pageSpm", pageSpm);
            Logger.i("updatePageGlobalParams", LTrackerUtils.mergeMap(map, argumentMap));
        }
    }

    /**
     * 获取页面实体全局参数 -- 页面实体注册的参数
     *
     * @param page
     * @param pageSpmFull
     * @return
     */
    public static Map<String, String> getPageGlobalParams(Object page, String pageSpmFull) {
        return TrackerHelper.instance.getPageGlobalParams(page, pageSpmFull);
    }

    /**
     * 清除页面实体全局参数
     *
     * @param page
     * @param pageSpm
     */
    public static void clearPageGlobalParams(Object page, String pageSpm) {
        TrackerHelper.instance.clearPageGlobalParams(page, pageSpm);
        Logger.i("clearPageGlobalParams", "page", page, "pageSpm", pageSpm);
    }

    /**
     * 更新页面实体PV参数
     *
     * @param page
     * @param pageSpmFull
     * @param properties
     */
    public static void updatePvData(Object page, String pageSpmFull, Map<String, String> properties) {
        // PV data is stored on the page in PageMonitorHelper. The page's own properties are
        // updated only when its spm-cnt maps to pageSpmFull.
        PageMonitorHelper.inst.updatePvdata(page, pageSpmFull, properties);

        Map<String, String> pageProperties = LTrackerPageHelper.getPageProperties(page);
        if (pageProperties != null && StringUtils.isNotBlank(pageProperties.get(KEY_UT_SPM_CNT))
            && SpmUtils.getPageSpmBySpmId(pageProperties.get(KEY_UT_SPM_CNT), false).equals(pageSpmFull)) {
            LTracker.updatePageProperties(page, properties);
        }

        if (Logger.isDebug()) {
            Map<String, String> map = new HashMap<>();
            map.put("page", SpmUtils.getObjectKey(ViewUtils.convertPageObject(page)));
            map.put("pageSpm", pageSpmFull);
            Logger.i("updatePvdata", LTrackerUtils.mergeMap(map, properties));
        }
    }

    /**
     * 清除页面实体PV参数
     *
     * @param page
     * @param pageSpmFull
     */
    public static void clearPvData(Object page, String pageSpmFull) {
        PageMonitorHelper.inst.clearPvData(page, pageSpmFull);
        Logger.i("clearPvData", "page", page, "pageSpm", pageSpmFull);
    }

    /**
     * 需要提前调用，在trackClick等函数之前
     * 注意，内置过滤字段INSTANT_PATCH_VERSION/_LTRACKER_SDK_VERSION_/_LTRACKER_SDK_LOG_IDENTITY_
     *
     * @param paramList
     */
    public static void setBlackParamList(List<String> paramList) {
        // Replaces any earlier list. The three built-in keys are always re-added, so passing null
        // or an empty list still blacklists them. filterParamsMap reads the list at event time, so
        // events sent before this call are not filtered by it.
        blackParamList.clear();
        blackParamList.add(KEY_UT_INSTANT_PATCH_VERSION);
        blackParamList.add(KEY_UT_LTRACKER_SDK_VERSION);
        blackParamList.add(KEY_UT_LTRACKER_LOG_IDENTITY);
        if (null != paramList && !paramList.isEmpty()) {
            blackParamList.addAll(paramList);
        }
    }

    /**
     * 手动上报点击事件
     *
     * @param page 这个参数由客户端传入
     */
    public static void trackClickWithPage(Object page, final String pageSpmFull, final Map<String, String> argumentMap) {
        // Click tracking runs on the calling thread, unlike exposures, which go through
        // AsyncMonitor.
        page = ViewUtils.convertPageObject(page);
        if (Logger.isDebug()) {
            Logger.i("trackClick start", "pageKey", SpmUtils.getObjectKey(page));
            Logger.i("trackClick start", "spm", pageSpmFull);
            Logger.i("trackClick start", argumentMap);
        }

        //检查是否有页面实体
        final String spmFinal = SpmUtils.checkPageSpm(page, pageSpmFull);

        SpmLogCator.debug("AsyncMonitor", "trackClickWithPage run in thread:" + Thread.currentThread() + ";spmFinal:" + spmFinal);
        // The page name defaults to the page part of the spm, and arg1 to its spm-abc part; either
        // can be overridden by the in-band keys below.
        String pageSpmTemp = SpmUtils.getPageSpmBySpmId(spmFinal);
        String pageArg1 = SpmUtils.getSpmabcBySpmId(spmFinal);
        //构建所有的参数
        Map<String, String> arguments = LTracker.appendParamsWithPage(page, spmFinal, argumentMap, false, false, pageArg1);

        if (arguments.containsKey(KEY_UT_PAGENAME)) {
            if (StringUtils.isNotBlank(arguments.get(KEY_UT_PAGENAME))) {
                pageSpmTemp = arguments.get(KEY_UT_PAGENAME);
            }
            arguments.remove(KEY_UT_PAGENAME);
        }

        if (arguments.containsKey(KEY_UT_ARG1)) {
            if (StringUtils.isNotBlank(arguments.get(KEY_UT_ARG1))) {
                pageArg1 = arguments.get(KEY_UT_ARG1);
            }
            arguments.remove(KEY_UT_ARG1);
        }

        // 补充Torch参数
        Map<String, String> torchParams = TorchPass.inst.appendTorchPass(page, arguments);

        //构建事件
        final String pageSpmUse = pageSpmTemp;
        final String pageArg1Use = pageArg1;

        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageSpmUse, pageArg1Use);
        builder.setProperties(torchParams);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

        // 下个页面记录参数
        LTracker.updateClickParamsToNext(page, spmFinal, torchParams);

        if (Logger.isDebug()) {
            // pageKey is added only after sending and staging, so it shows up only in the debug
            // log.
            torchParams.put("pageKey", SpmUtils.getObjectKey(page));
            Logger.i("trackClick end", torchParams);
        }
    }

    public static void trackClick(View currentView, String pageSpmFull, Map<String, String> argumentMap) {
        // The page is found from the view's context, falling back to the top page.
        LTracker.trackClickWithPage(LTracker.getPageObjectByView(currentView), pageSpmFull, argumentMap);
    }

    /**
     * @param currentView      currentView
     * @param pageSpmFull      pageSpmFull, don't have pageSpm-only value,
     * @param propertiesSource propertiesSource
     */
    public static void trackExpo(View currentView, final String pageSpmFull, final Map<String, String> propertiesSource) {
        // Sends directly, without duplicate filtering.
        trackExpo(currentView, pageSpmFull, propertiesSource, false);
    }

    public static void trackExpo(View currentView, final String pageSpmFull, final Map<String, String> propertiesSource, final boolean filterDuplicate) {
        if (Logger.isDebug()) {
            Logger.i("trackExpo start", "viewKey", SpmUtils.getObjectKey(currentView));
            Logger.i("trackExpo start", "spm", pageSpmFull);
            Logger.i("trackExpo start", propertiesSource);
        }
        final View view = currentView;
        final Map<String, String> arguments = propertiesSource;
        // The spm is resolved on the calling thread. Unlike setExpoTagImpl, the page passed to
        // checkPageSpm here has no top-page fallback. appendParams inside the runnable does fall
        // back to the top page.
        final String spmFinal = SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), pageSpmFull);

        // AsyncMonitor may run the work later, so only final copies of the view, the map and the
        // spm are captured.
        AsyncMonitor.execute("2201", spmFinal, new Runnable() {
            @Override
            public void run() {
                SpmLogCator.debug("AsyncMonitor", "trackExpo run in thread:" + Thread.currentThread() + ";spmFinal:" + spmFinal);
                String pageSpmTemp = SpmUtils.getPageSpmBySpmId(spmFinal);
                String pageArg1 = SpmUtils.getSpmabcBySpmId(spmFinal);

                // Oversize page params are filtered for exposures.
                Map<String, String> argumentMap = LTracker.appendParams(view, spmFinal, arguments, true, pageArg1);
                if (argumentMap.containsKey(KEY_UT_PAGENAME)) {
                    if (StringUtils.isNotBlank(argumentMap.get(KEY_UT_PAGENAME))) {
                        pageSpmTemp = argumentMap.get(KEY_UT_PAGENAME);
                    }
                    argumentMap.remove(KEY_UT_PAGENAME);
                }

                if (argumentMap.containsKey(KEY_UT_ARG1)) {
                    if (StringUtils.isNotBlank(argumentMap.get(KEY_UT_ARG1))) {
                        pageArg1 = argumentMap.get(KEY_UT_ARG1);
                    }
                    argumentMap.remove(KEY_UT_ARG1);
                }

                //构建事件
                final String pageSpmUse = pageSpmTemp;
                final String pageArg1Use = pageArg1;
                // With filterDuplicate, ExpoManager decides whether to send; otherwise a 2201
                // custom hit is sent every time.
                if (filterDuplicate) {
                    ExpoManager.instance().trackExpo(view, pageSpmUse, pageArg1Use, argumentMap);
                } else {
                    UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageSpmUse, 2201, pageArg1Use, "", "", argumentMap);
                    UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                }

                // Records the spm and the final arguments on the view; false marks it as not a
                // dialog view.
                TrackerHelper.instance.setViewTag(view, spmFinal, argumentMap, false);
                Logger.i("trackExpo end", argumentMap);
            }
        });
    }

    /**
     * @param eventName
     * @param duration
     * @param argumentMapSource
     */
    public static void trackEvent(String eventName, long duration, Map<String, String> argumentMapSource) {
        // Precondition: argumentMapSource must not be null, since containsKey is called on it
        // directly. KEY_UT_PAGENAME is removed from the caller's own map.
        Logger.i("trackEvent start", "eventName", eventName);
        Logger.i("trackEvent start", argumentMapSource);

        Map<String, String> argumentMap = argumentMapSource;
        String page = "";
        if (argumentMap.containsKey(KEY_UT_PAGENAME)) {
            page = argumentMap.get(KEY_UT_PAGENAME);
            argumentMap.remove(KEY_UT_PAGENAME);
        }
        // A null view makes appendParams use the top page. The spm is empty, so no spm key is
        // written, and eventName is passed as arg1.
        argumentMap = appendParams(null, "", argumentMap, false, eventName);
        // With the switch on, the event is sent as a 19999 custom hit whose arg1 is the event
        // name, and the duration is not sent. Otherwise commitUTCustomHit sends a UT custom hit
        // with the duration.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_19999_track")) {
            customAdvance("19999", page, eventName, "", "", argumentMap);
        } else {
            commitUTCustomHit(eventName, page, duration, argumentMap);
        }

        Logger.i("trackEvent end", argumentMap);
    }

    @Deprecated
    public static void commitUTCustomHit(String eventName, String page, long duration, Map<String, String> argumentMap) {
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_19999_track")) {
            customAdvance("19999", page, eventName, "", "", argumentMap);
        } else {
            // This branch sends the map exactly as given; callers other than trackEvent get no
            // appended params.
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
            builder.setEventPage(page);
            builder.setDurationOnEvent(duration);
            builder.setProperties(argumentMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    /***************************************************
     ***********************曝光监控*********************
     ***************************************************/

    /**
     * 这里是view的userTrack曝光
     *
     * @param currentView
     * @param pageSpmFull
     * @param argumentMapSource
     */
    public static void setExpoTag(View currentView, String pageSpmFull, Map<String, String> argumentMapSource) {
        // Not a dialog view, so setViewTag gets false.
        setExpoTagImpl(currentView, pageSpmFull, argumentMapSource, false);
    }

    /**
     * 这里是view的userTrack曝光. 此方法适用于对话框上view的曝光
     *
     * @param currentView
     * @param pageSpmFull
     * @param argumentMapSource
     */
    public static void setExpoTagForDialog(View currentView, String pageSpmFull, Map<String, String> argumentMapSource) {
        // Passes true so TrackerHelper tags the view as belonging to a dialog.
        setExpoTagImpl(currentView, pageSpmFull, argumentMapSource, true);
    }

    private static void setExpoTagImpl(View currentView, String pageSpmFull, Map<String, String> argumentMapSource, final boolean isDialogView) {
        if (Logger.isDebug()) {
            Logger.i("setExpoTag start", "viewKey", SpmUtils.getObjectKey(currentView));
            Logger.i("setExpoTag start", "spm", pageSpmFull);
            Logger.i("setExpoTag start", argumentMapSource);
        }

        final View view = currentView;
        final Map<String, String> argumentMap = argumentMapSource;
        // Unlike trackExpo, the page for spm resolution falls back to the top page when the view
        // has no page context.
        final String spmFinal = SpmUtils.checkPageSpm(getPageObjectByView(view), pageSpmFull);

        AsyncMonitor.execute("2201", spmFinal, new Runnable() {
            @Override
            public void run() {
                SpmLogCator.debug("AsyncMonitor", "setExpoTagImpl run in thread:" + Thread.currentThread() + ";spmFinal:" + spmFinal);
                String pageArg1 = SpmUtils.getSpmabcBySpmId(spmFinal);
                // Oversize page params are filtered out. Only arg1 can be overridden in-band here;
                // a KEY_UT_PAGENAME entry is left in the arguments.
                Map<String, String> arguments = LTracker.appendParams(view, spmFinal, argumentMap, true, pageArg1);
                if (arguments.containsKey(KEY_UT_ARG1)) {
                    if (StringUtils.isNotBlank(arguments.get(KEY_UT_ARG1))) {
                        pageArg1 = arguments.get(KEY_UT_ARG1);
                    }
                    arguments.remove(KEY_UT_ARG1);
                }

                // The exposure id starts as the spm. A non-null view adds its hash code, and a
                // cached exposure adds a suffix. For example, spm "a.b.c.d" with hash 123 gives
                // "a.b.c.d.123", and with "_ltracker_iscache" set to "1" it gives
                // "a.b.c.d.123._ltracker_iscache".
                String uniqueId = spmFinal;
                if (view != null) {
                    uniqueId = uniqueId + "." + view.hashCode();
                    if ("1".equals(arguments.get(KEY_LTRACKER_ISCACHE))) {
                        uniqueId = uniqueId + "." + KEY_LTRACKER_ISCACHE;
                    }
                }
                UTAnalytics.getInstance().getDefaultTracker().setExposureTag(view, pageArg1, uniqueId, arguments);

                // ViewGroups also get the group tag that ExposureUtils uses for exposure views.
                if (view instanceof ViewGroup) {
                    ExposureUtils.setViewGroupTagForExposureView((ViewGroup) view);
                }
                TrackerHelper.instance.setViewTag(view, spmFinal, arguments, isDialogView);
                Logger.i("setExpoTag end", arguments);
            }
        });
    }

    /**
     * 多维度曝光
     *
     * @param view
     * @param spmCd
     * @param spmDv
     */
    public static void setExposureSpmCD(View view, String spmCd, String spmDv) {
        // Passes the extra spm c and d dimensions for the view straight to the tracker.
        UTAnalytics.getInstance().getDefaultTracker().setExposureSpmCD(view, spmCd, spmDv);
    }

    /**
     * 通知UT当前初始化已经准备就绪，可以进行数据上报
     */
    public static void notifyUTReady() {
        // When the switch is off, this is a no-op.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_idle_notify_ready")) {
            AnalyticsMgr.notifyWaitLocked();
        }
    }

    /**
     * 显式指定page
     *
     * @param page
     * @param eventId
     * @param page1
     * @param arg1
     * @param arg2
     * @param arg3
     * @param recordMap
     * @return
     */
    public static boolean customAdvanceWithPage(Object page, final String eventId, final String page1, final String arg1, final String arg2, final String arg3, final Map<String, String> recordMap) {
        if (Logger.isDebug()) {
            Map<String, String> map = new HashMap<>();
            map.put("eventId", eventId);
            map.put("page", page1);
            map.put("arg1", arg1);
            map.put("arg2", arg2);
            map.put("arg3", arg3);
            Logger.i("customAdvance start", LTrackerUtils.mergeMap(map, recordMap));
        }
        // A null page means the top page at the time of the call, resolved before any async run,
        // so a later page change does not affect it.
        final Object pageObjFinal = page == null ? getTopPage() : ViewUtils.convertPageObject(page);
        Map<String, String> extraInfoMap = null;
        // The gokey string is expanded only to look up spm when the map itself has none.
        if (recordMap != null && recordMap.containsKey(KEY_UT_GOKEY) && StringUtils.isNotBlank(recordMap.get(KEY_UT_GOKEY))) {
            extraInfoMap = GokeyHelper.gokeyStr2Map(recordMap.get(KEY_UT_GOKEY));
        }
        String spm = getValueFromArgs(KEY_UT_SPM, recordMap, extraInfoMap);
        // Falls back to arg1 as the spm when neither the map nor gokey provides one.
        final String spmFinal = StringUtils.isBlank(spm) ? arg1 : spm;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SpmLogCator.debug("AsyncMonitor", "customAdvanceWithPage run in thread:" + Thread.currentThread() + ";spmFinal:" + spmFinal);
                int parsedEventId = 0;
                try {
                    // A non-numeric eventId is logged and nothing is sent, while the method still
                    // returns true.
                    parsedEventId = Integer.parseInt(eventId);
                } catch (NumberFormatException e) {
                    Logger.e("customAdvance error", "NumberFormatException", e.toString());
                    return;
                }

                // Oversize page params are filtered only for 2201 exposures, and arg1 doubles as
                // the page arg1 for gokey flattening.
                Map<String, String> properties = LTracker.appendParamsWithPage(pageObjFinal, spmFinal, recordMap, "2201".equals(eventId), false, arg1);

                //获取页面spm
                String pageSpm = LTracker.getPageSpm(pageObjFinal);

                // 2006 events, as sent by popAppear, carry the spm of the page that contains them.
                if ("2006".equals(eventId)) {
                    properties.put("containerPageSpm", pageSpm);
                }

                // 2101 events get torch-pass params and, after sending, are staged for the next
                // page like a click.
                if ("2101".equals(eventId)) {
                    properties = TorchPass.inst.appendTorchPass(pageObjFinal, properties);
                }

                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page1, parsedEventId, arg1, arg2, arg3, properties);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());

                // 下个页面记录参数
                if ("2101".equals(eventId) && StringUtils.isNotBlank(spmFinal)) {
                    LTracker.updateClickParamsToNext(pageObjFinal, spmFinal, properties);
                }

                Logger.i("customAdvance end", properties);
            }
        };

        // Only 2201 goes through AsyncMonitor; every other event id runs synchronously on the
        // calling thread. The return value is always true.
        if ("2201".equals(eventId)) {
            AsyncMonitor.execute(eventId, spmFinal, runnable);
        } else {
            runnable.run();
        }

        return true;
    }

    public static boolean customAdvance(String eventId, String page, String arg1, String arg2, String arg3, final Map<String, String> recordMap) {
        // A null page makes customAdvanceWithPage use the top page.
        return customAdvanceWithPage(null, eventId, page, arg1, arg2, arg3, recordMap);
    }

    /**
     * 以下参数直接由LTracker给定：alsc_pvid/alsc_top_pvid
     *
     * @param currentView
     * @param pageSpmFull
     * @param arguments
     * @param handleOversize
     * @return
     */
    static Map<String, String> appendParams(View currentView, String pageSpmFull, Map<String, String> arguments, final boolean handleOversize, String pageArg1) {
        // JSON values are left unencoded for keys on the support list.
        return appendParams(currentView, pageSpmFull, arguments, handleOversize, false, pageArg1);
    }

    public static Map<String, String> appendParamsWithPage(Object page, String pageSpmFull, Map<String, String> argumentsSource, final boolean handleOversize, boolean defaultEncodeJson, String pageArg1) {
        // Works on a copy, so the caller's map is not changed here; null or empty input starts
        // from an empty map.
        Map<String, String> arguments = new HashMap<>();
        if (argumentsSource != null && !argumentsSource.isEmpty()) {
            arguments.putAll(argumentsSource);
        }

        // Derives entity_type from is_shop or is_item before any other processing.
        checkParams(arguments);

        Map<String, String> extraInfoMap = null;
        if (arguments.containsKey(KEY_UT_GOKEY) && StringUtils.isNotBlank(arguments.get(KEY_UT_GOKEY))) {
            extraInfoMap = GokeyHelper.gokeyStr2Map(arguments.get(KEY_UT_GOKEY));
        }
        // The biz code is looked up in the arguments first, then in the gokey map. kb_bizcode is
        // only a fallback, and it is removed from the arguments only when it supplied the value.
        // With neither present, "exampleapp" is used.
        String alscBizCode = getValueFromArgs(KEY_UT_ALSC_BIZCODE, arguments, extraInfoMap);
        if (StringUtils.isBlank(alscBizCode)) {
            String kbBizcode = getValueFromArgs("kb_bizcode", arguments, extraInfoMap);
            if (StringUtils.isNotBlank(kbBizcode)) {
                alscBizCode = kbBizcode;
                arguments.remove("kb_bizcode");
            }
        }
        arguments.put(KEY_UT_ALSC_BIZCODE, StringUtils.isBlank(alscBizCode) ? DEFAULT_BIZCODE : alscBizCode);
        // The page's own pvid, its create id and the top page's pvid are each written only when
        // non-blank, so a missing id leaves the key absent rather than empty.
        String alscPvid = TrackerHelper.instance.getPageId(page);
        if (StringUtils.isNotBlank(alscPvid)) {
            arguments.put(KEY_UT_ALSC_PVID, alscPvid);
        }

        String pageCreateId =TrackerHelper.instance.getPageCreateId(page);
        if (StringUtils.isNotBlank(pageCreateId)) {
            arguments.put(KEY_UT_ALSC_PAGE_CREATEID, pageCreateId);
        }

        String topPvid = TrackerHelper.instance.getPageId(getTopPage());
        if (StringUtils.isNotBlank(topPvid)) {
            arguments.put(KEY_UT_ALSC_TOP_PVID, topPvid);
        }
        String url = TrackerHelper.instance.getPageSpmUrl(page);
        if (StringUtils.isNotBlank(url)) {
            arguments.put(KEY_UT_SPM_URL, url);
        }

        // Page-entity params registered through TrackerHelper for the page spm are merged first,
        // then PageGlobal params for the page, then the merged spm-level globals. With
        // handleOversize, oversize keys are dropped from the two page maps, but not from the spm
        // globals.
        Map<String, String> pageParams =
            TrackerHelper.instance.getPageGlobalParams(page, SpmUtils.getPageSpmBySpmId(pageSpmFull));
        if (pageParams != null && !pageParams.isEmpty()) {
            arguments = LTrackerUtils.mergeMap(arguments, handleOversize ? LTrackerUtils.fliterOverSizeKeys(pageParams) : pageParams);
        }

        Map<String, String> pageParamsNew = PageGlobal.inst.getPageGlobalParams(page);
        if (pageParamsNew != null && !pageParamsNew.isEmpty()) {
            arguments = LTrackerUtils.mergeMap(arguments, handleOversize ? LTrackerUtils.fliterOverSizeKeys(pageParamsNew) : pageParamsNew);
        }

        Map<String, String> spmParams = TrackerHelper.instance.getGlobalParamsMerged(pageSpmFull);
        if (spmParams != null && !spmParams.isEmpty()) {
            arguments = LTrackerUtils.mergeMap(arguments, spmParams);
        }

        // Written after all merges, so the spm passed in is what gets sent even if a merged map
        // contains the key.
        if (StringUtils.isNotBlank(pageSpmFull)) {
            arguments.put(KEY_UT_SPM, pageSpmFull);
        }

        arguments.put(KEY_RECORD_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        arguments.put(KEY_RECORD_UPTIME, String.valueOf(SystemClock.uptimeMillis()));

        // js日志需要展开gokey
        arguments = isJsLog(arguments) ? GokeyHelper.flatGokey(arguments, extraInfoMap, pageArg1) : arguments;
        // Filtering runs before the SDK version and log identity are added. Caller-supplied keys
        // with those names are renamed when blacklisted, while these two values are written fresh
        // and never filtered.
        arguments = filterParamsMap(arguments, defaultEncodeJson);
        arguments.put(KEY_UT_LTRACKER_SDK_VERSION, BuildInfo.getInstance().getSDKVersion());
        arguments.put(KEY_UT_LTRACKER_LOG_IDENTITY, LogIdentity.getLogId());

        return arguments;
    }

    public static Map<String, String> appendParams(View currentView, String pageSpmFull, Map<String, String> arguments, final boolean handleOversize, boolean defaultEncodeJson, String pageArg1) {
        // The view is turned into a page with a top-page fallback before building.
        Object page = getPageObjectByView(currentView);
        return appendParamsWithPage(page, pageSpmFull, arguments, handleOversize, defaultEncodeJson, pageArg1);
    }

    /**
     * 生成URL编码后的流量来源信息
     *
     * @param page
     * @return
     */
    public static String getTrafficSrc(Object page) {
        // Collects afid, pvid and torch-derived fields into one JSON object. An empty object gives
        // "", otherwise the URL-encoded JSON string is returned.
        JSONObject jsonObj = new JSONObject();
        String afidVal = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty(KEY_AFC_ID);
        if (StringUtils.isNotBlank(afidVal)) {
            jsonObj.put("afid", afidVal);
        }
        // A null page means the top page, both for pvid and for the torch pass.
        if (null == page) {
            page = getTopPage();
        }
        String pvidVal = getPageId(page);
        if (StringUtils.isNotBlank(pvidVal)) {
            jsonObj.put("pvid", pvidVal);
        }

        // Torch fields are parsed only when TorchPass allows traffic-source output. Any exception
        // is logged, and the fields already put stay in the result.
        if (TorchPass.inst.isTrafficSrcEnable()) {
            try {
                String ainsVal = TorchPass.inst.getTorchPass(page);
                if (StringUtils.isNotBlank(ainsVal)) {
                    TorchFields fields = parseTorchPassFields(ainsVal);
                    if (StringUtils.isNotBlank(fields.ains)) {
                        jsonObj.put("ains", fields.ains);
                    }
                    if (StringUtils.isNotBlank(fields.uscn)) {
                        jsonObj.put("uscn", fields.uscn);
                    }
                    if (StringUtils.isNotBlank(fields.unsch)) {
                        jsonObj.put("unsch", fields.unsch);
                    }
                }
            } catch (Throwable ex) {
                Logger.i("getTrafficSrc", "ains parse failed", ex.getMessage());
            }
        }
        String result;
        if (jsonObj.isEmpty()) {
            result = "";
        } else {
            // URL encode
            result = LTrackerUtils.urlEncode(jsonObj.toJSONString());
        }
        Logger.i("getTrafficSrc", "trafficSrc", result);
        return result;
    }

    /**
     * Each field stays null when no section supplies it.
     */
    static class TorchFields {
        String ains;
        String uscn;
        String unsch;
    }

    /**
     * Lets the torch-pass parsers run with any base64 decoder; the one-argument overloads pass
     * Android's Base64 with NO_WRAP.
     */
    interface AinsB64Decoder {
        byte[] decode(String encoded);
    }

    static TorchFields parseTorchPassFields(String torchPassEncoded) {
        return parseTorchPassFields(torchPassEncoded, new AinsB64Decoder() {
            @Override
            public byte[] decode(String encoded) {
                return Base64.decode(encoded, Base64.NO_WRAP);
            }
        });
    }

    /**
     * URL-decodes the pass, splits it on "###" (limit -1 keeps empty trailing sections) and walks
     * the sections from last to first. It collects up to 8 alsc_insrc values whose joined length
     * stays within 512 characters, and takes uscn and unsch from the last section carrying a
     * non-blank value. For example, sections giving "a", "bb", "c" are visited c, bb, a with
     * running totals 1, 6, 10, and are joined back as "a###bb###c".
     */
    static TorchFields parseTorchPassFields(String torchPassEncoded, AinsB64Decoder b64Decoder) {
        TorchFields result = new TorchFields();
        if (StringUtils.isBlank(torchPassEncoded) || b64Decoder == null) {
            return result;
        }
        String torchPass = LTrackerUtils.urlDecode(torchPassEncoded);
        if (StringUtils.isBlank(torchPass)) {
            return result;
        }
        String[] sections = torchPass.split(AINS_SEPARATOR, -1);
        List<String> values = new ArrayList<>(AINS_MAX_SEGMENTS);
        int total = 0;
        boolean uscn = false;
        boolean unsch = false;
        for (int i = sections.length - 1; i >= 0; i--) {
            JSONObject json = parseSectionJson(sections[i], b64Decoder);
            if (json == null) {
                continue;
            }
            // The segment cap stops only alsc_insrc collection; the loop keeps going so earlier
            // sections can still supply uscn and unsch.
            if (values.size() < AINS_MAX_SEGMENTS) {
                String ainsValue = json.getString("alsc_insrc");
                if (isValidValue(ainsValue)) {
                    // The separator is counted for every value after the first, so total always
                    // equals the length of the joined result.
                    int separatorLen = values.isEmpty() ? 0 : AINS_SEPARATOR.length();
                    int newTotal = total + ainsValue.length() + separatorLen;
                    // A value that would push past 512 is skipped, but scanning continues, so a
                    // shorter, older value can still fit. parseAinsFromTorchPass stops at that
                    // point instead.
                    if (newTotal <= AINS_MAX_TOTAL_LEN) {
                        values.add(ainsValue);
                        total = newTotal;
                    }
                }
            }
            if (!uscn) {
                String uscnValue = json.getString("union_order_scene");
                if (StringUtils.isNotBlank(uscnValue)) {
                    result.uscn = uscnValue;
                    uscn = true;
                }
            }
            if (!unsch) {
                String unschValue = json.getString("union_sub_channel");
                if (StringUtils.isNotBlank(unschValue)) {
                    result.unsch = unschValue;
                    unsch = true;
                }
            }
        }
        if (!values.isEmpty()) {
            // Values were gathered newest first, so they are appended in reverse to restore
            // section order; total is the exact final length.
            StringBuilder ainsBuilder = new StringBuilder(total);
            for (int i = values.size() - 1; i >= 0; i--) {
                if (ainsBuilder.length() > 0) {
                    ainsBuilder.append(AINS_SEPARATOR);
                }
                ainsBuilder.append(values.get(i));
            }
            result.ains = ainsBuilder.toString();
        }
        return result;
    }

    /**
     * Limits for the joined alsc_insrc: 512 characters including separators, at most 8 values,
     * joined with "###".
     */
    private static final int AINS_MAX_TOTAL_LEN = 512;
    private static final int AINS_MAX_SEGMENTS = 8;
    private static final String AINS_SEPARATOR = "###";

    /**
     * A section is read as the text between its first '{' and last '}', split on '|'. The last
     * field is the base64 payload, for example "{p|q|<b64>}". Fewer than two fields, a blank or
     * "-" payload, a failed decode or non-JSON text all give null.
     */
    private static JSONObject parseSectionJson(String section, AinsB64Decoder b64Decoder) {
        if (StringUtils.isBlank(section)) {
            return null;
        }
        int from = section.indexOf('{');
        int to = section.lastIndexOf('}');
        if (from < 0 || to <= from) {
            return null;
        }
        String data = section.substring(from + 1, to);
        String[] tags = data.split("\\|", -1);
        if (tags.length < 2) {
            return null;
        }
        String b64 = tags[tags.length - 1];
        if (StringUtils.isBlank(b64) || "-".equals(b64)) {
            return null;
        }
        try {
            byte[] selfBytes = b64Decoder.decode(b64);
            if (selfBytes == null || selfBytes.length == 0) {
                return null;
            }
            String selfJson = new String(selfBytes, StandardCharsets.UTF_8);
            return JSON.parseObject(selfJson);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Rejects null, empty and separator-containing values, so every kept value can be split back
     * on "###" without ambiguity.
     */
    static boolean isValidValue(String value) {
        return value != null && value.length() > 0 && !value.contains(AINS_SEPARATOR);
    }

    /**
     * Torch pass segments joined by ###; the last field inside {...} of each segment is base64 (UTF-8) JSON
     * carrying alsc_insrc. The newest values are kept and joined oldest first.
     *
     * @param encodedTorchPass ains
     * @return alsc_insrc , e.g. "abc###def###ghi"
     */
    static String parseAinsFromTorchPass(String encodedTorchPass) {
        return parseAinsFromTorchPass(encodedTorchPass, new AinsB64Decoder() {
            @Override
            public byte[] decode(String encoded) {
                return Base64.decode(encoded, Base64.NO_WRAP);
            }
        });
    }

    /**
     * Same parsing as parseTorchPassFields, but it stops at the first valid value that would
     * exceed 512 characters and after 8 values. It returns null instead of an empty result when no
     * section yields a value.
     */
    static String parseAinsFromTorchPass(String encodedTorchPass, AinsB64Decoder b64Decoder) {
        if (StringUtils.isBlank(encodedTorchPass) || b64Decoder == null) {
            return null;
        }
        String torchPass = LTrackerUtils.urlDecode(encodedTorchPass);
        if (StringUtils.isBlank(torchPass)) {
            return null;
        }
        String[] sections = torchPass.split(AINS_SEPARATOR, -1);
        List<String> values = new ArrayList<>(AINS_MAX_SEGMENTS);
        int total = 0;
        for (int i = sections.length - 1; i >= 0; i--) {
            String ainsValue = parseAinsValueFromSection(sections[i], b64Decoder);
            if (!isValidValue(ainsValue)) {
                continue;
            }
            int separatorLen = values.isEmpty() ? 0 : AINS_SEPARATOR.length();
            int newTotal = total + ainsValue.length() + separatorLen;
            if (newTotal > AINS_MAX_TOTAL_LEN) {
                break;
            }
            values.add(ainsValue);
            total = newTotal;
            if (values.size() >= AINS_MAX_SEGMENTS) {
                break;
            }
        }
        if (values.isEmpty()) {
            return null;
        }
        StringBuilder ainsBuilder = new StringBuilder(total);
        for (int i = values.size() - 1; i >= 0; i--) {
            if (ainsBuilder.length() > 0) {
                ainsBuilder.append(AINS_SEPARATOR);
            }
            ainsBuilder.append(values.get(i));
        }
        return ainsBuilder.toString();
    }

    /**
     * Extract a value for given key from the latest torchPass section's base64 payload.
     *
     * @param encodedTorchPass whole torchPass (url_t field)
     * @param key              key to extract
     * @return value if exists, otherwise null
     */
    static String pickLatestValueFromTorchPass(String encodedTorchPass, String key) {
        return pickLatestValueFromTorchPass(encodedTorchPass, key, new AinsB64Decoder() {
            @Override
            public byte[] decode(String encoded) {
                return Base64.decode(encoded, Base64.NO_WRAP);
            }
        });
    }

    /**
     * Walks the sections from last to first and returns the first non-blank value for key; null
     * when none has one or the input is blank.
     */
    static String pickLatestValueFromTorchPass(String encodedTorchPass, String key, AinsB64Decoder b64Decoder) {
        if (StringUtils.isBlank(encodedTorchPass) || StringUtils.isBlank(key) || b64Decoder == null) {
            return null;
        }
        String torchPass = LTrackerUtils.urlDecode(encodedTorchPass);
        if (StringUtils.isBlank(torchPass)) {
            return null;
        }
        String[] sections = torchPass.split(AINS_SEPARATOR, -1);
        for (int i = sections.length - 1; i >= 0; i--) {
            String value = parseValueFromSection(sections[i], key, b64Decoder);
            if (StringUtils.isNotBlank(value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same section format as parseSectionJson, but returns the string under the given key.
     */
    private static String parseValueFromSection(String section, String key, AinsB64Decoder b64Decoder) {
        if (StringUtils.isBlank(section)) {
            return null;
        }
        int from = section.indexOf('{');
        int to = section.lastIndexOf('}');
        if (from < 0 || to <= from) {
            return null;
        }
        String data = section.substring(from + 1, to);
        String[] tags = data.split("\\|", -1);
        if (tags.length < 2) {
            return null;
        }
        String b64 = tags[tags.length - 1];
        if (StringUtils.isBlank(b64) || "-".equals(b64)) {
            return null;
        }
        try {
            byte[] selfBytes = b64Decoder.decode(b64);
            if (selfBytes == null || selfBytes.length == 0) {
                return null;
            }
            String selfJson = new String(selfBytes, StandardCharsets.UTF_8);
            JSONObject selfObj = JSON.parseObject(selfJson);
            return selfObj == null ? null : selfObj.getString(key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same section format as parseSectionJson, but returns alsc_insrc directly.
     */
    private static String parseAinsValueFromSection(String section, AinsB64Decoder b64Decoder) {
        if (StringUtils.isBlank(section)) {
            return null;
        }
        int from = section.indexOf('{');
        int to = section.lastIndexOf('}');
        if (from < 0 || to <= from) {
            return null;
        }
        String data = section.substring(from + 1, to);
        String[] tags = data.split("\\|", -1);
        if (tags.length < 2) {
            return null;
        }
        String b64 = tags[tags.length - 1];
        if (StringUtils.isBlank(b64) || "-".equals(b64)) {
            return null;
        }
        try {
            byte[] selfBytes = b64Decoder.decode(b64);
            if (selfBytes == null || selfBytes.length == 0) {
                return null;
            }
            String selfJson = new String(selfBytes, StandardCharsets.UTF_8);
            JSONObject selfObj = JSON.parseObject(selfJson);
            return selfObj == null ? null : selfObj.getString("alsc_insrc");
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static void updateClickParamsToNext(Object page, String spm, Map<String, String> arguments) {
        //将click事件作为下一个页面的src参数传递
        if (StringUtils.isNotBlank(spm)) {
            // Replaces any ".0.0" spm-url staged on resume with the exact spm of this click.
            LTracker.updateNextPageProperties(Collections.singletonMap(KEY_UT_SPM_URL, spm));
        }

        TorchPass.inst.updateTorchPassToNext(arguments);

        // The source params are stored as URL-encoded JSON. fliterSourceParams removes keys from
        // the map it is given, which here is the already-sent arguments map.
        LTracker.updateNextPageProperties(Collections.singletonMap(KEY_UT_SOURCE_PARAMS,
            LTrackerUtils.urlEncode(LTrackerUtils.map2json(fliterSourceParams(arguments)).toJSONString())));

        PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
        // If this page has already paused, its pause-time flush has already run, so staged values
        // are handed over right away.
        if (pageInfo != null && pageInfo.isFrontPage && pageInfo.isEnd) {
            LTracker.updateNextPagePropertiesInternal();
        }
    }

    @SuppressWarnings("AlibabaUndefineMagicConstant")
    private static Map<String, String> fliterSourceParams(Map<String, String> params) {
        if (params != null) {
            // src参数简化过滤
            params.remove(KEY_UT_SOURCE_PARAMS);
            params.remove("_LTRACKER_TORCH_PASS_");
        }

        // For JS logs, only whitelisted keys with non-blank values are kept; other logs pass the
        // whole map on.
        if (isJsLog(params)) {
            Map<String, String> srcParams = new HashMap<>();
            for (String whiteParam : sourceParamWhiteList) {
                if (StringUtils.isNotBlank(whiteParam) && params.containsKey(whiteParam)
                    && StringUtils.isNotBlank(params.get(whiteParam))) {
                    srcParams.put(whiteParam, params.get(whiteParam));
                }
            }
            return srcParams;
        }

        return params;
    }

    /**
     * False when there is no gokey or it expands to nothing. True when the gokey map has "_ish5"
     * equal to "1" or "iskbtiny" equal to "YES".
     */
    private static boolean isJsLog(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return false;
        }
        Map<String, String> extraInfoMap = null;
        if (params.containsKey(KEY_UT_GOKEY) && StringUtils.isNotBlank(params.get(KEY_UT_GOKEY))) {
            extraInfoMap = GokeyHelper.gokeyStr2Map(params.get(KEY_UT_GOKEY));
        }

        if (extraInfoMap == null || extraInfoMap.isEmpty()) {
            return false;
        }

        boolean iJs = "1".equals(extraInfoMap.get("_ish5")) || "YES".equals(extraInfoMap.get("iskbtiny"));

        Logger.i("isJsLog", "result", iJs);
        return iJs;
    }

    /**
     * A non-blank value in the arguments wins. Otherwise the gokey map's value is returned, which
     * is null if absent. A null map or blank key gives "" without consulting gokey.
     */
    private static String getValueFromArgs(String key, Map<String, String> arguments, Map<String, String> extraInfoMap) {
        if (arguments != null && StringUtils.isNotBlank(key)) {
            if (arguments.containsKey(key) && StringUtils.isNotBlank(arguments.get(key))) {
                return arguments.get(key);
            }

            if (extraInfoMap != null && !extraInfoMap.isEmpty()) {
                return extraInfoMap.get(key);
            }
        }

        return "";
    }

    /**
     * Rewrites params in place and returns the same map. Each non-blank key goes through
     * filterChar, and a rewritten value is put back over the same key. Error entries from all keys
     * are collected, and blacklisted keys are noted for renaming.
     */
    public static Map<String, String> filterParamsMap(Map<String, String> params, boolean defaultEncodeJson) {
        if (params != null && !params.isEmpty()) {
            JSONArray errorKeys = new JSONArray();
            List<String> overridedKeys = new ArrayList<>();
            for (String key : params.keySet()) {
                if (StringUtils.isNotBlank(key)) {
                    JSONObject result = LTracker.filterChar(key, params.get(key), defaultEncodeJson);
                    if (null != result) {
                        // 回填转义后的数据
                        String sVale = result.getString(KEY_UT_FILTER_SOURCE_VALUE);
                        if (null != sVale) {
                            params.put(key, sVale);
                        }
                        // 设置错误状态
                        JSONArray eVale = result.getJSONArray(KEY_UT_FILTER_ERROR_KEY);
                        if (null != eVale && !eVale.isEmpty()) {
                            errorKeys.addAll(eVale);
                        }
                    }

                    // For example, with "INSTANT_PATCH_VERSION" blacklisted and sent as "7", the
                    // key is removed and "_ltracker__INSTANT_PATCH_VERSION" = "7" is added. A
                    // BaseParamsConflict entry for the key goes into the monitor list.
                    if (blackParamList.contains(key)) {
                        //key重复，删除之前的key，同时带上新的前缀保留
                        errorKeys.add(logMonitor(PARAMS__ERROR__BaseParamsConflict, key));

                        overridedKeys.add(key);
                    }
                }
            }

            // Renaming waits until after the loop, because removing or adding keys while iterating
            // keySet would throw ConcurrentModificationException. A blank value of a blacklisted
            // key is dropped without being renamed.
            if (CollectionsUtils.isNotEmpty(overridedKeys)) {
                for (String key : overridedKeys) {
                    String value = params.get(key);
                    params.remove(key);
                    if (StringUtils.isNotBlank(value)) {
                        String extraKey = CONFLICT_PREFIX + key;
                        params.put(extraKey, value);
                    }
                }
            }

            if (!errorKeys.isEmpty()) {
                // Error entries are sent as one URL-encoded JSON array under the monitor key; no
                // key is added when there are no errors.
                params.put(KEY_UT_LTRACKER_LOG_MONITOR, LTrackerUtils.urlEncode(errorKeys.toJSONString()));
            }
        }
        return params;
    }

    private static JSONObject filterChar(String key, String value, boolean defaultEncodeJson) {
        JSONObject result = new JSONObject();

        // Blank values come back as an empty result, so filterParamsMap leaves them untouched.
        if (StringUtils.isBlank(value)) {
            return result;
        }

        JSONArray errorKeys = new JSONArray();
        //如果字段值超过长度，显示警告，不做修改
        if (value.length() > LOG_PARAM_MAX_LENGTH) {
            errorKeys.add(logMonitor(PARAMS__WARNING__toolargeParam, key));
        }

        // JSON values are URL-encoded unless the key is on the support list and defaultEncodeJson
        // is false. A listed key keeps its raw JSON and only an isJsonValue error entry is
        // recorded. Either way, comma handling is skipped.
        if (LTrackerUtils.isJson(value)) {
            if (defaultEncodeJson || !UTMonitorSwitcher.getSupportJsonList().contains(key)) {
                String sVale = LTrackerUtils.urlEncode(value);
                result.put(KEY_UT_FILTER_SOURCE_VALUE, sVale);
                Logger.w("filterChar value has been encoded", "srcKey", key, "defaultEncodeJson", defaultEncodeJson, "encodedValue", sVale);
            } else {
                //列表中的key不做编码，只记录错误
                errorKeys.add(logMonitor(PARAMS__ERROR__isJsonValue, key));
                result.put(KEY_UT_FILTER_ERROR_KEY, errorKeys);
            }

            return result;
        }

        // Commas are replaced with spaces and reported, for example "a,b" becomes "a b".
        if (value.contains(",")) {
            errorKeys.add(logMonitor(PARAMS__ERROR__hasComma, key));
            Logger.w("filterChar comma has been replaced", "srcKey", key, "srcValue", value);

            result.put(KEY_UT_FILTER_ERROR_KEY, errorKeys);
            result.put(KEY_UT_FILTER_SOURCE_VALUE, value.replace(",", " "));
        }

        return result;
    }

    public static String getPageId(Object page) {
        return TrackerHelper.instance.getPageId(page);
    }

    public static Object getTopPage() {
        // The top page comes from SpmTrackIntegrator; callers here use it as the fallback whenever
        // no page is given.
        return SpmTrackIntegrator.getInstance().getTopPage();
    }

    public static String getPageSpm(Object page) {
        return TrackerHelper.instance.getPageSpm(page);
    }

    public static String getPageName(Object page) {
        return TrackerHelper.instance.getPageName(page);
    }

    public static void updatePageName(Object page, String pageName) {
        // The name is set both on the page helper and in TrackerHelper.
        LTrackerPageHelper.updatePageName(page, pageName);
        TrackerHelper.instance.updatePageName(page, pageName);
        if (Logger.isDebug()) {
            Logger.i("updatePageName", "page", ViewUtils.convertPageObject(page), "pageName", pageName);
        }
    }

    public static boolean updatePageProperties(Map<String, String> properties) {
        Logger.i("updatePageProperties", properties);
        // Targets the page that is on top at the time of the call.
        return updatePageProperties(getTopPage(), properties);
    }

    public static boolean updatePageProperties(Object page, Map<String, String> properties) {
        TrackerHelper.instance.updatePageProperties(page, properties);
        // Always returns true.
        return true;
    }

    public static Map<String, String> getPageProperties(Object page) {
        return TrackerHelper.instance.getPageProperties(page);
    }

    public static void updateNextPageProperties(Map<String, String> properties) {
        Logger.i("updateNextPageProperties", properties);
        // Only stages; nothing reaches a page until updateNextPagePropertiesInternal runs on pause
        // or after a click on an ended front page.
        sNextPageProperties.putAll(properties);
    }

    public static void updateGlobalProperty(String key, String value) {
        // Failures from the tracker are swallowed, so callers such as the patch reader never see
        // them.
        try {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
        } catch (Throwable ignored) {}
    }

    public static String getGlobalProperty(String key) {
        // Unlike the setter and remover, this call is not wrapped, so errors from the tracker
        // reach the caller.
        return UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty(key);
    }

    public static void removeGlobalProperty(String key) {
        try {
            UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty(key);
        } catch (Throwable ignored) {}
    }

    // 将暂存的下个页面参数写入页面，成功后清空
    private static void updateNextPagePropertiesInternal() {
        if (CollectionsUtils.isNotEmpty(sNextPageProperties)) {
            try {
                LTrackerPageHelper.updateNextPageProperties(sNextPageProperties);
                // Cleared only after the handoff succeeds; if it throws, the staged values stay
                // and are retried on the next flush.
                sNextPageProperties.clear();
            } catch (Throwable ignored) {}
        }
    }

    private static void handleLTrackerSourceParams(Object page, String pageSpm) {
        if (page != null && !StringUtils.isBlank(pageSpm)) {
            // Source params are cached per page and spm. On the first lookup they are read from
            // the page properties, and a missing value is cached as "", marking the lookup as
            // done. Every resume then writes the cached value back into the page properties.
            String sourceParams = LTrackerSource.inst.getLTrackerSourceParams(page, pageSpm);
            if (sourceParams == null) {
                // 未缓存时从页面属性中取来源参数并缓存
                Map<String, String> pageProperties = LTrackerPageHelper.getPageProperties(page);
                if (CollectionsUtils.isNotEmpty(pageProperties) && pageProperties.containsKey(KEY_UT_SOURCE_PARAMS)
                    && StringUtils.isNotBlank(pageProperties.get(KEY_UT_SOURCE_PARAMS))) {
                    sourceParams = pageProperties.get(KEY_UT_SOURCE_PARAMS);
                }
                if (!StringUtils.isNotBlank(sourceParams)) {
                    sourceParams = "";
                }
                LTrackerSource.inst.updateLTrackerSourceParams(page, pageSpm, sourceParams);
            }
            updatePageProperties(page, Collections.singletonMap(KEY_UT_SOURCE_PARAMS, sourceParams));
        }
    }

    public static void refreshExpo() {
        Logger.i("refreshExpo");
        // Each overload only logs and asks the tracker to refresh exposure data: all of it, by
        // arg1, or by arg1 and view id.
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData();
    }

    public static void refreshExpo(String arg1) {
        Logger.i("refreshExpo", "arg1", arg1);
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureData(arg1);
    }

    public static void refreshExpo(String arg1, String viewId) {
        Logger.i("refreshExpo", "arg1", arg1, "viewId", viewId);
        UTAnalytics.getInstance().getDefaultTracker().refreshExposureDataByViewId(arg1, viewId);
    }

    public static void updatePermissions(Context context) {
        // A weak reference keeps the queued task from holding the context alive; if it has been
        // collected, the permission property is not updated.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        getThreadService().execute(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() != null) {
                    LTracker.updateGlobalProperty("permissions", PermissionUtils.getPermissions(contextRef.get()));
                }
            }
        });
    }

    public static void startExpoTrack(Activity activity) {
        Logger.i("startExpoTrack", "activity", activity);
        UTTeamWork.getInstance().startExpoTrack(activity);
    }

    public static String getSessionId() {
        return SessionUpdate.instance.getSessionId();
    }

    // 未指定entity_type时，根据is_shop/is_item补充
    private static void checkParams(Map<String, String> params) {
        // Only fills entity_type when it is missing or blank; is_shop "1" wins over is_item "1",
        // and otherwise the map is unchanged.
        if (!params.containsKey("entity_type") || StringUtils.isBlank(params.get("entity_type"))) {
            if ("1".equals(params.get("is_shop"))) {
                params.put("entity_type", "shop");
            } else if ("1".equals(params.get("is_item"))) {
                params.put("entity_type", "item");
            }
        }
    }

    public static Object getPageObjectByView(View view) {
        Object page = ViewUtils.traversePageContext(view);
        // Falls back to the top page when the view has no page context, including a null view.
        return page == null ? getTopPage() : page;
    }

    /**
     * @return 线程服务
     */
    public static LTrackerThreadService getThreadService() {
        // Lazily uses the default service.
        if (sThreadService == null) {
            sThreadService = LTrackerThreadService.DEFAULT;
        }
        return sThreadService;
    }

    public static void setCoreProperties(List<String> keys) {
        // Passes the keys to UTTracker as its important properties.
        UTTracker.setImportantProperties(keys);
    }


    public static String getAppKey() {
        return LTracker.appKey;
    }

//#################################日志监控输出####################################

    private static final String PARAMS__ERROR__BaseParamsConflict = "PARAMS__ERROR__BaseParamsConflict";
    /**
     * Monitor types recorded by filterParamsMap and filterChar.
     */
    private static final String PARAMS__WARNING__toolargeParam = "PARAMS__WARNING__toolargeParam";
    private static final String PARAMS__ERROR__isJsonValue = "PARAMS__ERROR__isJsonValue";
    private static final String PARAMS__ERROR__hasComma = "PARAMS__ERROR__hasComma";

    /**
     * Keys inside each monitor entry, holding the type and the offending parameter key.
     */
    private static final String PARAMS__MONITOR_TYPE = "_ltracker_log_monitor_type";
    private static final String PARAMS__MONITOR_PARAM_KEY = "_ltracker_log_monitor_paramkey";

    /**
     * Builds one monitor entry, for example
     * {"_ltracker_log_monitor_type":"PARAMS__ERROR__hasComma","_ltracker_log_monitor_paramkey":"title"}.
     */
    private static JSONObject logMonitor(String type, String paramKey) {
        JSONObject object = new JSONObject();
        object.put(PARAMS__MONITOR_TYPE, type);
        object.put(PARAMS__MONITOR_PARAM_KEY, paramKey);
        return object;
    }

}
