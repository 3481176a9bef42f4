/*
 * Entry point for traffic attribution, built on static state that all calls share. init stores the
 * ILTrafficContext and its scheme list, sets up AfcCustomSdk and registers an LTracker listener,
 * then, when EasyConfigUtil.useFacadeService() is on, sends a PlacedeCideMtop finger request with
 * the external launch link. handleTrack sorts each incoming Uri into link launch, share, push,
 * in-app launch or outside jump, then calls track with the matching FlowType and passes the
 * landing Uri to SceneRestore. After that it flips launchType so later calls count as warm
 * launches. Each method first asks AndroidInstantRuntime whether $ipChange should run the call
 * instead of the body.
 */
package com.ralrolia.android.ltraffic.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.listener.LTrackerListener;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.ralrolia.android.ltraffic.adapter.ILTrafficContext;
import com.ralrolia.android.ltraffic.adapter.LaunchState;
import com.ralrolia.android.ltraffic.mtop.PlacedeCideMtop;
import com.ralrolia.android.ltraffic.reportactive.LTrafficActive;
import com.ralrolia.android.ltraffic.scenerestore.SceneRestore;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.flowcustoms.afc.AfcCustomSdk;
import com.taobao.flowcustoms.afc.manager.AfcAdapterManager;
import com.taobao.flowcustoms.afc.utils.AfcTracker;
import com.taobao.flowcustoms.afc.utils.AfcUtils;
import com.taobao.flowcustoms.afc.utils.FlowCustomLog;
import com.ut.mini.UTAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.context.LaunchContext;
import me.ele.base.log.LogUtil2;

public class LTrafficUtil {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a handler for
     * the method's key, the arguments go to ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * In handleTrack, a non-blank value of this query parameter marks a push Uri, and for it no
     * track call is made at all.
     */
    public static final String ALI_AGOO_MSG_ID = "AliAgooMsgID";

    /**
     * Global property read from the default UT tracker by getTrafficId.
     */
    private static final String KEY_AFC_ID = "_afc_id";

    private static final String TAG = "LTrafficUtil";

    /**
     * Header name passed to ILTrafficContext.setMtopHeader, with the current page's traffic source
     * as its value.
     */
    private static final String LTRAFFIC_SRC = "x-ltraffic-src";

    private static final String LOG_TAG = "LTrafficUtil";

    private static List<String> schemeList = new ArrayList<String>();

    /**
     * Filled only by redirectScheme and read only by isRedirectLinkLaunch.
     */
    private static List<String> redirectSchemeList = new ArrayList<String>();

    /**
     * Last non-opaque Uri seen by handleTrack, stored before classification; null until then.
     */
    private static Uri linkUri;

    /**
     * Set only in initInner, so it stays null when init returns early. While it is null,
     * handleLTraffic returns false.
     */
    private static Application application;

    /**
     * Assigned before the scheme-list check in init, so it is kept even when init stops early
     * because that list is empty.
     */
    private static ILTrafficContext ltrafficContext;

    // "1" until the first handleTrack call (cold launch), "0" afterwards
    private static String launchType = "1";

