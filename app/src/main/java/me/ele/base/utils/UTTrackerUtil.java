/*
 * Wraps the LTracker and UT analytics libraries in static calls that keep one current page and
 * stamp clicks, exposures and custom events with its spm and page id. Lifecycle callbacks
 * installed by init, and explicit page and dialog calls, move sPage into sLastPage, build a fresh
 * UTPageImpl and push page_id and spm-cnt into the tracker's page properties. An spm joins an a
 * part and a b part, resolved from the view's page, the current page or defaults, with c and d
 * parts from an SpmSource. Exposure work may run on a lazily started handler thread, and
 * SessionWrapper keeps user, device and address globals current.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.ut.IWebView;
import com.alibaba.ut.UT4Aplus;
import com.alibaba.ut.biz.ContainerLifeCBNotify;
import com.alibaba.ut.comm.ActivityLifecycleCB;
import com.alibaba.ut.comm.AutoAddJsInterface;
import com.alibaba.ut.comm.JsBridge;
import com.alibaba.ut.utils.ViewTools;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ralrolia.android.uef.UEF;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.ut.mini.internal.UTTeamWork;
import com.ut.mini.module.appstatus.UTAppStatusRegHelper;
import com.ut.mini.module.process.AbsMultiProcessAdapter;
import com.ut.mini.module.process.MultiProcessManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnull;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.Logger;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.ui.BaseActivity;
import me.ele.base.ut.Page;
import me.ele.foundation.Device;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.log.LogUtil2;
import me.ele.router.IntentBuilder;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;
import me.ele.service.address.AddressService;
import me.ele.service.address.SettingsController;
import me.ele.service.address2.AddressSuggestion;
import me.ele.warlock.walle.util.JarvisAB;

public class UTTrackerUtil {

    /**
     * Hook checked at the top of most methods here and in the nested types. When
     * AndroidInstantRuntime.support reports the method's string id, the call goes to ipc$dispatch
     * with the arguments boxed into an array, and the normal body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String APP_KEY = "24895413";
    public static final String ELE_PARAMS = "eleParams";
    public static final String GANDALF_ID = "gandalf_id";
    private static final String JVSCODE_KEY = "jarvis_code";
    private static final String KEY_APP_MODE = "_ltracker_app_mode";
    public static final String MODULE = "UtTrack";
    public static final String O2O_EXTRA_PARAM = "o2o_extra_param";
    private static final String OAID = "oaid";
    private static final String PAGE_ID = "page_id";
    /**
     * Params key naming the page's bridge type. When its value is blank, mist or native, the click
     * and exposure paths add a page_id. For any other type they add none and keep whatever page_id
     * the caller passed.
     */
    public static final String PARAM_KEY_PAGE_TYPE = "__ltracker_monitor_page_type__";
    private static final String PREINSTALL_FILE_KEY = "preinstall_file";
    /**
     * Fallback a part. getSiteId returns this when neither the page context's spm nor the page
     * category supplies one.
     */
    public static final String SITE_ID = "a2ogi";
    public static final String SPM = "spm";
    /**
     * Page property holding the current page's own spm. updateSpmCnt and dialogAppear write it.
     */
    private static final String SPM_CNT = "spm-cnt";
    private static final String SPM_PRE = "spm-pre";
    /**
     * Written into the next page's properties by updateSpm, so the page that opens next records
     * the spm that led to it.
     */
    public static final String SPM_URL = "spm-url";
    private static final String TAG = "UTTrackerUtil";
    private static final String TAOBAO_USER_ID = "taobao_user_id";
    /**
     * Passed as trackType to trackLocationCompensate from the address listener. Only this type
     * also sends the UEF addressChange event.
     */
    private static final String TRACK_LOCATION_WHEN_CHANGED = "address_did_changed_compensate_geohash";
    /**
     * Passed as trackType from the foreground callback. It sends only the UT hit.
     */
    private static final String TRACK_LOCATION_WHEN_FOREGROUND = "application_did_become_active_compensate_geohash";
    /**
     * The page that was current before the latest onPrePageAppear. Its context is cleared at
     * rotation but its saved properties remain, and dialogDisappear restores them onto the page
     * beneath a dialog.
     */
    private static UTPageImpl sLastPage;
    /**
     * The current page, assigned only in onPrePageAppear. Most spm, page id and page name lookups
     * fall back to it, and several paths skip their work while it is still null, before the first
     * page appears.
     */
    private static UTPageImpl sPage;
    /**
     * Last full spm passed to updateSpm(String), returned by getSpm().
     */
    private static String sSpm;
    /**
     * Handler on the TrackHandler thread, created once by getTrackHandler. It is volatile so the
     * unlocked null test there sees a fully built instance.
     */
    private static volatile Handler sTrackHandler;
    /**
     * Params key for exposures. The value "1" makes innerTrackExpo ask LTracker to filter
     * duplicates. The key itself stays in the params that are sent.
     */
    public static String EXPO_FILTER_DUPLICATE = "__ltracker_expo_duplicate_filter__";
    /**
     * Flips to true on the first initUTActivityLifecycleCallbacks call. The UT adapter and the
     * activity callbacks are therefore registered at most once per process, even when init runs
     * again.
     */
    private static final AtomicBoolean INIT_UT_ACTIVITY_LIFECYCLE_CALLBACKS_ONCE = new AtomicBoolean(false);

    private UTTrackerUtil() {
    }

    @Deprecated
    public static void init() {
        if (AndroidInstantRuntime.support($ipChange, "70544")) {
            $ipChange.ipc$dispatch("70544", new Object[0]);
        } else {
            // The cast requires the foundation application context to be an Application instance.
            init((Application) me.ele.foundation.Application.getApplicationContext());
        }
    }

    /**
     * Runs the tracking start-up steps in a fixed order, each inside its own AltriaXTrace section:
     * elderly-mode global, forced intent extra keys, lifecycle callbacks, a first SessionWrapper
     * refresh and its location callbacks, then Page lifecycle registration. A second call repeats
     * every step except the lifecycle callbacks, which are guarded by a flag.
     */
    public static void init(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "70550")) {
            $ipChange.ipc$dispatch("70550", new Object[]{application});
            return;
        }
        // On debuggable builds this logs a Throwable, so the log shows the stack of whoever
        // started tracking.
        if (AppUtils2.isDebuggable(application)) {
            Log.w(TAG, new Throwable("UTTrackerUtil#init调用栈"));
        }
        AltriaXTrace.beginSection("initElderlyMode");
        initElderlyMode();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("addForceKey");
        IntentBuilder.addExtraKey("chInfo");
        IntentBuilder.addExtraKey("laninfo");
        IntentBuilder.addExtraKey("o2o_extra_param");
        AltriaXTrace.endSection();
        initUTActivityLifecycleCallbacks(application);
        AltriaXTrace.beginSection("SessionWrapper.update");
        // Passes true so this first refresh skips updatePermissions. Later refreshes from login,
        // logout and address changes pass false and do update permissions.
        SessionWrapper.getInstance().refresh(true);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("SessionWrapper.locationCompensate");
        // Getting the instance above already subscribed it to login and logout events. This call
        // adds the address-change and foreground listeners that send location compensation events.
        SessionWrapper.getInstance().registerLocationCallbacks();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("Page.init");
        Page.registerLifecycle(BaseApplication.get());
        AltriaXTrace.endSection();
    }

    public static void initUTActivityLifecycleCallbacks(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "70560")) {
            $ipChange.ipc$dispatch("70560", new Object[]{application});
        } else {
            // compareAndSet lets exactly one caller through. Every later call returns here before
            // registering anything.
            if (!INIT_UT_ACTIVITY_LIFECYCLE_CALLBACKS_ONCE.compareAndSet(false, true)) {
                return;
            }
            AltriaXTrace.beginSection("initUTActivityLifecycleCallbacks");
            // The UT multi-process adapter and the app-status callbacks are registered before the
            // page callbacks below, so they sit ahead of them in the application's callback list.
            registerUTLifecycle(application);
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private static transient IpChange $ipChange;

                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    if (AndroidInstantRuntime.support($ipChange, "71121")) {
                        $ipChange.ipc$dispatch("71121", new Object[]{this, activity, bundle});
                        return;
                    }
                    if ((activity instanceof ITrackSwitch) && ((ITrackSwitch) activity).isViewExpoTrackEnable()) {
                        Logger.error("UTTrackerUtil", "onActivityCreated: " + activity.toString());
                        UTTeamWork.getInstance().startExpoTrack(activity);
                    }
                    // Page tracking is off, so the page is marked skipped and the method returns
                    // before onPageCreated, and no page is created for it.
                    if ((activity instanceof ITrackSwitch) && !((ITrackSwitch) activity).isPageTrackEnable()) {
                        LTrackerPageHelper.skipPage(activity);
                        return;
                    }
                    // A throwaway UTPageImpl used only to derive the spm for onPageCreated; sPage
                    // changes only when the activity resumes. Example: with no category and an
                    // spmb of b1, the reported spm is a2ogi.b1.
                    UTPageImpl aPage = new UTPageImpl(activity);
                    LTracker.onPageCreated(activity, UTTrackerUtil.getSpm(UTTrackerUtil.getSiteId(aPage), aPage.getSpmb(), "", ""));
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71133")) {
                        $ipChange.ipc$dispatch("71133", new Object[]{this, activity});
                    } else {
                        LTracker.onPageDestory(activity);
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71139")) {
                        $ipChange.ipc$dispatch("71139", new Object[]{this, activity});
                        return;
                    }
                    // Saves the current page's tracker properties and clears its context first.
                    // sPage itself stays set, so the pause below still reports its spm.
                    UTTrackerUtil.onPageDisappear();
                    // Skips the pause report for an ITrackSwitch activity that has page tracking
                    // disabled, matching the skip done at creation.
                    if (UTTrackerUtil.sPage != null && (!(activity instanceof ITrackSwitch) || ((ITrackSwitch) activity).isPageTrackEnable())) {
                        LTracker.onPagePause(activity, UTTrackerUtil.getSpm(UTTrackerUtil.getSiteId(UTTrackerUtil.sPage), UTTrackerUtil.sPage.getSpmb(), "", ""));
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71142")) {
                        $ipChange.ipc$dispatch("71142", new Object[]{this, activity});
                    } else {
                        // A null page lets onActivityResume use the activity itself when it is a
                        // BaseActivity.
                        UTTrackerUtil.onActivityResume(activity, null);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    if (AndroidInstantRuntime.support($ipChange, "71148")) {
                        $ipChange.ipc$dispatch("71148", new Object[]{this, activity, bundle});
                    }
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71154")) {
                        $ipChange.ipc$dispatch("71154", new Object[]{this, activity});
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71160")) {
                        $ipChange.ipc$dispatch("71160", new Object[]{this, activity});
                    }
                }
            });
            AltriaXTrace.endSection();
        }
    }

    private static void registerUTLifecycle(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "70660")) {
            $ipChange.ipc$dispatch("70660", new Object[]{application});
            return;
        }
        // The adapter reports no sub-process tracker class, no sub-process plugin class and false
        // for isUiSubProcess, and its other methods do nothing, unless the hook replaces them.
        MultiProcessManager.setMultiProcessAdapter(new AbsMultiProcessAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public Class<? extends UTTracker> getSubProcessUTTrackerClass() {
                return AndroidInstantRuntime.support($ipChange, "71086") ? (Class) $ipChange.ipc$dispatch("71086", new Object[]{this}) : null;
            }

            @Override
            public Class<? extends WVApiPlugin> getSubProcessWVApiPluginClass() {
                return AndroidInstantRuntime.support($ipChange, "71093") ? (Class) $ipChange.ipc$dispatch("71093", new Object[]{this}) : null;
            }

            @Override
            public void initProxy() {
                if (AndroidInstantRuntime.support($ipChange, "71099")) {
                    $ipChange.ipc$dispatch("71099", new Object[]{this});
                }
            }

            @Override
            public boolean isUiSubProcess() {
                return AndroidInstantRuntime.support($ipChange, "71105") ? ((Boolean) $ipChange.ipc$dispatch("71105", new Object[]{this})).booleanValue() : false;
            }

            @Override
            public void registerActivityLifecycleCallbacks() {
                if (AndroidInstantRuntime.support($ipChange, "71110")) {
                    $ipChange.ipc$dispatch("71110", new Object[]{this});
                }
            }
        });
        UTAppStatusRegHelper.registeActivityLifecycleCallbacks(application);
    }

    /**
     * Makes the resumed screen the current page. The page is the one given, or else the activity
     * when it is a BaseActivity. A non-BaseActivity with no page passed changes nothing, and so
     * does a BaseActivity whose isPageTrackEnable is false.
     */
    public static void onActivityResume(Activity activity, UTPageId page) {
        if (AndroidInstantRuntime.support($ipChange, "70600")) {
            $ipChange.ipc$dispatch("70600", new Object[]{activity, page});
            return;
        }
        boolean isBasePage = activity instanceof BaseActivity;
        if (page == null && isBasePage) {
            page = (BaseActivity) activity;
        }
        if ((isBasePage ? ((BaseActivity) activity).isPageTrackEnable() : true) && page != null) {
            // Rotates sPage and publishes page_id first, so updateSpmCnt and the resume report
            // below use the new page.
            onPrePageAppear(page);
            updateSpmCnt();
            // Resume is reported only when the new page has a b part. The page name is updated
            // either way.
            if (StringUtils.isNotBlank(sPage.getSpmb())) {
                LTracker.onPageResume(activity, getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
            }
            LTracker.updatePageName(activity, page.getPageName());
        }
    }

    private static void onPrePageAppear(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70609")) {
            $ipChange.ipc$dispatch("70609", new Object[]{context});
        } else {
            onPrePageAppear(context, null, null);
        }
    }

    /**
     * The only place sPage is assigned. The old page becomes sLastPage and drops its context. A
     * new UTPageImpl for context, with the optional spma and spmb, then becomes sPage, and
     * updatePageId publishes its id.
     */
    private static void onPrePageAppear(Object context, String spma, String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "70613")) {
            $ipChange.ipc$dispatch("70613", new Object[]{context, spma, spmb});
            return;
        }
        sLastPage = sPage;
        if (sLastPage != null) {
            sLastPage.clearContext();
        }
        sPage = new UTPageImpl(context, spma, spmb);
        updatePageId();
    }

    /**
     * Writes into the current page's context. Does nothing before any page exists.
     */
    public static void updatePageProperties(Map<String, String> properties) {
        if (AndroidInstantRuntime.support($ipChange, "70928")) {
            $ipChange.ipc$dispatch("70928", new Object[]{properties});
        } else if (sPage != null) {
            updatePageProperties(sPage.getContext(), properties);
        }
    }

    public static void updatePageProperties(Object context, Map<String, String> properties) {
        if (AndroidInstantRuntime.support($ipChange, "70932")) {
            $ipChange.ipc$dispatch("70932", new Object[]{context, properties});
        } else {
            LTracker.updatePageProperties(context, properties);
        }
    }

    public static void updateNextPageProperties(Map<String, String> properties) {
        if (AndroidInstantRuntime.support($ipChange, "70911")) {
            $ipChange.ipc$dispatch("70911", new Object[]{properties});
        } else {
            LTracker.updateNextPageProperties(properties);
        }
    }

    public static void updatePermissions(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "70934")) {
            $ipChange.ipc$dispatch("70934", new Object[]{context});
        } else {
            LTracker.updatePermissions(context);
        }
    }

    /**
     * Appends the UT4Aplus user-agent token once; the contains check keeps repeated calls from
     * adding it again. Example: a user agent of "Mozilla/5.0" becomes "Mozilla/5.0," followed by
     * the token. Any exception, including one from a null webView, goes to SpmLogCator instead of
     * propagating.
     */
    public static void initWebView(WebView webView) {
        if (AndroidInstantRuntime.support($ipChange, "70565")) {
            $ipChange.ipc$dispatch("70565", new Object[]{webView});
            return;
        }
        try {
            String str = webView.getSettings().getUserAgentString();
            if (!str.contains(UT4Aplus.getUserAgent())) {
                webView.getSettings().setUserAgentString(str + "," + UT4Aplus.getUserAgent());
            }
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    public static void pageAppear(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70616")) {
            $ipChange.ipc$dispatch("70616", new Object[]{context});
        } else {
            pageAppear(context, null);
        }
    }

    /**
     * Reports the creation of a page that is described by a full spm string and a bridge page
     * type. A null context returns at once.
     */
    public static void pageCreate(Object context, String spm, String pageType) {
        if (AndroidInstantRuntime.support($ipChange, "70621")) {
            $ipChange.ipc$dispatch("70621", new Object[]{context, spm, pageType});
            return;
        }
        if (context == null) {
            return;
        }
        String[] split = null;
        String spma = null;
        String spmb = null;
        // Takes the first two dot-separated parts as a and b, keeping each only if it is not
        // blank. Example: "a1.b2.c3" gives a1 and b2, and ".b2" gives null and b2. "a1" and "a1."
        // both have a single part, because split drops trailing empties, so both stay null.
        if (StringUtils.isNotBlank(spm) && (split = spm.split("\\.")).length >= 2) {
            spma = StringUtils.isNotBlank(split[0]) ? split[0] : null;
            if (StringUtils.isNotBlank(split[1])) {
                spmb = split[1];
            }
        }
        // Only mist and native pages become sPage here. For other page types sPage stays the
        // previous page, and the spm-cnt and page name applied below come from that page.
        if (isNativePage(pageType)) {
            onPrePageAppear(context, spma, spmb);
        }
        LTrackerPageHelper.pageAppearDonotSkip(context);
        updateSpmCnt();
        // onPageCreated gets the caller's spm string unchanged, and only when a b part was found.
        if (StringUtils.isNotBlank(spmb)) {
            LTracker.onPageCreated(context, spm);
        }
        LTracker.updatePageName(context, getPageName());
    }

    private static boolean isNativePage(String pageType) {
        // True only for the BridgeType values mist and native. Null, weex, windvane and all other
        // values give false.
        return AndroidInstantRuntime.support($ipChange, "70591") ? ((Boolean) $ipChange.ipc$dispatch("70591", new Object[]{pageType})).booleanValue() : "mist".equals(pageType) || "native".equals(pageType);
    }

    public static void pageDisappear(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70625")) {
            $ipChange.ipc$dispatch("70625", new Object[]{context});
        } else {
            pageDisappear(context, null);
        }
    }

    /**
     * Unlike pageCreate, this always makes context the current page, whatever its type, then
     * reports resume and the page name against sPage's context.
     */
    public static void pageAppear(Object context, String spm) {
        if (AndroidInstantRuntime.support($ipChange, "70618")) {
            $ipChange.ipc$dispatch("70618", new Object[]{context, spm});
            return;
        }
        if (context == null) {
            return;
        }
        String spma = null;
        String spmb = null;
        String[] split = null;
        // Same a/b split as pageCreate.
        if (StringUtils.isNotBlank(spm) && (split = spm.split("\\.")).length >= 2) {
            spma = StringUtils.isNotBlank(split[0]) ? split[0] : null;
            if (StringUtils.isNotBlank(split[1])) {
                spmb = split[1];
            }
        }
        onPrePageAppear(context, spma, spmb);
        // Tracker failures are logged to Crashlytics, so the page rotation already done above is
        // kept.
        try {
            LTrackerPageHelper.pageAppearDonotSkip(sPage.getContext());
            updateSpmCnt();
            if (StringUtils.isNotBlank(sPage.getSpmb())) {
                LTracker.onPageResume(sPage.getContext(), getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
            }
            LTracker.updatePageName(sPage.getContext(), getPageName());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Reports a pause for the page described by context and spm, then clears the current page's
     * context. The UTPageImpl built here only supplies the spm for the pause; sPage is not
     * replaced.
     */
    public static void pageDisappear(Object context, String spm) {
        if (AndroidInstantRuntime.support($ipChange, "70627")) {
            $ipChange.ipc$dispatch("70627", new Object[]{context, spm});
            return;
        }
        if (context == null) {
            return;
        }
        String spma = null;
        String spmb = null;
        String[] split = null;
        if (StringUtils.isNotBlank(spm) && (split = spm.split("\\.")).length >= 2) {
            spma = StringUtils.isNotBlank(split[0]) ? split[0] : null;
            if (StringUtils.isNotBlank(split[1])) {
                spmb = split[1];
            }
        }
        UTPageImpl aPage = new UTPageImpl(context, spma, spmb);
        try {
            // Saves the properties of the current sPage, not of aPage. A later dialogDisappear can
            // then restore them from sLastPage.
            savePageProperties();
            if (StringUtils.isNotBlank(aPage.getSpmb())) {
                // The pause needs a b part from the spm argument. With no spm, or one without a
                // second part, only pageDisAppear is reported.
                LTracker.onPagePause(aPage.getContext(), getSpm(getSiteId(aPage), aPage.getSpmb(), "", ""));
            }
            LTrackerPageHelper.pageDisAppear(aPage.getContext());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // Runs outside the try, so sPage's context is cleared even when a tracker call failed.
        onPageDisappear();
    }

    /**
     * A blank spm sends nothing. A single-part spm is treated as the b part and prefixed with the
     * default site id, so "12345" becomes a2ogi.12345. An spm that contains dots passes through as
     * is.
     */
    public static void popAppear(Object context, String spm, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70631")) {
            $ipChange.ipc$dispatch("70631", new Object[]{context, spm, args});
        } else if (!StringUtils.isBlank(spm)) {
            if (spm.split("\\.").length == 1) {
                spm = getSpm(getSiteId(null), spm, "", "");
            }
            LTracker.popAppear(context, spm, args);
        }
    }

    /**
     * Treats a dialog as a page of its own. The page beneath is paused and disappeared, which
     * saves its properties. The dialog then becomes sPage and gets spm-cnt and page_id set
     * directly. A null context does nothing.
     */
    public static void dialogAppear(Object context) {
        if (!AndroidInstantRuntime.support($ipChange, "70415")) {
            if (context != null) {
                if (sPage != null) {
                    if (StringUtils.isNotBlank(sPage.getSpmb())) {
                        LTracker.onPagePause(sPage.getContext(), getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
                    }
                    pageDisappear(sPage.getContext());
                }
                // After this call, sLastPage is the page beneath the dialog, holding the
                // properties that pageDisappear saved.
                onPrePageAppear(context);
                LTrackerPageHelper.pageAppear(context);
                if (StringUtils.isNotBlank(sPage.getSpmb())) {
                    LTracker.onPageResume(context, getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
                }
                LTracker.updatePageName(context, getPageName());
                Map<String, String> properties = new HashMap<>();
                // spm-cnt is the site id and the b part joined by a dot, for example a2ogi.b1.
                properties.put(SPM_CNT, String.format("%s.%s", getSiteId(sPage), sPage.getSpmb()));
                properties.put(PAGE_ID, sPage.getPageId());
                LTracker.updatePageProperties(context, properties);
            }
        } else {
            $ipChange.ipc$dispatch("70415", new Object[]{context});
        }
    }

    /**
     * Ends a dialog page and makes the activity now in front the current page again, with the
     * properties of the page that was beneath the dialog.
     */
    public static void dialogDisappear(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70425")) {
            $ipChange.ipc$dispatch("70425", new Object[]{context});
            return;
        }
        if (sPage != null && StringUtils.isNotBlank(sPage.getSpmb())) {
            LTracker.onPagePause(context, getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
        }
        LTrackerPageHelper.pageDisAppear(context);
        // lastProps must be read before onPrePageAppear, because that call overwrites sLastPage
        // with the dialog's page.
        Activity lastContext = ActivityTracker.getInstance2().getCurrentActivity();
        Map<String, String> lastProps = null;
        if (sLastPage != null) {
            lastProps = sLastPage.getProperties();
        }
        onPrePageAppear(lastContext);
        try {
            LTrackerPageHelper.pageAppearDonotSkip(lastContext);
            updateSpmCnt();
            if (StringUtils.isNotBlank(sPage.getSpmb())) {
                LTracker.onPageResume(lastContext, getSpm(getSiteId(sPage), sPage.getSpmb(), "", ""));
            }
            LTracker.updatePageName(lastContext, getPageName());
            if (lastProps != null) {
                // Restores the saved properties onto the new sPage, which wraps the front
                // activity, after spm-cnt and the page name have been set.
                updatePageProperties(lastProps);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void updateSpm(String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70940")) {
            $ipChange.ipc$dispatch("70940", new Object[]{spmc, spmd});
        } else {
            // The b part comes from getSpmb(null): the current page's spmb, or an empty string
            // that getSpm turns into 0.
            updateSpm(getSiteId(sPage), getSpmb(null), spmc, spmd);
        }
    }

    public static void updateSpm(String spmb, String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70946")) {
            $ipChange.ipc$dispatch("70946", new Object[]{spmb, spmc, spmd});
        } else {
            updateSpm(getSiteId(sPage), spmb, spmc, spmd);
        }
    }

    public static void updateSpm(String spma, String spmb, String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70950")) {
            $ipChange.ipc$dispatch("70950", new Object[]{spma, spmb, spmc, spmd});
            return;
        }
        String spm = getSpm(spma, spmb, spmc, spmd);
        if (!StringUtils2.isEmpty(spm)) {
            updateSpm(spm);
        }
    }

    /**
     * Sets spm-url on the next page's properties and remembers the spm in sSpm. Clicks that carry
     * an SpmSource call this, so the spm of the last such click becomes the next page's spm-url.
     */
    public static void updateSpm(String spm) {
        if (AndroidInstantRuntime.support($ipChange, "70963")) {
            $ipChange.ipc$dispatch("70963", new Object[]{spm});
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put(SPM_URL, spm);
        updateNextPageProperties(args);
        sSpm = spm;
    }

    /**
     * param is a JSON object string turned into a map. An empty param or a parse failure changes
     * nothing. nextPage chooses between the next page's properties and the current page's.
     */
    public static void updateO2OExtraParam(boolean nextPage, String param) {
        if (AndroidInstantRuntime.support($ipChange, "70913")) {
            $ipChange.ipc$dispatch("70913", new Object[]{Boolean.valueOf(nextPage), param});
        } else if (StringUtils2.isNotEmpty(param)) {
            Map<String, String> args = null;
            try {
                args = LTrackerUtils.json2map(param);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (args != null) {
                if (nextPage) {
                    updateNextPageProperties(args);
                } else {
                    updatePageProperties(args);
                }
            }
        }
    }

    public static String getSpm() {
        return AndroidInstantRuntime.support($ipChange, "70507") ? (String) $ipChange.ipc$dispatch("70507", new Object[0]) : sSpm;
    }

    /**
     * Does nothing until a page exists. Otherwise it writes spm-cnt from the current page's b
     * part.
     */
    public static void updateSpmCnt() {
        if (AndroidInstantRuntime.support($ipChange, "70970")) {
            $ipChange.ipc$dispatch("70970", new Object[0]);
        } else if (sPage != null) {
            updateSpmCnt(sPage.getSpmb());
        }
    }

    public static void updateSpmCnt(String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "70972")) {
            $ipChange.ipc$dispatch("70972", new Object[]{spmb});
        } else {
            updateSpmCnt(getSiteId(sPage), spmb, "", "");
        }
    }

    /**
     * An empty b part writes nothing. Otherwise spm-cnt becomes the joined spm, for example
     * ("a2ogi", "b1", "", "") gives a2ogi.b1.
     */
    public static void updateSpmCnt(String spma, String spmb, String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70973")) {
            $ipChange.ipc$dispatch("70973", new Object[]{spma, spmb, spmc, spmd});
        } else if (!StringUtils2.isEmpty(spmb)) {
            String spm = getSpm(spma, spmb, spmc, spmd);
            Map<String, String> statMap = new HashMap<>();
            if (StringUtils2.isNotEmpty(spm)) {
                statMap.put(SPM_CNT, spm);
            }
            updatePageProperties(statMap);
        }
    }

    /**
     * A random UUID string, new on every call.
     */
    public static String generatePageId() {
        return AndroidInstantRuntime.support($ipChange, "70441") ? (String) $ipChange.ipc$dispatch("70441", new Object[0]) : UUID.randomUUID().toString();
    }

    /**
     * Requires sPage to be set. It is called only from onPrePageAppear right after sPage is
     * assigned, so the page_id lands on the new page's context.
     */
    private static void updatePageId() {
        if (AndroidInstantRuntime.support($ipChange, "70923")) {
            $ipChange.ipc$dispatch("70923", new Object[0]);
            return;
        }
        String pageId = sPage.getPageId();
        Map<String, String> args = new HashMap<>();
        args.put(PAGE_ID, pageId);
        updatePageProperties(args);
        LogUtil2.debug2(TAG, "update " + sPage.getPageName() + "'s page id: " + pageId);
    }

    /**
     * Each short trackClick overload supplies the page name from the view (or from the current
     * page when there is no view), plus an empty map or a null SpmSource. All of them end in the
     * five-argument view version.
     */
    public static void trackClick(View view, String arg1) {
        if (AndroidInstantRuntime.support($ipChange, "70688")) {
            $ipChange.ipc$dispatch("70688", new Object[]{view, arg1});
        } else {
            trackClick(view, getPageName(view), arg1, new HashMap(), null);
        }
    }

    public static void trackClick(View view, String arg1, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70693")) {
            $ipChange.ipc$dispatch("70693", new Object[]{view, arg1, spmSource});
        } else {
            trackClick(view, getPageName(view), arg1, new HashMap(), spmSource);
        }
    }

    public static void trackClick(View view, String arg1, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "70697")) {
            $ipChange.ipc$dispatch("70697", new Object[]{view, arg1, params});
        } else {
            trackClick(view, getPageName(view), arg1, params, null);
        }
    }

    public static void trackClick(View view, String arg1, Map<String, String> params, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70701")) {
            $ipChange.ipc$dispatch("70701", new Object[]{view, arg1, params, spmSource});
        } else {
            trackClick(view, getPageName(view), arg1, params, spmSource);
        }
    }

    public static void trackClick(View view, String pageName, String arg1, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "70704")) {
            $ipChange.ipc$dispatch("70704", new Object[]{view, pageName, arg1, params});
        } else {
            trackClick(view, pageName, arg1, params, null);
        }
    }

    /**
     * Same as the view-based trackClick, except the page context is given directly and page_id is
     * chosen in another way.
     */
    public static void trackClickWithPage(Object pageContext, String pageName, String arg1, Map<String, String> params, SpmSource spmSource) {
        String arg2;
        if (AndroidInstantRuntime.support($ipChange, "70742")) {
            $ipChange.ipc$dispatch("70742", new Object[]{pageContext, pageName, arg1, params, spmSource});
            return;
        }
        Map<String, String> args = new HashMap<>();
        // Copies params into a new map and drops gandalf_id, so the caller's map is never changed.
        if (CollectionUtils2.isMapNotEmpty(params)) {
            for (String key : params.keySet()) {
                if (!"gandalf_id".equals(key)) {
                    args.put(key, params.get(key));
                }
            }
        }
        String spm2 = "";
        // Without an SpmSource the click goes out with an empty spm and no spm-url is set. With
        // one, a and b come from the page context, are overridden by a BaseSpmTrackable's
        // non-empty spma or spmb, and c and d come from the source.
        if (spmSource != null) {
            String siteId = getSiteId(sPage, pageContext);
            String spmb = getSpmb(pageContext);
            if (spmSource instanceof BaseSpmTrackable) {
                BaseSpmTrackable spmTrackable = (BaseSpmTrackable) spmSource;
                if (StringUtils2.isNotEmpty(spmTrackable.getSpma())) {
                    siteId = spmTrackable.getSpma();
                }
                if (StringUtils2.isNotEmpty(spmTrackable.getSpmb())) {
                    spmb = spmTrackable.getSpmb();
                }
            }
            // Side effect: the click's spm becomes the next page's spm-url and sSpm.
            updateSpm(siteId, spmb, spmSource.getSpmc(), spmSource.getSpmd());
            spm2 = getSpm(siteId, spmb, spmSource.getSpmc(), spmSource.getSpmd());
            arg2 = spm2;
        } else {
            arg2 = spm2;
        }
        // page_id is added only when the page type is blank, mist or native. Other bridge types
        // keep any page_id the caller passed.
        if (StringUtils.isBlank(args.get("__ltracker_monitor_page_type__")) || isNativePage(args.get("__ltracker_monitor_page_type__"))) {
            // Later assignments win. The front activity's id is used when it is a BaseActivity.
            // Otherwise the current page's id is used, otherwise the page context's id when it
            // tracks pages, and otherwise the value stays empty.
            String pageId = "";
            if (pageContext instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) pageContext;
                if (baseActivity.isPageTrackEnable()) {
                    pageId = baseActivity.getUTPageId();
                }
            }
            if (sPage != null) {
                pageId = sPage.getPageId();
            }
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            if (currentActivity instanceof BaseActivity) {
                pageId = ((BaseActivity) currentActivity).getUTPageId();
            }
            args.put("page_id", pageId);
        }
        try {
            // Added after the copy, so these keys override any values the caller supplied under
            // the same names.
            args.put("_key_ut_pagename", pageName);
            args.put("_key_ut_arg1", arg1);
            LTracker.trackClickWithPage(pageContext, arg2, args);
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    /**
     * Main click path. The page context is found by walking up from the view. The spm is derived
     * as in trackClickWithPage, and page_id comes from getPageId(view).
     */
    public static void trackClick(View view, String pageName, String arg1, Map<String, String> params, SpmSource spmSource) {
        String arg2;
        if (AndroidInstantRuntime.support($ipChange, "70708")) {
            $ipChange.ipc$dispatch("70708", new Object[]{view, pageName, arg1, params, spmSource});
            return;
        }
        Object pageContext = ViewUtils.traversePageContext(view);
        Map<String, String> args = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(params)) {
            for (String key : params.keySet()) {
                if (!"gandalf_id".equals(key)) {
                    args.put(key, params.get(key));
                }
            }
        }
        String spm2 = "";
        if (spmSource != null) {
            String siteId = getSiteId(sPage, pageContext);
            String spmb = getSpmb(pageContext);
            if (spmSource instanceof BaseSpmTrackable) {
                BaseSpmTrackable spmTrackable = (BaseSpmTrackable) spmSource;
                if (StringUtils2.isNotEmpty(spmTrackable.getSpma())) {
                    siteId = spmTrackable.getSpma();
                }
                if (StringUtils2.isNotEmpty(spmTrackable.getSpmb())) {
                    spmb = spmTrackable.getSpmb();
                }
            }
            updateSpm(siteId, spmb, spmSource.getSpmc(), spmSource.getSpmd());
            spm2 = getSpm(siteId, spmb, spmSource.getSpmc(), spmSource.getSpmd());
            arg2 = spm2;
        } else {
            arg2 = spm2;
        }
        if (StringUtils.isBlank(args.get("__ltracker_monitor_page_type__")) || isNativePage(args.get("__ltracker_monitor_page_type__"))) {
            // getPageId prefers the view's BaseActivity id, then the current page's id, then the
            // front activity's id.
            args.put("page_id", getPageId(view));
        }
        try {
            args.put("_key_ut_pagename", pageName);
            args.put("_key_ut_arg1", arg1);
            LTracker.trackClick(view, arg2, args);
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    /**
     * The view-less forms pass a null view and take the page name from the current page.
     */
    @Deprecated
    public static void trackClick(String arg1) {
        if (AndroidInstantRuntime.support($ipChange, "70712")) {
            $ipChange.ipc$dispatch("70712", new Object[]{arg1});
        } else {
            trackClick(null, getPageName(), arg1, new HashMap(), null);
        }
    }

    @Deprecated
    public static void trackClick(String arg1, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "70717")) {
            $ipChange.ipc$dispatch("70717", new Object[]{arg1, params});
        } else {
            trackClick(null, getPageName(), arg1, params, null);
        }
    }

    @Deprecated
    public static void trackClick(String arg1, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70721")) {
            $ipChange.ipc$dispatch("70721", new Object[]{arg1, spmSource});
        } else {
            trackClick(null, getPageName(), arg1, new HashMap(), spmSource);
        }
    }

    @Deprecated
    public static void trackClick(String arg1, Map<String, String> params, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70724")) {
            $ipChange.ipc$dispatch("70724", new Object[]{arg1, params, spmSource});
        } else {
            trackClick(null, getPageName(), arg1, params, spmSource);
        }
    }

    @Deprecated
    public static void trackClick(String pageName, String arg1) {
        if (AndroidInstantRuntime.support($ipChange, "70728")) {
            $ipChange.ipc$dispatch("70728", new Object[]{pageName, arg1});
        } else {
            trackClick(null, pageName, arg1, new HashMap(), null);
        }
    }

    @Deprecated
    public static void trackClick(String pageName, String arg1, Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "70735")) {
            $ipChange.ipc$dispatch("70735", new Object[]{pageName, arg1, params});
        } else {
            trackClick(null, pageName, arg1, params, null);
        }
    }

    @Deprecated
    public static void trackClick(String pageName, String arg1, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70736")) {
            $ipChange.ipc$dispatch("70736", new Object[]{pageName, arg1, spmSource});
        } else {
            trackClick(null, pageName, arg1, new HashMap(), spmSource);
        }
    }

    @Deprecated
    public static void trackClick(String pageName, String arg1, Map<String, String> params, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70738")) {
            $ipChange.ipc$dispatch("70738", new Object[]{pageName, arg1, params, spmSource});
        } else {
            trackClick(null, pageName, arg1, params, spmSource);
        }
    }

    public static void trackEvent(String eventName) {
        if (AndroidInstantRuntime.support($ipChange, "70758")) {
            $ipChange.ipc$dispatch("70758", new Object[]{eventName});
        } else {
            trackEvent(eventName, new HashMap());
        }
    }

    public static void trackEvent(String eventName, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70764")) {
            $ipChange.ipc$dispatch("70764", new Object[]{eventName, args});
        } else {
            // Duration 0 and the current page's name.
            trackEvent(getPageName(), eventName, 0L, args);
        }
    }

    public static void trackEvent(String eventName, long durationMillis, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70769")) {
            $ipChange.ipc$dispatch("70769", new Object[]{eventName, Long.valueOf(durationMillis), args});
        } else {
            trackEvent(getPageName(), eventName, durationMillis, args);
        }
    }

    public static void trackEvent(String pageName, String eventName, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70776")) {
            $ipChange.ipc$dispatch("70776", new Object[]{pageName, eventName, args});
        } else {
            trackEvent(pageName, eventName, 0L, args);
        }
    }

    /**
     * HashMap overload, routed the same way as the Map one.
     */
    public static void trackEvent(String pageName, String eventName, HashMap<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70779")) {
            $ipChange.ipc$dispatch("70779", new Object[]{pageName, eventName, args});
        } else {
            trackEvent(pageName, eventName, 0L, args);
        }
    }

    /**
     * args is copied and given page_id and _key_ut_pagename only when a current page exists.
     * Before any page exists, the caller's map is sent unchanged and pageName is not added. The
     * map is logged at level 4 before sending, and tracker exceptions are logged and passed to
     * SpmLogCator instead of thrown.
     */
    public static void trackEvent(String pageName, String eventName, long durationMillis, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70784")) {
            $ipChange.ipc$dispatch("70784", new Object[]{pageName, eventName, Long.valueOf(durationMillis), args});
            return;
        }
        Map<String, String> newArgs = args;
        if (sPage != null) {
            newArgs = new HashMap<>(args);
            newArgs.put(PAGE_ID, getPageId());
            newArgs.put("_key_ut_pagename", pageName);
        }
        LogUtil2.log(MODULE, TAG, 4, newArgs.toString());
        try {
            LTracker.trackEvent(eventName, durationMillis, newArgs);
        } catch (Exception e) {
            LogUtil2.logError2(MODULE, TAG, "trackEvent", e);
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    /**
     * Binds exposure tracking to a view. The work may run later on the track thread; see
     * considerTrackThread.
     */
    public static void setExpoTag(View view, String arg1, @NonNull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70670")) {
            $ipChange.ipc$dispatch("70670", new Object[]{view, arg1, spmSource});
        } else {
            setExpoTag(view, arg1, new HashMap(), spmSource);
        }
    }

    public static void setExpoTag(View view, String arg1, Map<String, String> params, @NonNull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70675")) {
            $ipChange.ipc$dispatch("70675", new Object[]{view, arg1, params, spmSource});
        } else {
            setExpoTag(view, arg1, params, spmSource, false);
        }
    }

    /**
     * isDialog chooses LTracker.setExpoTagForDialog over setExpoTag. Both public entry points
     * funnel here.
     */
    private static void setExpoTag(View view, String arg1, Map<String, String> params, @NonNull SpmSource spmSource, boolean isDialog) {
        if (AndroidInstantRuntime.support($ipChange, "70680")) {
            $ipChange.ipc$dispatch("70680", new Object[]{view, arg1, params, spmSource, Boolean.valueOf(isDialog)});
        } else {
            // The runnable reads params, sPage and the view's page when it runs. If it is posted
            // to the track thread, that can be after this method returns.
            considerTrackThread(view, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "71298")) {
                        $ipChange.ipc$dispatch("71298", new Object[]{this});
                    } else {
                        UTTrackerUtil.innerSetExpoTag(view, arg1, params, spmSource, isDialog);
                    }
                }
            });
        }
    }

    private static void innerSetExpoTag(View view, String arg1, Map<String, String> params, @NonNull SpmSource spmSource, boolean isDialog) {
        Map<String, String> args;
        if (AndroidInstantRuntime.support($ipChange, "70570")) {
            $ipChange.ipc$dispatch("70570", new Object[]{view, arg1, params, spmSource, Boolean.valueOf(isDialog)});
            return;
        }
        // Copies params so the map used for the tag is separate from the caller's.
        if (CollectionUtils2.isMapEmpty(params)) {
            args = new HashMap<>();
        } else {
            Map<String, String> args2 = new HashMap<>(params);
            args = args2;
        }
        String spma = "";
        String spmb = "";
        // a and b come from a BaseSpmTrackable when they are non-empty. Any other SpmSource, or
        // empty parts, fall back to the view's page context and then to sPage.
        if (spmSource instanceof BaseSpmTrackable) {
            BaseSpmTrackable spmTrackable = (BaseSpmTrackable) spmSource;
            spma = spmTrackable.getSpma();
            spmb = spmTrackable.getSpmb();
        }
        // Example: a BaseSpmTrackable with empty a and b, c of c1 and d of d1, on a view whose
        // page spm is a2ogi.b1, gives a2ogi.b1.c1.d1.
        String spm = getSpm(TextUtils.isEmpty(spma) ? getSiteId(sPage, ViewUtils.traversePageContext(view)) : spma, TextUtils.isEmpty(spmb) ? getSpmb(ViewUtils.traversePageContext(view)) : spmb, spmSource.getSpmc(), spmSource.getSpmd());
        if (StringUtils.isBlank(args.get("__ltracker_monitor_page_type__")) || isNativePage(args.get("__ltracker_monitor_page_type__"))) {
            args.put("page_id", getPageId(view));
        }
        args.put("_key_ut_arg1", arg1);
        if (isDialog) {
            LTracker.setExpoTagForDialog(view, spm, args);
        } else {
            LTracker.setExpoTag(view, spm, args);
        }
    }

    public static void setExpoTagForDialog(View view, String arg1, Map<String, String> params, @NonNull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70684")) {
            $ipChange.ipc$dispatch("70684", new Object[]{view, arg1, params, spmSource});
        } else {
            setExpoTag(view, arg1, params, spmSource, true);
        }
    }

    @Deprecated
    public static void trackExpo(String arg1, @Nonnull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70789")) {
            $ipChange.ipc$dispatch("70789", new Object[]{arg1, spmSource});
        } else {
            trackExpo(arg1, new HashMap(), spmSource);
        }
    }

    @Deprecated
    public static void trackExpo(String arg1, Map<String, String> args, @Nonnull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70796")) {
            $ipChange.ipc$dispatch("70796", new Object[]{arg1, args, spmSource});
        } else {
            trackExpo(getPageName(), arg1, args, spmSource);
        }
    }

    @Deprecated
    public static void trackExpo(String pageName, String arg1, Map<String, String> args, @Nonnull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70799")) {
            $ipChange.ipc$dispatch("70799", new Object[]{pageName, arg1, args, spmSource});
        } else {
            // A null view leaves the page lookups to fall back to the current page.
            trackExpo(null, pageName, arg1, args, spmSource);
        }
    }

    public static void trackExpo(View view, String arg1, Map<String, String> args, @Nonnull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70802")) {
            $ipChange.ipc$dispatch("70802", new Object[]{view, arg1, args, spmSource});
        } else {
            trackExpo(view, getPageName(view), arg1, args, spmSource);
        }
    }

    /**
     * Exposure report. Like setExpoTag it goes through considerTrackThread, so it may be sent
     * after this call returns.
     */
    public static void trackExpo(View view, String pageName, String arg1, Map<String, String> args, @Nonnull SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70807")) {
            $ipChange.ipc$dispatch("70807", new Object[]{view, pageName, arg1, args, spmSource});
        } else {
            considerTrackThread(view, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "71276")) {
                        $ipChange.ipc$dispatch("71276", new Object[]{this});
                    } else {
                        UTTrackerUtil.innerTrackExpo(view, pageName, arg1, args, spmSource);
                    }
                }
            });
        }
    }

    /**
     * Builds the exposure map in this order: a and b from the view's page, overridden by a
     * BaseSpmTrackable's non-empty parts. Next comes the page name, from pageName or else from the
     * view's page. page_id follows under the same page-type rule as clicks, and arg1 comes last.
     */
    private static void innerTrackExpo(View view, String pageName, String arg1, Map<String, String> args, @Nonnull SpmSource spmSource) {
        Map<String, String> params;
        if (AndroidInstantRuntime.support($ipChange, "70581")) {
            $ipChange.ipc$dispatch("70581", new Object[]{view, pageName, arg1, args, spmSource});
            return;
        }
        if (CollectionUtils2.isMapEmpty(args)) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(args);
        }
        String spma = getSiteId(sPage, ViewUtils.traversePageContext(view));
        String spmb = getSpmb(ViewUtils.traversePageContext(view));
        if (spmSource instanceof BaseSpmTrackable) {
            BaseSpmTrackable spmTrackable = (BaseSpmTrackable) spmSource;
            if (StringUtils2.isNotEmpty(spmTrackable.getSpma())) {
                spma = spmTrackable.getSpma();
            }
            if (StringUtils2.isNotEmpty(spmTrackable.getSpmb())) {
                spmb = spmTrackable.getSpmb();
            }
        }
        String spm = getSpm(spma, spmb, spmSource.getSpmc(), spmSource.getSpmd());
        if (TextUtils.isEmpty(pageName)) {
            params.put("_key_ut_pagename", getPageName(view));
        } else {
            params.put("_key_ut_pagename", pageName);
        }
        if (StringUtils.isBlank(params.get("__ltracker_monitor_page_type__")) || isNativePage(params.get("__ltracker_monitor_page_type__"))) {
            params.put("page_id", getPageId(view));
        }
        params.put("_key_ut_arg1", arg1);
        // The duplicate filter is on only when params carry EXPO_FILTER_DUPLICATE with the value
        // "1". Any other value, or no value, leaves it off.
        LTracker.trackExpo(view, spm, params, "1".equals(params.get(EXPO_FILTER_DUPLICATE)));
    }

    public static void registerExpoInPop(View view, String eventName, String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70647")) {
            $ipChange.ipc$dispatch("70647", new Object[]{view, eventName, spmc, spmd});
        } else {
            registerExpoInPop(view, eventName, spmc, spmd, new HashMap());
        }
    }

    /**
     * Measures how long a popup view stays attached and sends that time as a custom event on each
     * detach. The spm is computed once, now, from the view's page, so later page changes do not
     * alter it.
     */
    public static void registerExpoInPop(View view, final String eventName, String spmc, String spmd, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70653")) {
            $ipChange.ipc$dispatch("70653", new Object[]{view, eventName, spmc, spmd, args});
            return;
        }
        Map<String, String> params = null;
        if (CollectionUtils2.isMapEmpty(args)) {
            params = new HashMap<>();
        } else {
            params = new HashMap<>(args);
        }
        String spm = getSpm(getSiteId(sPage, ViewUtils.traversePageContext(view)), getSpmb(ViewUtils.traversePageContext(view)), spmc, spmd);
        if (StringUtils2.isNotEmpty(spm)) {
            params.put(SPM, spm);
        }
        final Map<String, String> finalParams = params;
        // The listener keeps no outside reference and is never removed, so every attach/detach
        // cycle sends one event. Each attach resets attachedTime.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private static transient IpChange $ipChange;
            long attachedTime;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "71327")) {
                    $ipChange.ipc$dispatch("71327", new Object[]{this, v});
                } else {
                    this.attachedTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (AndroidInstantRuntime.support($ipChange, "71336")) {
                    $ipChange.ipc$dispatch("71336", new Object[]{this, v});
                    return;
                }
                // attachedTime is 0 when no attach was seen, because the view was already attached
                // at registration. This is logged, but the event is still sent, with the duration
                // measured from 0.
                if (this.attachedTime == 0) {
                    LogUtil2.error2("UTTrackerUtil", "Please call registerExpoInPop before view attached");
                }
                long durationMillis = System.currentTimeMillis() - this.attachedTime;
                UTTrackerUtil.trackCustomEvent(eventName, durationMillis, finalParams);
            }
        });
    }

    public static void refreshExpo() {
        if (AndroidInstantRuntime.support($ipChange, "70636")) {
            $ipChange.ipc$dispatch("70636", new Object[0]);
        } else {
            LTracker.refreshExpo();
        }
    }

    public static void refreshExpo(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "70642")) {
            $ipChange.ipc$dispatch("70642", new Object[]{pageName});
        } else {
            LTracker.refreshExpo(pageName);
        }
    }

    public static void refreshExpo(String pageName, String spmPrePage) {
        if (AndroidInstantRuntime.support($ipChange, "70644")) {
            $ipChange.ipc$dispatch("70644", new Object[]{pageName, spmPrePage});
        } else {
            LTracker.refreshExpo(pageName, spmPrePage);
        }
    }

    public static void trackCustomEvent(String eventName) {
        if (AndroidInstantRuntime.support($ipChange, "70747")) {
            $ipChange.ipc$dispatch("70747", new Object[]{eventName});
        } else {
            trackCustomEvent(eventName, new HashMap());
        }
    }

    public static void trackCustomEvent(String eventName, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70749")) {
            $ipChange.ipc$dispatch("70749", new Object[]{eventName, args});
        } else {
            trackCustomEvent(eventName, 0L, args);
        }
    }

    /**
     * With a current page, args (or an empty map when args is null) is copied and given page_id
     * and that page's name. Without one, args goes through as is, even when null. Exceptions go to
     * SpmLogCator.
     */
    public static void trackCustomEvent(String eventName, long durationMillis, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70752")) {
            $ipChange.ipc$dispatch("70752", new Object[]{eventName, Long.valueOf(durationMillis), args});
            return;
        }
        try {
            Map newArgs = args;
            if (sPage != null) {
                if (args == null) {
                    newArgs = new HashMap();
                } else {
                    newArgs = new HashMap(args);
                }
                newArgs.put(PAGE_ID, getPageId());
                newArgs.put("_key_ut_pagename", sPage.getPageName());
            }
            LTracker.trackEvent(eventName, durationMillis, newArgs);
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    /**
     * Same page_id stamping as trackCustomEvent. The page name argument is the current page's name
     * or empty, and the other two string arguments are always empty.
     */
    public static void customAdvance(String name, String spm, Map<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "70402")) {
            $ipChange.ipc$dispatch("70402", new Object[]{name, spm, args});
            return;
        }
        try {
            Map newArgs = args;
            if (sPage != null) {
                if (args == null) {
                    newArgs = new HashMap();
                } else {
                    newArgs = new HashMap(args);
                }
                newArgs.put(PAGE_ID, getPageId());
            }
            LTracker.customAdvance(name, sPage != null ? sPage.getPageName() : "", spm, "", "", newArgs);
        } catch (Exception e) {
            SpmLogCator.handleThrowable(TAG, e);
        }
    }

    // Joins the spm parts with "."; a missing spma or spmb becomes "0".
    private static String getSpm(String spma, String spmb, String spmc, String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "70512")) {
            return (String) $ipChange.ipc$dispatch("70512", new Object[]{spma, spmb, spmc, spmd});
        }
        StringBuilder builder = new StringBuilder();
        if (StringUtils2.isNotEmpty(spma)) {
            builder.append(spma);
        } else {
            builder.append("0");
        }
        if (StringUtils2.isNotEmpty(spmb)) {
            builder.append(".");
            builder.append(spmb);
        } else {
            builder.append(".0");
        }
        // c and d are left out when empty, not filled with 0: ("a1", "b1", "", "d1") gives
        // a1.b1.d1, and (null, null, "c1", null) gives 0.0.c1.
        if (StringUtils2.isNotEmpty(spmc)) {
            builder.append(".");
            builder.append(spmc);
        }
        if (StringUtils2.isNotEmpty(spmd)) {
            builder.append(".");
            builder.append(spmd);
        }
        return builder.toString();
    }

    /**
     * Public form with no page context, so page-derived parts come from sPage.
     */
    public static String getSpm(SpmSource spmSource) {
        return AndroidInstantRuntime.support($ipChange, "70517") ? (String) $ipChange.ipc$dispatch("70517", new Object[]{spmSource}) : getSpm(null, spmSource);
    }

    /**
     * A BaseSpmTrackable's a and b are used as is, even when empty, so the base-class defaults
     * yield 0.0.c.d. Other sources take a and b from the page context or sPage. A null source
     * gives an empty string.
     */
    private static String getSpm(Object pageContext, SpmSource spmSource) {
        if (AndroidInstantRuntime.support($ipChange, "70518")) {
            return (String) $ipChange.ipc$dispatch("70518", new Object[]{pageContext, spmSource});
        }
        if (spmSource == null) {
            return "";
        }
        String spma = null;
        String spmb = null;
        if (spmSource instanceof BaseSpmTrackable) {
            BaseSpmTrackable spmTrackable = (BaseSpmTrackable) spmSource;
            spma = spmTrackable.getSpma();
            spmb = spmTrackable.getSpmb();
        } else {
            spma = getSiteId(sPage, pageContext);
            spmb = getSpmb(pageContext);
        }
        return getSpm(spma, spmb, spmSource.getSpmc(), spmSource.getSpmd());
    }

    /**
     * Logs the value in a TaskCoordinator task and sets the preinstall_file global property at
     * once, without waiting for that task.
     */
    public static void updatePreInstallFile(final String val) {
        if (AndroidInstantRuntime.support($ipChange, "70935")) {
            $ipChange.ipc$dispatch("70935", new Object[]{val});
            return;
        }
        TaskCoordinator.execute(() -> {
            if (AndroidInstantRuntime.support($ipChange, "70596")) {
                $ipChange.ipc$dispatch("70596", new Object[]{val});
            } else {
                LogUtil2.logContent("QUERYCHANNEL", "QUERYCHANNEL", 4, "updatePreInstallFile = " + val);
            }
        });
        Logger.debug("INSTALL_CHANNEL", val);
        LTracker.updateGlobalProperty(PREINSTALL_FILE_KEY, val);
    }

    public static void updateOAID(final String oaid) {
        if (AndroidInstantRuntime.support($ipChange, "70919")) {
            $ipChange.ipc$dispatch("70919", new Object[]{oaid});
        } else {
            LTracker.updateGlobalProperty(OAID, oaid);
        }
    }

    public static void updateJVSCodes(String codes) {
        if (AndroidInstantRuntime.support($ipChange, "70907")) {
            $ipChange.ipc$dispatch("70907", new Object[]{codes});
        } else {
            LTracker.updateGlobalProperty(JVSCODE_KEY, codes);
        }
    }

    public static void updateTaobaoUserId(String id) {
        if (AndroidInstantRuntime.support($ipChange, "70974")) {
            $ipChange.ipc$dispatch("70974", new Object[]{id});
        } else {
            LTracker.updateGlobalProperty(TAOBAO_USER_ID, id);
        }
    }

    /**
     * Keeps sPage but saves its properties and clears its context. Does nothing before any page
     * exists.
     */
    private static void onPageDisappear() {
        if (AndroidInstantRuntime.support($ipChange, "70607")) {
            $ipChange.ipc$dispatch("70607", new Object[0]);
        } else if (sPage != null) {
            savePageProperties();
            sPage.clearContext();
        }
    }

    /**
     * Copies the tracker's properties for sPage's context into sPage, so they outlive
     * clearContext. An empty result leaves earlier saved properties untouched. A null sPage or a
     * tracker failure is caught and logged to Crashlytics.
     */
    private static void savePageProperties() {
        if (AndroidInstantRuntime.support($ipChange, "70664")) {
            $ipChange.ipc$dispatch("70664", new Object[0]);
            return;
        }
        try {
            Map<String, String> properties = LTracker.getPageProperties(sPage.getContext());
            if (CollectionUtils2.isMapNotEmpty(properties)) {
                sPage.setProperties(properties);
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    private static String getPageId() {
        return AndroidInstantRuntime.support($ipChange, "70465") ? (String) $ipChange.ipc$dispatch("70465", new Object[0]) : getPageId(null);
    }

    /**
     * Uses the view's activity id when that activity is a BaseActivity that tracks pages.
     * Otherwise it uses sPage's id, then the front activity's id when it is a BaseActivity, and
     * otherwise returns an empty string.
     */
    private static String getPageId(View view) {
        if (AndroidInstantRuntime.support($ipChange, "70469")) {
            return (String) $ipChange.ipc$dispatch("70469", new Object[]{view});
        }
        if (view != null && (ViewUtils.getActivity(view) instanceof BaseActivity) && ((BaseActivity) ViewUtils.getActivity(view)).isPageTrackEnable()) {
            return ((BaseActivity) ViewUtils.getActivity(view)).getUTPageId();
        }
        if (sPage != null) {
            return sPage.getPageId();
        }
        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
        return currentActivity instanceof BaseActivity ? ((BaseActivity) currentActivity).getUTPageId() : "";
    }

    public static String getPageName() {
        return AndroidInstantRuntime.support($ipChange, "70475") ? (String) $ipChange.ipc$dispatch("70475", new Object[0]) : getPageName(null);
    }

    /**
     * Uses the tracker's name for the view's page context when it is not blank. Otherwise it uses
     * the current page's name, and otherwise returns an empty string.
     */
    private static String getPageName(View view) {
        if (AndroidInstantRuntime.support($ipChange, "70480")) {
            return (String) $ipChange.ipc$dispatch("70480", new Object[]{view});
        }
        if (view != null) {
            String pageName = LTracker.getPageName(ViewUtils.traversePageContext(view));
            if (StringUtils.isNotBlank(pageName)) {
                return pageName;
            }
        }
        return sPage != null ? sPage.getPageName() : "";
    }

    public static void webPageDisappear(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "70976")) {
            $ipChange.ipc$dispatch("70976", new Object[]{context});
            return;
        }
        // Catches any Throwable, so callers such as triggerWebPageDisappear always carry on.
        try {
            LTrackerPageHelper.pageDisAppear(context);
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Drives the UT4Aplus page-show for the activity's web view by hand. It first adds the web
     * view to the container callback's excluded set, then calls Aplus4UT.onPageShow in JS, then
     * replays onActivityResumed only on AutoAddJsInterface callbacks. Any failure is logged with
     * its stack and sent to Crashlytics.
     */
    public static void triggerWebPageAppear(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "70819")) {
            $ipChange.ipc$dispatch("70819", new Object[]{activity});
            return;
        }
        try {
            // Runs before the JS call, so the web view is already in the excluded set when the
            // script runs.
            excludeDefaultUT4AplusLifeCycleCallback(activity);
            JsBridge.nativeToJs(ViewTools.findWebView(activity), "Aplus4UT.onPageShow", (String[]) null);
            List arcbs = ActivityLifecycleCB.getInstance().mArcbs;
            if (CollectionUtils2.isCollectionNotEmpty(arcbs)) {
                for (ActivityLifecycleCB.ActivityResumedCallBack activityResumedCallBack : (List<ActivityLifecycleCB.ActivityResumedCallBack>) arcbs) {
                    if (activityResumedCallBack instanceof AutoAddJsInterface) {
                        activityResumedCallBack.onActivityResumed(activity);
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil2.error2(TAG, "triggerWebPageAppear failed \n " + LogUtil2.stackToString(e));
            Crashlytics.logException(e);
        }
    }

    /**
     * Uses reflection to reach each ContainerLifeCBNotify in the resumed-callback list and add the
     * web view's delegate hash code to its private excludeWebViews set. Repeated calls add nothing
     * new because it is a set. A missing field, a null web view or any other failure stops the
     * loop at that point and is logged.
     */
    public static void excludeDefaultUT4AplusLifeCycleCallback(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "70432")) {
            $ipChange.ipc$dispatch("70432", new Object[]{activity});
            return;
        }
        try {
            List arcbs = ActivityLifecycleCB.getInstance().mArcbs;
            IWebView webView = ViewTools.findWebView(activity);
            if (CollectionUtils2.isCollectionNotEmpty(arcbs)) {
                for (ActivityLifecycleCB.ActivityResumedCallBack activityResumedCallBack : (List<ActivityLifecycleCB.ActivityResumedCallBack>) arcbs) {
                    if (activityResumedCallBack instanceof ContainerLifeCBNotify) {
                        ContainerLifeCBNotify notify = (ContainerLifeCBNotify) activityResumedCallBack;
                        Field excludeWebViewsField = notify.getClass().getDeclaredField("excludeWebViews");
                        excludeWebViewsField.setAccessible(true);
                        Set hashSet = (Set) excludeWebViewsField.get(notify);
                        hashSet.add(webView.getDelegateHashCode());
                        excludeWebViewsField.set(notify, hashSet);
                    }
                }
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    public static void triggerWebPageDisappear(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "70905")) {
            $ipChange.ipc$dispatch("70905", new Object[]{activity});
            return;
        }
        try {
            excludeDefaultUT4AplusLifeCycleCallback(activity);
            JsBridge.nativeToJs(ViewTools.findWebView(activity), "Aplus4UT.onPageHide", (String[]) null);
        } catch (Throwable e) {
            LogUtil2.error2(TAG, "triggerWebPageDisappear failed \n " + LogUtil2.stackToString(e));
            Crashlytics.logException(e);
        }
        // Runs after the try, so the page is disappeared even when the web view lookup or the JS
        // call fails.
        webPageDisappear(activity);
    }

    public static void triggerWebPageDestroy(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "70897")) {
            $ipChange.ipc$dispatch("70897", new Object[]{activity});
            return;
        }
        // Replays onActivityDestroyed on each registered destroy callback for this activity. The
        // first failure stops the loop and is logged.
        try {
            List adcbs = ActivityLifecycleCB.getInstance().mAdcbs;
            if (CollectionUtils2.isCollectionNotEmpty(adcbs)) {
                for (ActivityLifecycleCB.ActivityDestroyCallBack activityDestroyCallBack : (List<ActivityLifecycleCB.ActivityDestroyCallBack>) adcbs) {
                    activityDestroyCallBack.onActivityDestroyed(activity);
                }
            }
        } catch (Throwable e) {
            LogUtil2.error2(TAG, "triggerWebPageDestroy failed \n " + LogUtil2.stackToString(e));
            Crashlytics.logException(e);
        }
    }

    private static String getSiteId(UTPageImpl page) {
        return AndroidInstantRuntime.support($ipChange, "70491") ? (String) $ipChange.ipc$dispatch("70491", new Object[]{page}) : getSiteId(page, null);
    }

    /**
     * The a part is looked up in this order: the first part of the context page's spm when it has
     * at least two parts, then the page's category, then the a2ogi default. Example: a context spm
     * of x1.y1 gives x1, and no context with no category gives a2ogi.
     */
    private static String getSiteId(UTPageImpl page, Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70500")) {
            return (String) $ipChange.ipc$dispatch("70500", new Object[]{page, context});
        }
        if (context != null) {
            String spma = getSpmaBySpmId(LTracker.getPageSpm(context));
            if (StringUtils.isNotBlank(spma)) {
                return spma;
            }
        }
        if (page != null && StringUtils.isNotBlank(page.getCategory())) {
            return page.getCategory();
        }
        return "a2ogi";
    }

    /**
     * The b part is looked up in this order: the second part of the context page's spm, then
     * sPage's spmb, and otherwise an empty string.
     */
    private static String getSpmb(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70526")) {
            return (String) $ipChange.ipc$dispatch("70526", new Object[]{context});
        }
        if (context != null) {
            String spmb = getSpmbBySpmId(LTracker.getPageSpm(context));
            if (StringUtils.isNotBlank(spmb)) {
                return spmb;
            }
        }
        return sPage == null ? "" : sPage.getSpmb();
    }

    /**
     * Needs at least two dot-separated parts: x1.y1.z1 gives x1, while x1 or a blank id gives an
     * empty string.
     */
    private static String getSpmaBySpmId(String spmId) {
        if (AndroidInstantRuntime.support($ipChange, "70521")) {
            return (String) $ipChange.ipc$dispatch("70521", new Object[]{spmId});
        }
        String spma = "";
        if (StringUtils.isNotBlank(spmId)) {
            String[] spms = spmId.split("\\.");
            if (spms.length >= 2) {
                spma = spms[0];
            }
        }
        return spma;
    }

    /**
     * Same two-part rule: x1.y1 gives y1, while a single part or a blank id gives an empty string.
     */
    private static String getSpmbBySpmId(String spmId) {
        if (AndroidInstantRuntime.support($ipChange, "70531")) {
            return (String) $ipChange.ipc$dispatch("70531", new Object[]{spmId});
        }
        String spmb = "";
        if (StringUtils.isNotBlank(spmId)) {
            String[] spms = spmId.split("\\.");
            if (spms.length >= 2) {
                spmb = spms[1];
            }
        }
        return spmb;
    }

    /**
     * Sets _ltracker_app_mode only when elderly mode is on, and never removes the property.
     */
    private static void initElderlyMode() {
        if (AndroidInstantRuntime.support($ipChange, "70556")) {
            $ipChange.ipc$dispatch("70556", new Object[0]);
            return;
        }
        SettingsController ec = BaseApplication.getInstance(SettingsController.class);
        if (ec != null && ec.isElderlyMode()) {
            LTracker.updateGlobalProperty(KEY_APP_MODE, "elderlyMode");
        }
    }

    /**
     * Runs the task inline when the caller is already off the main thread or when
     * trackShouldInWorkThread says no. Otherwise it posts the task to the TrackHandler thread,
     * where it runs after this call returns. A null runnable does nothing, and a null handler
     * falls back to running inline.
     */
    public static void considerTrackThread(View view, Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "70390")) {
            $ipChange.ipc$dispatch("70390", new Object[]{view, runnable});
        } else if (runnable != null) {
            if (Thread.currentThread() != Looper.getMainLooper().getThread() || !trackShouldInWorkThread(view)) {
                runnable.run();
                return;
            }
            Handler handler = getTrackHandler();
            if (handler != null) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Work-thread tracking needs the page render optimize setting to be 1 or 3; any other value
     * returns false before the page check. The page's b part, found from a View by walking up to
     * its page context, must then equal one entry of the comma-separated config list, or the
     * built-in single id when the config is empty. Example: config 111,222 with b 222 gives true;
     * entries are not trimmed, so " 222" would not match.
     */
    public static boolean trackShouldInWorkThread(Object context) {
        String[] idConfigs;
        if (AndroidInstantRuntime.support($ipChange, "70813")) {
            return ((Boolean) $ipChange.ipc$dispatch("70813", new Object[]{context})).booleanValue();
        }
        int type = HomePageApmConfig.getInstance().getPageRenderOptimize();
        AppLogger.logDebugFormat("Base", "UTTrackerUtil", "pageRenderOptimize: %s", new Object[]{Integer.valueOf(type)});
        if (!(1 == type || 3 == type)) {
            return false;
        }
        String currentB = getB(context instanceof View ? ViewUtils.traversePageContext((View) context) : context);
        String bConfig = HomePageApmConfig.getInstance().getTrackInWorkThread();
        if (!TextUtils.isEmpty(bConfig)) {
            idConfigs = bConfig.split(",");
        } else {
            idConfigs = new String[]{"11834692"};
        }
        for (String id : idConfigs) {
            if (TextUtils.equals(currentB, id)) {
                return true;
            }
        }
        return false;
    }

    public static String getB(View view) {
        return AndroidInstantRuntime.support($ipChange, "70448") ? (String) $ipChange.ipc$dispatch("70448", new Object[]{view}) : getB(ViewUtils.traversePageContext(view));
    }

    public static String getPage(View view) {
        return AndroidInstantRuntime.support($ipChange, "70455") ? (String) $ipChange.ipc$dispatch("70455", new Object[]{view}) : getPage(ViewUtils.traversePageContext(view));
    }

    /**
     * The b part is looked up in this order: a PageInfo2 context, then the activity behind a
     * Context when it is a PageInfo2, then getSpmb, then sPage, and otherwise an empty string.
     */
    public static String getB(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70453")) {
            return (String) $ipChange.ipc$dispatch("70453", new Object[]{context});
        }
        if (context instanceof PageInfo2) {
            return ((PageInfo2) context).getSpmb();
        }
        Activity activity = null;
        if (context instanceof Context) {
            activity = ViewUtils.getActivity((Context) context);
        }
        if (activity instanceof PageInfo2) {
            return ((PageInfo2) activity).getSpmb();
        }
        String spmb = getSpmb(context);
        if (!TextUtils.isEmpty(spmb)) {
            return spmb;
        }
        return sPage == null ? "" : sPage.getSpmb();
    }

    /**
     * Page name from a PageInfo2 context or its activity, else the current page's name, else an
     * empty string. Unlike getPageName, no tracker lookup is made.
     */
    public static String getPage(Object context) {
        if (AndroidInstantRuntime.support($ipChange, "70457")) {
            return (String) $ipChange.ipc$dispatch("70457", new Object[]{context});
        }
        if (context instanceof PageInfo2) {
            return ((PageInfo2) context).getPageName();
        }
        Activity activity = null;
        if (context instanceof Context) {
            activity = ViewUtils.getActivity((Context) context);
        }
        if (activity instanceof PageInfo2) {
            return ((PageInfo2) activity).getPageName();
        }
        return sPage == null ? "" : sPage.getPageName();
    }

    /**
     * Double-checked lazy creation: the thread is started once, under the class lock, and is not
     * stopped by anything here. Uncaught exceptions on it go to AppLogger instead of the default
     * handler.
     */
    public static Handler getTrackHandler() {
        if (AndroidInstantRuntime.support($ipChange, "70537")) {
            return (Handler) $ipChange.ipc$dispatch("70537", new Object[0]);
        }
        if (sTrackHandler == null) {
            synchronized (UTTrackerUtil.class) {
                if (sTrackHandler == null) {
                    HandlerThread handlerThread = new HandlerThread("TrackHandler", 5);
                    handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void uncaughtException(@NonNull Thread thread, @NonNull Throwable exp) {
                            if (AndroidInstantRuntime.support($ipChange, "71172")) {
                                $ipChange.ipc$dispatch("71172", new Object[]{this, thread, exp});
                            } else {
                                AppLogger.logErrorThrowable("Base", "UTTrackerUtil", exp);
                            }
                        }
                    });
                    handlerThread.start();
                    // Assigned last, after the looper exists, so no thread sees a handler before
                    // its thread is running.
                    sTrackHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return sTrackHandler;
    }

    @Deprecated
    public static void initApplicationInstance(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "70552")) {
            $ipChange.ipc$dispatch("70552", new Object[]{application});
        }
    }

    /**
     * Process-wide holder that refreshes user, device and address global properties on init,
     * login, logout and address change, and sends location compensation events. lastCityId and
     * lastDistrictId hold the previous address-change values used for the remote-entry flags.
     */
    public static class SessionWrapper {
        private static transient IpChange $ipChange;
        private static SessionWrapper instance;
        protected AccountFacade userService;
        protected AddressService addressService;
        private String lastCityId = null;
        private String lastDistrictId = null;

        private SessionWrapper() {
            // Registering with EventBus is what delivers the LoginEvent and LogoutEvent handlers
            // below.
            EventBusWrapper.getDefault().register(this);
        }

        /**
         * Creates the single instance on first use, which also subscribes it to events.
         */
        public static SessionWrapper getInstance() {
            if (AndroidInstantRuntime.support($ipChange, "71363")) {
                return (SessionWrapper) $ipChange.ipc$dispatch("71363", new Object[0]);
            }
            if (instance == null) {
                instance = new SessionWrapper();
            }
            return instance;
        }

        /**
         * Same as refresh(false), so permissions are updated too.
         */
        public void refresh() {
            if (AndroidInstantRuntime.support($ipChange, "71407")) {
                $ipChange.ipc$dispatch("71407", new Object[]{this});
            } else {
                refreshUserProperties(false);
            }
        }

        public void refresh(boolean skipPermissionCheck) {
            if (AndroidInstantRuntime.support($ipChange, "71417")) {
                $ipChange.ipc$dispatch("71417", new Object[]{this, Boolean.valueOf(skipPermissionCheck)});
            } else {
                refreshUserProperties(skipPermissionCheck);
            }
        }

        /**
         * After refreshing globals, sends a UEF account login event that carries user_id when the
         * account service has one.
         */
        public void onEvent(LoginEvent loginEvent) {
            if (AndroidInstantRuntime.support($ipChange, "71374")) {
                $ipChange.ipc$dispatch("71374", new Object[]{this, loginEvent});
                return;
            }
            refreshUserProperties(false);
            Map<String, String> arg = new HashMap<>();
            this.userService = BaseApplication.getInstance(AccountFacade.class);
            AccountFacade accountFacade = this.userService;
            if (accountFacade != null && StringUtils.isNotBlank(accountFacade.getUserId())) {
                arg.put("user_id", this.userService.getUserId());
            }
            arg.put("_uef_id", "900387");
            UEF.sendEvent("account", "login", arg);
        }

        public void onEvent(LogoutEvent logoutEvent) {
            if (AndroidInstantRuntime.support($ipChange, "71382")) {
                $ipChange.ipc$dispatch("71382", new Object[]{this, logoutEvent});
                return;
            }
            // Refreshing after logout removes user_id and the havana id once the account service
            // reports them blank. The UEF logout event carries no user id.
            refreshUserProperties(false);
            Map<String, String> arg = new HashMap<>();
            arg.put("_uef_id", "900379");
            UEF.sendEvent("account", "logout", arg);
        }

        /**
         * Rewrites every global property this wrapper owns from the current services. Blank values
         * remove user_id and alsc_havana_id, so stale ones are not left behind.
         */
        private void refreshUserProperties(boolean skipPermissionCheck) {
            if (AndroidInstantRuntime.support($ipChange, "71425")) {
                $ipChange.ipc$dispatch("71425", new Object[]{this, Boolean.valueOf(skipPermissionCheck)});
                return;
            }
            AltriaXTrace.beginSection("AddressService");
            // The address service is looked up and given a change listener only while the field is
            // null, so the listener is added once. If the lookup returns null, it is tried again
            // on the next refresh.
            if (this.addressService == null) {
                this.addressService = BaseApplication.getInstance(AddressService.class);
                AddressService addressService = this.addressService;
                if (addressService != null) {
                    addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onAddressChange(AddressSuggestion suggestion) {
                            if (AndroidInstantRuntime.support($ipChange, "71241")) {
                                $ipChange.ipc$dispatch("71241", new Object[]{this, suggestion});
                            } else {
                                // Any address change re-runs the full refresh, including
                                // permissions.
                                SessionWrapper.this.refreshUserProperties(false);
                            }
                        }
                    });
                }
            }
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("UserService");
            this.userService = BaseApplication.getInstance(AccountFacade.class);
            AccountFacade accountFacade = this.userService;
            if (accountFacade != null) {
                if (StringUtils.isNotBlank(accountFacade.getUserId())) {
                    LTracker.updateGlobalProperty("user_id", this.userService.getUserId());
                } else {
                    LTracker.removeGlobalProperty("user_id");
                }
                String havanaId = this.userService.getHavanaId();
                // A hidden havana id counts as blank, so the property is removed.
                if (this.userService.isHavanaIdHidden()) {
                    havanaId = "";
                }
                if (StringUtils.isNotBlank(havanaId)) {
                    LTracker.updateGlobalProperty("alsc_havana_id", havanaId);
                } else {
                    LTracker.removeGlobalProperty("alsc_havana_id");
                }
            }
            AltriaXTrace.endSection();
            Context currentApplication = me.ele.foundation.Application.getApplicationContext();
            AltriaXTrace.beginSection("getAppUUID");
            LTracker.updateGlobalProperty("eleme_device_id", Device.getAppUUID());
            AltriaXTrace.endSection();
            AddressService addressService2 = this.addressService;
            if (addressService2 != null) {
                AltriaXTrace.beginSection("getCityId");
                LTracker.updateGlobalProperty("city_id", addressService2.getCityId());
                AltriaXTrace.endSection();
                AltriaXTrace.beginSection("getDistrictId");
                LTracker.updateGlobalProperty("district_id", addressService2.getDistrictId());
                AltriaXTrace.endSection();
                LTracker.updateGlobalProperty("alsc_cityid", addressService2.getAlscCityId());
                LTracker.updateGlobalProperty("_ltracker_address_type", String.valueOf(addressService2.getAddressType().value));
                // Either remote config flag set to "1" stops the matching AOI/POI or geohash
                // upload; the default "0" keeps it. Stopping does not remove values set earlier.
                if (!"1".equals(EConfig.instance().getPersistConfig("LTracker2", "downgrade_poi_aoi_upload", "0"))) {
                    LTracker.updateGlobalProperty("_ltracker_aoi_ids", LTrackerUtils.urlEncode(addressService2.getAoiIds()));
                    LTracker.updateGlobalProperty("_ltracker_poi_id", addressService2.getPoiId());
                }
                if (!"1".equals(EConfig.instance().getPersistConfig("LTracker2", "downgrade_ltt_lgt_ghsh_upload", "0"))) {
                    LTracker.updateGlobalProperty("_ltt_lgt_ghsh", addressService2.getGeohash());
                }
            }
            AltriaXTrace.beginSection("getUnreliableDeviceId");
            LTracker.updateGlobalProperty("hardware_id", Device.getUnreliableDeviceId());
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("getAndroidId");
            LTracker.updateGlobalProperty("android_id", DeviceInfo2.getAndroidId(currentApplication));
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("getUToken");
            LTracker.updateGlobalProperty("utoken", DeviceInfo2.getUmidToken(currentApplication));
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("getOAID");
            LTracker.updateGlobalProperty(UTTrackerUtil.OAID, DeviceInfo2.getOaid(currentApplication));
            LTracker.updateGlobalProperty("voice_over_running", AccessibilityUtils2.checkAccessibilityEnabled(currentApplication) ? "1" : "0");
            AltriaXTrace.endSection();
            // Permission updates are skipped only when the caller passes true, as init does.
            if (!skipPermissionCheck) {
                UTTrackerUtil.updatePermissions(currentApplication);
            }
        }

        /**
         * Adds an address listener that sends the address-changed compensation, and an application
         * callback that sends the foreground compensation in a TaskCoordinator task. The other
         * application callbacks do nothing.
         */
        private void registerLocationCallbacks() {
            if (AndroidInstantRuntime.support($ipChange, "71370")) {
                $ipChange.ipc$dispatch("71370", new Object[]{this});
                return;
            }
            if (this.addressService == null) {
                this.addressService = BaseApplication.getInstance(AddressService.class);
            }
            AddressService addressService = this.addressService;
            if (addressService != null) {
                addressService.addAddressChangeListener(this, new AddressService.AddressChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAddressChange(AddressSuggestion suggestion) {
                        if (AndroidInstantRuntime.support($ipChange, "71255")) {
                            $ipChange.ipc$dispatch("71255", new Object[]{this, suggestion});
                        } else {
                            SessionWrapper.this.trackLocationCompensate("address_did_changed_compensate_geohash");
                        }
                    }
                });
            }
            BaseApplication.registerApplicationLifecycleCallbacks(new BaseApplication.ApplicationLifecycleCallbacks() {
                private static transient IpChange $ipChange;

                @Override
                public void onApplicationBroughtToBackground(Activity activity) {
                    if (AndroidInstantRuntime.support($ipChange, "71189")) {
                        $ipChange.ipc$dispatch("71189", new Object[]{this, activity});
                    }
                }

                @Override
                public void onApplicationBroughtToForeground(Activity activity, long inForegroundTime) {
                    if (AndroidInstantRuntime.support($ipChange, "71198")) {
                        $ipChange.ipc$dispatch("71198", new Object[]{this, activity, Long.valueOf(inForegroundTime)});
                    } else {
                        TaskCoordinator.execute(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "71221")) {
                                    $ipChange.ipc$dispatch("71221", new Object[]{this});
                                } else {
                                    SessionWrapper.this.trackLocationCompensate("application_did_become_active_compensate_geohash");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
                    if (AndroidInstantRuntime.support($ipChange, "71202")) {
                        $ipChange.ipc$dispatch("71202", new Object[]{this, activity, savedInstanceState});
                    }
                }

                @Override
                public void onApplicationExit() {
                    if (AndroidInstantRuntime.support($ipChange, "71208")) {
                        $ipChange.ipc$dispatch("71208", new Object[]{this});
                    }
                }
            });
        }

        /**
         * Sends a location snapshot as a UT custom hit under the current page name. For address
         * changes it also sends a UEF event with city and district change flags. Everything is
         * inside a catch-all: without an address service it returns early, and a null sPage or any
         * service failure ends it with nothing further sent.
         */
        private void trackLocationCompensate(String trackType) {
            if (AndroidInstantRuntime.support($ipChange, "71387")) {
                $ipChange.ipc$dispatch("71387", new Object[]{this, trackType});
                return;
            }
            try {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                if (addressService == null) {
                    return;
                }
                Map<String, String> args = new HashMap<>();
                args.put("geohash", addressService.getGeohash());
                // getLocation is read as latitude at index 0 and longitude at index 1. User
                // location is added only when it has both values.
                args.put("latitude", String.valueOf(addressService.getLocation()[0]));
                args.put("longitude", String.valueOf(addressService.getLocation()[1]));
                args.put("poi_id", addressService.getPoiId());
                args.put("poi_name", addressService.getPoiName());
                args.put("alsc_cityid", addressService.getAlscCityId());
                args.put("now_city_id", addressService.getCityId());
                args.put("now_district_id", addressService.getDistrictId());
                double[] userLocation = addressService.getUserLocation();
                if (userLocation != null && userLocation.length > 1) {
                    args.put("user_latitude", String.valueOf(userLocation[0]));
                    args.put("user_longitude", String.valueOf(userLocation[1]));
                }
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(UTTrackerUtil.sPage.getPageName(), 2902, trackType, "", "", args);
                UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                // Keys added from here on go into args after the UT hit was built and sent, so
                // they travel in the UEF event.
                if (UTTrackerUtil.TRACK_LOCATION_WHEN_CHANGED.equals(trackType)) {
                    args.put("_uef_id", "900395");
                    boolean enableRemoteEnterTrigger = JarvisAB.get().enableRemoteEnterAppTrigger();
                    String cityId = addressService.getCityId();
                    String districtId = addressService.getDistrictId();
                    // The flags need the remote-entry switch on and a previous city, so the first
                    // change only records a baseline. Example: last city C1 and now C2 sets
                    // is_city_change and is_remote_enter_app. The same city with district D1 now
                    // D2 sets only is_remote_enter_app.
                    if (enableRemoteEnterTrigger && this.lastCityId != null) {
                        args.put("last_city_id", this.lastCityId);
                        if (!this.lastCityId.equals(cityId)) {
                            args.put("is_city_change", "1");
                            args.put("spm", "a2ogi.11834692.cx238340.dx363476");
                        }
                        if (!this.lastCityId.equals(cityId) || (this.lastDistrictId != null && !this.lastDistrictId.equals(districtId))) {
                            args.put("is_remote_enter_app", "1");
                            args.put("spm", "a2ogi.11834692.cx238340.dx363476");
                        }
                    }
                    // Updated on every address change, even with the switch off, so the next
                    // comparison is made against this change.
                    this.lastCityId = cityId;
                    this.lastDistrictId = districtId;
                    UEF.sendEvent("lbs", "addressChange", args);
                }
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Default a and b are empty. The click and exposure paths treat empty as "derive from the
     * page", while getSpm(SpmSource) uses the values as is and writes 0.
     */
    public static abstract class BaseSpmTrackable implements SpmTrackable {
        private static transient IpChange $ipChange;

        public String getSpma() {
            return AndroidInstantRuntime.support($ipChange, "70341") ? (String) $ipChange.ipc$dispatch("70341", new Object[]{this}) : "";
        }

        public String getSpmb() {
            return AndroidInstantRuntime.support($ipChange, "70350") ? (String) $ipChange.ipc$dispatch("70350", new Object[]{this}) : "";
        }
    }

    /**
     * Page type values for the page-type params key. isNativePage accepts only MIST and NATIVE.
     */
    public static class BridgeType {
        public static final String WEEX = "weex";
        public static final String WINDVANE = "windvane";
        public static final String PHA = "pha";
        public static final String MINIAPP = "miniapp";
        public static final String MIST = "mist";
        public static final String NATIVE = "native";
    }

    /**
     * Supplies the c and d parts. A null or empty part is left out of the joined spm instead of
     * being filled with 0.
     */
    public interface SpmSource {
        String getSpmc();

        String getSpmd();
    }

    /**
     * The name most callers give SpmSource: the c and d parts of an spm.
     */
    public interface SpmProvider extends SpmSource {
    }

    /**
     * Marker subtype with no members of its own, like ClickTrackParams below. It is accepted
     * wherever an SpmSource is.
     */
    public interface ShortSpmProvider extends SpmProvider {
    }

    public interface ClickTrackParams extends SpmProvider {
    }

    /**
     * An spm source that also names its a and b parts; BaseSpmTrackable is its usual form.
     */
    public interface SpmTrackable extends SpmProvider {
        String getSpma();

        String getSpmb();
    }

    /**
     * Names callers give BaseSpmTrackable.
     */
    public static abstract class SpmAbProvider extends BaseSpmTrackable {
    }

    public static abstract class SpmAware extends BaseSpmTrackable {
    }

    public static abstract class FullSpmProvider extends BaseSpmTrackable {
    }

    public static abstract class ExposeTrackParams extends BaseSpmTrackable {
    }
}