    /**
     * A null context makes this a no-op, and a null or empty scheme list keeps the context but
     * skips all SDK setup. When the link is not yet known here, it is looked up once more in a
     * Runnable posted to the main looper, which runs after the current main-thread message has
     * finished.
     */
    public static void init(final Application application, ILTrafficContext ltrafficContext) {
        if (AndroidInstantRuntime.support($ipChange, "94524")) {
            $ipChange.ipc$dispatch("94524", new Object[]{application, ltrafficContext});
            return;
        }
        if (ltrafficContext == null) {
            return;
        }
        LTrafficUtil.ltrafficContext = ltrafficContext;
        List<String> schemeList = LTrafficUtil.ltrafficContext.getSchemeList();
        if (schemeList == null || schemeList.isEmpty()) {
            return;
        }
        LTrafficUtil.schemeList.addAll(schemeList);
        initInner(application);

        // redirectScheme runs on every init that reaches this point, so the redirect list grows by
        // two entries each time.
        if (EasyConfigUtil.useFacadeService()) {
            redirectScheme();
            String externalLinkUrl = getinitIntengLinkUrl();

            LogUtil2.verbose("PlacedeCideMtop", "init: start " + System.currentTimeMillis() + ", externalLinkUrl = " + externalLinkUrl);
            if (TextUtils.isEmpty(externalLinkUrl)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    private transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "94571")) {
                            $ipChange.ipc$dispatch("94571", new Object[]{this});
                            return;
                        }
                        // Second lookup; if it is still empty, no finger request is sent at all.
                        String externalLinkUrl = getinitIntengLinkUrl();
                        LogUtil2.verbose("PlacedeCideMtop", "init: post start " + System.currentTimeMillis() + ", externalLinkUrl = " + externalLinkUrl);
                        if (!TextUtils.isEmpty(externalLinkUrl)) {
                            PlacedeCideMtop.getInstance().sendRequestFinger(application, externalLinkUrl);
                        }
                        LogUtil2.verbose(TAG, "init: end " + externalLinkUrl);
                    }
                });

            } else {
                PlacedeCideMtop.getInstance().sendRequestFinger(application, externalLinkUrl);
            }

        }
    }

    /**
     * Prefers LaunchStrategy.externalLinkUrl. Only when that is empty does it fall back to the
     * data Uri of the LaunchContext intent, returned as its full string. With neither source
     * available, the empty or null value is returned unchanged.
     */
    private static String getinitIntengLinkUrl() {
        if (AndroidInstantRuntime.support($ipChange, "94513")) {
            return (String) $ipChange.ipc$dispatch("94513", new Object[0]);
        }
        String externalLinkUrl = LaunchStrategy.externalLinkUrl;


        LogUtil2.verbose(TAG, "getinitIntengLinkUrl: start " + externalLinkUrl);
        AnswerUtil.reportAnswersError(TAG, "getinitIntengLinkUrl", "getinitIntengLinkUrl: start " + externalLinkUrl);
        if (TextUtils.isEmpty(externalLinkUrl)) {
            LaunchContext launchContext = LaunchStrategy.getLaunchContext();
            if (launchContext != null && launchContext.intent != null) {
                Uri uri = launchContext.intent.getData();
                if (uri != null) {
                    AnswerUtil.reportAnswersError(TAG, "getinitIntengLinkUrl", "getinitIntengLinkUrl handler run: externalLinkUrl" + externalLinkUrl);
                    externalLinkUrl = uri.toString();
                    LogUtil2.verbose(TAG, "getinitIntengLinkUrl handler run: time: " + System.currentTimeMillis());
                    LogUtil2.verbose(TAG, "getinitIntengLinkUrl handler run: externalLinkUrl" + externalLinkUrl);
                } else {
                    LogUtil2.verbose(TAG, "getinitIntengLinkUrl handler run: uri == null");
                }
            } else {
                LogUtil2.verbose(TAG, "getinitIntengLinkUrl handler run: altriaXLaunchContext == null");
            }
        }
        return externalLinkUrl;
    }

    /**
     * setUTReady marks isUtReady and flushes AfcTracker local data before the SDK starts. The
     * login and launch-state listeners are put on AfcAdapterManager before AfcCustomSdk.init is
     * called.
     */
    private static void initInner(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "94530")) {
            $ipChange.ipc$dispatch("94530", new Object[]{application});
            return;
        }
        if (application == null) {
            return;
        }
        FlowCustomLog.d(LOG_TAG, "TbFcLinkInit === init: 海关初始化开始");
        LTrafficUtil.application = application;
        // Gives the calling thread a Looper if it has none, so code on this thread that needs
        // Looper.myLooper() does not fail.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        setUTReady();
        // ltrafficContext is non-null here only because init checked it first; any other caller of
        // initInner would need the same guarantee.
        AfcAdapterManager.getInstance().mLoginListener = ltrafficContext.getUserInfoListener();
        AfcAdapterManager.getInstance().mILaunchStateListener = new LaunchState();
        AfcCustomSdk.instance().init(application, AppUtil.getAppKey(), AppUtil.getVersionName(application), AfcCustomSdk.Environment.ONLINE);
        initLTrackerListener();
    }

    public static ILTrafficContext getLTrafficContext() {
        if (AndroidInstantRuntime.support($ipChange, "94496")) {
            return (ILTrafficContext) $ipChange.ipc$dispatch("94496", new Object[0]);
        }
        return ltrafficContext;
    }

    /**
     * Wraps the Uri in a bare Intent for AfcCustomSdk.handleUrl. Returns true as soon as that call
     * is made, and false only when the application is unset or uri is null.
     */
    public static boolean handleLTraffic(Uri uri) {
        if (AndroidInstantRuntime.support($ipChange, "94517")) {
            return ((Boolean) $ipChange.ipc$dispatch("94517", new Object[]{uri})).booleanValue();
        }
        if (getApplication() == null || uri == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setData(uri);
        AfcCustomSdk.instance().handleUrl(getApplication(), intent);
        return true;
    }

    /**
     * Works on a copy of params, so the puts below never reach the caller's map. Returns true only
     * for an in-app launch or a null or opaque Uri. Example: with fromOutside absent, the Uri is
     * tracked as LAUNCH with currentPackageName added, and the method returns true. With
     * fromOutside "true", it is tracked as LINK with is_link "false" and returns false.
     */
    public static boolean handleTrack(Uri uri, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "94521")) {
            return ((Boolean) $ipChange.ipc$dispatch("94521", new Object[]{uri, params})).booleanValue();
        }
        boolean shouldHandleNow = false;
        Map<String, String> paramsMap = new HashMap<String, String>();
        if (params != null && !params.isEmpty()) {
            paramsMap.putAll(params);
        }

        // Runs for every call, including a null Uri.
        LTrafficLaunchReport.reportLaunchIfNeeded(uri);

        // Opaque URIs such as mailto:x make Uri.getQueryParameter throw
        // UnsupportedOperationException, so they skip classification and go straight to LAUNCH.
        if (uri != null && !uri.isOpaque()) {
            linkUri = uri;
            // Branch order decides the type: a Uri passing isLinkLaunch is tracked as LINK even if
            // it also carries _ltraffic_share or AliAgooMsgID.
            if (isLinkLaunch(uri)) {
                if (StringUtils.isBlank(paramsMap.get("packageName"))) {
                    paramsMap.put("packageName", paramsMap.get("packageName"));
                }
                if (StringUtils.isNotBlank(uri.getQueryParameter("bc_fl_src"))) {
                    paramsMap.put("bc_fl_src",
                            uri.getQueryParameter("bc_fl_src"));
                }
                paramsMap.put("is_link", "true");
                track(AfcUtils.FlowType.LINK, uri.toString(), paramsMap);

                // From here on, uri is the url or h5Url target, so SceneRestore receives the
                // landing page rather than the wrapper link.
                uri = getLandingUri(uri);
            } else if (StringUtils.isNotBlank(uri.getQueryParameter("_ltraffic_share"))) {
                paramsMap.put("_ltraffic_share",
                        uri.getQueryParameter("_ltraffic_share"));
                track(AfcUtils.FlowType.SHARE, uri.toString(), paramsMap);
            } else if (StringUtils.isNotBlank(uri.getQueryParameter(ALI_AGOO_MSG_ID))) {
                // 来源push的导购带link。

            } else if (!"true".equals(paramsMap.get("fromOutside"))) {
                // 应用内正常启动启动
                shouldHandleNow = true;
            } else {
                // Reached only when fromOutside is "true" and none of the link, share or push
                // markers matched.
                if (StringUtils.isBlank(paramsMap.get("packageName"))) {
                    paramsMap.put("packageName", paramsMap.get("packageName"));
                }
                if (StringUtils.isNotBlank(uri.getQueryParameter("bc_fl_src"))) {
                    paramsMap.put("bc_fl_src",
                            uri.getQueryParameter("bc_fl_src"));
                }
                paramsMap.put("is_link", "false");
                track(AfcUtils.FlowType.LINK, uri.toString(), paramsMap);

                // 外部非百川导购跳转或三方跳转
            }

        } else {
            shouldHandleNow = true;
        }

        if (shouldHandleNow) {
            if (getApplication() != null) {
                paramsMap.put("currentPackageName", getApplication().getPackageName());
            }
            // A null Uri is tracked with an empty source string.
            track(AfcUtils.FlowType.LAUNCH, uri != null ? uri.toString() : "", paramsMap);
        }
        // The cold flag can be true only on the first handleTrack call, because launchType still
        // holds "1" until it is reset below.
        SceneRestore.instance.handleSceneRestore(application, uri,shouldHandleNow && isColdLaunch());

        // Runs after the track calls above, which read AppUtil.isFirstLaunch for isFirstInstall.
        AppUtil.saveFirstLaunch(getApplication());

        setLTrafficHeader(LTracker.getTopPage());
        // Reset last, so every track call made during this first call still reports launchType
        // "1".
        launchType = "0";
        return shouldHandleNow;
    }

    public static boolean isLinkLaunch(Uri uri) {
        if (AndroidInstantRuntime.support($ipChange, "94539")) {
            return ((Boolean) $ipChange.ipc$dispatch("94539", new Object[]{uri})).booleanValue();
        }
        if (uri == null || uri.isOpaque() || !schemeList.contains(getUriSchemeAndHost(uri))) {
            return false;
        }
        String action = uri.getQueryParameter("action");
        String module = uri.getQueryParameter("module");
        String packageName = uri.getQueryParameter("packageName");
        String h5Url = uri.getQueryParameter("h5Url");
        String url = uri.getQueryParameter("url");
        String linkId = uri.getQueryParameter("bc_fl_src");
        return "ali.open.nav".equals(action) && "h5".equals(module) && StringUtils.isNotBlank(packageName)
                && (StringUtils.isNotBlank(h5Url) || StringUtils.isNotBlank(url) )
                && StringUtils.isNotBlank(linkId);
    }

    /**
     * Adds two fixed entries with no duplicate check, so repeated calls repeat them.
     */
    public static void redirectScheme() {
        if (AndroidInstantRuntime.support($ipChange, "94544")) {
            $ipChange.ipc$dispatch("94544", new Object[0]);
            return;
        }
        redirectSchemeList.add("eleme://extlink");
        redirectSchemeList.add("eleme://home");

    }

    /**
     * Same test as isLinkLaunch, but against redirectSchemeList and without requiring h5Url or
     * url; those two lookups are discarded. A null Uri maps to "", which is not one of the entries
     * redirectScheme adds, so it returns false.
     */
    public static boolean isRedirectLinkLaunch(Uri uri) {
        if (AndroidInstantRuntime.support($ipChange, "94541")) {
            return ((Boolean) $ipChange.ipc$dispatch("94541", new Object[]{uri})).booleanValue();
        }
        if (redirectSchemeList.contains(getUriSchemeAndHost(uri))) {
            String action = uri.getQueryParameter("action");
            String module = uri.getQueryParameter("module");
            String packageName = uri.getQueryParameter("packageName");
            uri.getQueryParameter("h5Url");
            uri.getQueryParameter("url");
            String scr = uri.getQueryParameter("bc_fl_src");

            return "ali.open.nav".equals(action) && "h5".equals(module) && StringUtils.isNotBlank(packageName)
                    && StringUtils.isNotBlank(scr);
        }
        return false;
    }

    /**
     * Example: ?url=u&h5Url=h gives Uri u, ?h5Url=h gives h, and with neither present the input
     * Uri is returned.
     */
    private static Uri getLandingUri(Uri pageUri) {
        if (AndroidInstantRuntime.support($ipChange, "94499")) {
            return (Uri) $ipChange.ipc$dispatch("94499", new Object[]{pageUri});
        }
        String landingUrl = pageUri.getQueryParameter("url");

        if (StringUtils.isBlank(landingUrl)) {
            landingUrl = pageUri.getQueryParameter("h5Url");
        }

        if (StringUtils.isNotBlank(landingUrl)) {
            return Uri.parse(landingUrl);
        }
        return pageUri;
    }

    public static String extractPackageName(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "94485")) {
            return (String) $ipChange.ipc$dispatch("94485", new Object[]{activity});
        }
        return AfcUtils.extractPackageName(activity);
    }

    public static Uri getLinkUri() {
        if (AndroidInstantRuntime.support($ipChange, "94502")) {
            return (Uri) $ipChange.ipc$dispatch("94502", new Object[0]);
        }
        return linkUri;
    }

    /**
     * A null extra is replaced with a new map. Otherwise launchType and isFirstInstall are written
     * into the caller's own map. The header is refreshed after AfcUtils.handleFlowParams.
     */
    public static void track(AfcUtils.FlowType actionName, String srcUrl, Map<String, String> extra) {
        if (AndroidInstantRuntime.support($ipChange, "94551")) {
            $ipChange.ipc$dispatch("94551", new Object[]{actionName, srcUrl, extra});
            return;
        }
        if (extra == null) {
            extra = new HashMap<>();
        }
        extra.put("launchType", launchType);
        extra.put("isFirstInstall", String.valueOf(AppUtil.isFirstLaunch(getApplication())));

        AfcUtils.handleFlowParams(actionName, srcUrl, extra);
        setLTrafficHeader(LTracker.getTopPage());
    }

    /**
     * Returns "" instead of null when the global property is unset.
     */
    @Deprecated
    public static String getTrafficId() {
        if (AndroidInstantRuntime.support($ipChange, "94504")) {
            return (String) $ipChange.ipc$dispatch("94504", new Object[0]);
        }
        String afcId = UTAnalytics.getInstance().getDefaultTracker().getGlobalProperty(KEY_AFC_ID);
        return afcId == null ? "" : afcId;
    }

    public static String getTrafficSrc() {
        if (AndroidInstantRuntime.support($ipChange, "94507")) {
            return (String) $ipChange.ipc$dispatch("94507", new Object[0]);
        }
        // Resolves the source for whatever page LTracker reports on top.
        return getTrafficSrc(LTracker.getTopPage());
    }

    public static String getTrafficSrc(Object pageInstance) {
        if (AndroidInstantRuntime.support($ipChange, "94510")) {
            return (String) $ipChange.ipc$dispatch("94510", new Object[]{pageInstance});
        }
        return LTracker.getTrafficSrc(pageInstance);
    }

    /**
     * Sets the flag before sending AfcTracker's stored local data.
     */
    public static void setUTReady() {
        if (AndroidInstantRuntime.support($ipChange, "94549")) {
            $ipChange.ipc$dispatch("94549", new Object[0]);
            return;
        }
        AfcAdapterManager.getInstance().isUtReady = true;
        AfcTracker.sendLocalData();
    }

    public static Application getApplication() {
        if (AndroidInstantRuntime.support($ipChange, "94493")) {
            return (Application) $ipChange.ipc$dispatch("94493", new Object[0]);
        }
        return application;
    }

    public static String getUriSchemeAndHost(Uri uri) {
        if (AndroidInstantRuntime.support($ipChange, "94511")) {
            return (String) $ipChange.ipc$dispatch("94511", new Object[]{uri});
        }
        if (uri == null || uri.isOpaque()) {
            return "";
        } else {
            String schemeAndHost = uri.getScheme() + "://" + uri.getHost();
            return schemeAndHost;
        }
    }


    /**
     * True from startup until the first handleTrack call finishes.
     */
    public static boolean isColdLaunch() {
        if (AndroidInstantRuntime.support($ipChange, "94536")) {
            return ((Boolean) $ipChange.ipc$dispatch("94536", new Object[0])).booleanValue();
        }
        return "1".equals(launchType);
    }

    /**
     * Does nothing without a context or when the Orange switch ltraffic_switch_header is off. Any
     * Throwable from setMtopHeader is logged and swallowed, so page callbacks and tracking keep
     * running.
     */
    private static void setLTrafficHeader(Object pageInstance) {
        if (AndroidInstantRuntime.support($ipChange, "94546")) {
            $ipChange.ipc$dispatch("94546", new Object[]{pageInstance});
            return;
        }
        if (ltrafficContext == null || !OrangeUtil.isLTrafficEnable("ltraffic_switch_header")) {
            return;
        }
        String src = getTrafficSrc(pageInstance);
        try {
            ltrafficContext.setMtopHeader(LTRAFFIC_SRC, src);
        } catch (Throwable e) {
            FlowCustomLog.d(LOG_TAG, "setLTrafficHeader error: " + e.toString());
        }
    }

    /**
     * The listener refreshes the traffic header on each page create and resume. It forwards
     * dispatched events to LTrafficActive only while the context asks for active reporting.
     * filterCategory is passed along with the listener to LTrackerListenerMgr.
     */
    private static void initLTrackerListener() {
        if (AndroidInstantRuntime.support($ipChange, "94533")) {
            $ipChange.ipc$dispatch("94533", new Object[0]);
            return;
        }
        List<String> filterCategory = new ArrayList<>();
        filterCategory.add("1013");
        LTrackerListenerMgr.instance.registerLTrackerListener(new LTrackerListener() {
            private transient IpChange $ipChange;

            @Override
            public void onPageCreate(Object pageInstance) {
                if (AndroidInstantRuntime.support($ipChange, "94611")) {
                    $ipChange.ipc$dispatch("94611", new Object[]{this, pageInstance});
                    return;
                }
                setLTrafficHeader(pageInstance);
            }

            @Override
            public void onPageResume(Object pageInstance) {
                if (AndroidInstantRuntime.support($ipChange, "94618")) {
                    $ipChange.ipc$dispatch("94618", new Object[]{this, pageInstance});
                    return;
                }
                setLTrafficHeader(pageInstance);
            }

            @Override
            public void onEventDispatch(String eventCategory, String eventName, String pageName, String logKey, String logValue, Map<String, String> channelParams) {
                if (AndroidInstantRuntime.support($ipChange, "94593")) {
                    $ipChange.ipc$dispatch("94593", new Object[]{this, eventCategory, eventName, pageName, logKey, logValue, channelParams});
                    return;
                }
                // Checked on every event because a context may be absent; needReportActive is
                // asked each time rather than cached.
                if (ltrafficContext != null) {
                    if (ltrafficContext.needReportActive()) {
                        LTrafficActive.reportActive(eventCategory, eventName, pageName, logKey, logValue, channelParams);
                    }
                }
            }

            @Override
            public String listenerName() {
                if (AndroidInstantRuntime.support($ipChange, "94584")) {
                    return (String) $ipChange.ipc$dispatch("94584", new Object[]{this});
                }
                // Name under which this listener is registered with LTrackerListenerMgr.
                return "ltraffic";
            }
        }, filterCategory);
    }
}
