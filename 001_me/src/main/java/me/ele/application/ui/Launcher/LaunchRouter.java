/*
 * Decides at app start whether to show a splash screen or go straight to the homepage, and builds
 * a LauncherFlow for the chosen path. The public launch entry points reduce an Intent to two
 * things: its data Uri, and a flag saying whether the launcher icon component or
 * SchemeRouteActivity started it. routeLaunchWithUrl then picks splash or homepage from the
 * ad-skip check, fast mode, the splash limit and the splash switches. Both paths may add a step
 * that opens the incoming URL marked as coming from outside the app, and both report the outcome
 * through LaunchCallback. Separately, the class hands out preload ids and bundles, and records
 * when the homepage draws so a pending splash ad can be shown at once.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.launcher.real.time.data.publish.LaunchDataRecord;
import me.ele.application.VersionManager;
import me.ele.application.ads.HomeAdsSkipChecker;
import me.ele.application.biz.model.SplashAd;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.application.ui.splash.SplashAdCallback;
import me.ele.application.ui.splash.SplashAdLoader;
import me.ele.application.ui.splash.SplashContract;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.application.ui.splash.SplashTarget;
import me.ele.application.ui.splash.limit.SplashLimitDecider;
import me.ele.application.ui.splash.util.SplashStatistics;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.application.ui.splash.util.SplashTracker;
import me.ele.base.BaseApplication;
import me.ele.base.LauncherFlow;
import me.ele.base.StickyBus;
import me.ele.base.config.Settings2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.event.SchemeHelper;
import me.ele.epreloaderx.EPreLoader;
import me.ele.log.LogFacade;
import me.ele.router.Request2;
import me.ele.router.Router;
import me.ele.service.cart.controller.PageController;
import me.ele.service.cart.controller.PreloadState;

/**
 * Injected as one shared instance; homepageDrawn is read and written only under the instance lock
 * through its two synchronized accessors.
 */
@Singleton
public class LaunchRouter {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's key, each method here
     * forwards its arguments to ipc$dispatch and returns that result instead of running its own
     * body.
     */
    private static transient IpChange $ipChange;
    /**
     * Logging tag used by LaunchRouter.
     */
    public static final String TAG = "Launcher";
    public static final String FROM_ALSC_EXSRC_KEY = "from_alsc_exsrc";
    /**
     * Key passed with true to the Request2 builder for the outside-URL step, in both
     * startSplashActivity and openHomepage.
     */
    public static final String FROM_APP_OUTSIDE = "from_app_outside";
    /**
     * Extra key for the elapsedRealtime timestamp that buildPreloadBundle stores and
     * clearPreloadExtras removes.
     */
    public static final String PRE_LOADER_TIME = "pre_loader_time";


    public static final String EXTERNAL_LINK_HOME = "external_link_home";
    /**
     * compareAndSet flips this once per process, so PageController.stop runs on the first
     * getPreloadId call only, even with concurrent callers.
     */
    private static final AtomicBoolean preLoadStarted = new AtomicBoolean(false);
    private static String pendingUrl = null;

    /**
     * Receives true when the splash path started the flow, and false when the homepage path did.
     */
    public interface LaunchCallback {
        void onFinished(boolean isSplashShowed);
    }

    private boolean homepageDrawn = false;

    /**
     * Whether the homepage has been drawn.
     */
    public synchronized boolean isHomepageDrawn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36207")) {
            return ((Boolean) ipChange.ipc$dispatch("36207", new Object[]{this})).booleanValue();
        }
        return homepageDrawn;
    }

    /**
     * Records whether the homepage has been drawn; while a splash control request is pending,
     * jumps to the next splash ad first.
     */
    public synchronized void markHomepageDrawn(boolean homepageDrawn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36274")) {
            ipChange.ipc$dispatch("36274", new Object[]{this, Boolean.valueOf(homepageDrawn)});
            return;
        }
        AltriaXTrace.beginSection("HomepageFragment#startDraw");
        // While the splash contract is still switching, drawing does not wait for it: the next ad
        // is looked up in the cached list and, if one is found, shown immediately.
        if (SplashContractManager.getInstance().isSwitchingContract()) {
            SplashAd ad = SplashContractManager.getInstance().findNextLaunchAd(SplashAdLoader.loadCachedAds());
            AltriaXLaunchTime.v("splash control requesting,can't wait jump to splash immediately: " + (ad == null));
            if (ad != null) {
                SplashContractManager.getInstance().jumpToSplash(ad);
            }
        } else {
            AltriaXLaunchTime.v("HomepageFragment#startDraw no control request");
        }
        // Stored after any splash jump, so the flag is updated whether or not an ad was found.
        this.homepageDrawn = homepageDrawn;
        AltriaXTrace.endSection();
    }

    private void routeLaunch(final Activity activity, boolean isLauncher, final Uri data, final LaunchCallback launchCallback, final boolean skipSplash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36210")) {
            ipChange.ipc$dispatch("36210", new Object[]{this, activity, Boolean.valueOf(isLauncher), data, launchCallback, Boolean.valueOf(skipSplash)});
            return;
        }
        // A null Uri becomes an empty URL, which shouldShowOutsideLink treats as having no outside
        // link.
        routeLaunchWithUrl(activity, isLauncher, data, data == null ? "" : data.toString(), launchCallback, skipSplash);
    }

    /**
     * Opens the homepage directly for skipped ads, fast-mode links or when the splash is skipped;
     * otherwise checks the splash limit and shows the splash when an ad is available, else the homepage.
     *
     * @param skipSplash open the homepage without a splash
     */
    private void routeLaunchWithUrl(final Activity activity, boolean isLauncher, final Uri data, final String url, final LaunchCallback launchCallback, boolean skipSplash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36221")) {
            ipChange.ipc$dispatch("36221", new Object[]{this, activity, Boolean.valueOf(isLauncher), data, url, launchCallback, Boolean.valueOf(skipSplash)});
            return;
        }
        // One flow per launch; startSplashActivity or openHomepage fills and starts it, and the
        // anonymous callback below captures it so a deferred choice adds to the same flow.
        final LauncherFlow.Flow flow = LauncherFlow.newEmptyFlow();
        final SplashAdLoader splashAdLoader = BaseApplication.getInstance(SplashAdLoader.class);
        SplashStatistics.recordAllSplashDisplay();
        // State is recorded before any routing decision, so the record reflects the switches as
        // they stood at launch.
        reportSplashState();

        boolean skipHomeAds = HomeAdsSkipChecker.shouldSkipAds(data);
        String fastMode = SchemeHelper.getFastMode(data);
        // The splash is tried only when ads are not skipped, fast mode is neither "1" nor "2", and
        // the caller did not ask to skip; for example, fastMode "2" falls to the else branch and
        // opens the homepage.
        if (!skipHomeAds && !"1".equals(fastMode) && !"2".equals(fastMode) && !skipSplash) {
            SplashSwitcher.registerListeners();

            // A limited launch opens the homepage before SplashTracker.reportLaunch, so limited
            // launches are not reported as launches.
            if (SplashLimitDecider.getInstance().shouldLimit()) {
                openHomepage(flow, activity, isLauncher, url, splashAdLoader, launchCallback);
                return;
            }

            SplashTracker.reportLaunch();
            // Three strategies in priority order: the new contract shows the splash if any ad
            // exists; contract V2 shows it unless both the control result and the response are
            // empty; otherwise the loader decides.
            if (SplashSwitcher.isSwitchNewContract()) {
                if (SplashContractManager.getInstance().hasAnyAd()) {
                    AltriaXLaunchTime.v("start to Splash!!!");
                    startSplashActivity(flow, activity, isLauncher, url, launchCallback);
                } else {
                    openHomepage(flow, activity, isLauncher, url, splashAdLoader, launchCallback);
                }
            } else if (SplashSwitcher.isContractV2()) {
                // Both conditions must hold to skip; if a control result exists or the response is
                // not empty, the splash starts.
                if (SplashContractManager.getInstance().isNoControlResult() && SplashSwitcher.isResponseEmpty()) {
                    SplashTracker.reportCheckResponse();
                    openHomepage(flow, activity, isLauncher, url, splashAdLoader, launchCallback);
                } else {
                    AltriaXLaunchTime.v("start to Splash!!!");
                    startSplashActivity(flow, activity, isLauncher, url, launchCallback);
                }
            } else {
                // The choice and the launch callback are left to whichever of onAdLoaded or onNoAd
                // the loader calls.
                splashAdLoader.showFirstSplash(new SplashAdCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onAdLoaded(SplashAd splashAd) {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "36018")) {
                            ipChange2.ipc$dispatch("36018", new Object[]{this, splashAd});
                            return;
                        }
                        // Real-time data is enabled only on this loader path, just before the
                        // splash starts.
                        RealTimeDataManager.getInstance().setEnabled(true);
                        AltriaXLaunchTime.v("start to Splash!!!!");
                        LaunchRouter.this.startSplashActivity(flow, activity, isLauncher, url, launchCallback);
                    }

                    @Override
                    public void onNoAd() {
                        IpChange ipChange2 = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange2, "36024")) {
                            ipChange2.ipc$dispatch("36024", new Object[]{this});
                            return;
                        }
                        // The loader itself is passed as the navigator callback, so openHomepage
                        // ends by calling its requestSplash.
                        LaunchRouter.this.openHomepage(flow, activity, isLauncher, url, splashAdLoader, launchCallback);
                    }
                });
            }
        } else {
            // Every bypass is tracked with the label "FastMode Skip", including skipHomeAds and
            // skipSplash, with the fast mode value attached.
            SplashTracker.reportLimitResult(null, null, "FastMode Skip", fastMode);
            openHomepage(flow, activity, isLauncher, url, splashAdLoader, launchCallback);
        }
    }

    /**
     * Adds four "1"/"0" flags for the contract V2 switch, splash enablement, limit and running
     * control to the current launch record; nothing is written when there is no current record.
     */
    private void reportSplashState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36176")) {
            ipChange.ipc$dispatch("36176", new Object[]{this});
            return;
        }
        LaunchDataRecord dataRecord = LaunchDataRecord.current();
        if (dataRecord != null) {
            dataRecord.addProperty("contractV2", SplashSwitcher.isContractV2() ? "1" : "0");
            dataRecord.addProperty("splash_phenix", SplashSwitcher.isSplashEnabled() ? "1" : "0");
            dataRecord.addProperty("splash_limit", SplashLimitDecider.getInstance().shouldLimit() ? "1" : "0");
            dataRecord.addProperty("splash_request_contract", SplashContractManager.getInstance().isControlRunning() ? "1" : "0");
        }
    }

    private void startSplashActivity(LauncherFlow.Flow flow, Activity activity, boolean isLauncher, String url, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36296")) {
            ipChange.ipc$dispatch("36296", new Object[]{this, flow, activity, Boolean.valueOf(isLauncher), url, launchCallback});
            return;
        }
        // The splash is the first step; an outside-link step is queued behind it with the FINISH
        // trigger, whereas openHomepage queues the same step with CREATE.
        flow.addStep(SplashActivity.class, LauncherFlow.Trigger2.CREATE);
        if (shouldShowOutsideLink(activity, isLauncher, url)) {
            flow.addStep(Request2.builder(activity, url).getBoolean(FROM_APP_OUTSIDE, true).toBuilder(), LauncherFlow.Trigger2.FINISH);
        }
        // Posted as sticky before the flow starts, so subscribers that register after the post
        // still receive this SplashTarget with code 1.
        StickyBus.getDefault().postSticky(new SplashTarget(1, null));
        flow.start(activity);
        // Called only after flow.start returns, with true because the splash path was taken.
        if (launchCallback != null) {
            launchCallback.onFinished(true);
        }
    }

    private void openHomepage(LauncherFlow.Flow flow, Activity activity, boolean isLauncher, String url, SplashContract.NavigatorCallback navigatorCallback, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36251")) {
            ipChange.ipc$dispatch("36251", new Object[]{this, flow, activity, Boolean.valueOf(isLauncher), url, navigatorCallback, launchCallback});
            return;
        }
        // With no outside link, nothing is added here and the flow starts with whatever steps it
        // already holds.
        if (shouldShowOutsideLink(activity, isLauncher, url)) {
            flow.addStep(Request2.builder(activity, url).getBoolean(FROM_APP_OUTSIDE, true).toBuilder(), LauncherFlow.Trigger2.CREATE);
        }
        flow.start(activity);
        if (launchCallback != null) {
            launchCallback.onFinished(false);
        }
        // Called after the flow has started and the launch callback has run; the argument must be
        // non-null, and routeLaunchWithUrl always passes the SplashAdLoader.
        navigatorCallback.requestSplash();
    }

    /**
     * An empty URL gives false; a start that is not from the launcher or SchemeRouteActivity
     * accepts any non-empty URL; otherwise Router must report the URL as a route-annotated target.
     */
    private static boolean shouldShowOutsideLink(Context context, boolean isLauncher, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36282")) {
            return ((Boolean) ipChange.ipc$dispatch("36282", new Object[]{context, Boolean.valueOf(isLauncher), url})).booleanValue();
        } else if (StringUtils2.isEmpty(url)) {
            return false;
        } else {
            if (!isLauncher) {
                return true;
            }
            return Router.isRouteAnnotated(context, url);
        }
    }

    public void launch(Activity activity, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36246")) {
            ipChange.ipc$dispatch("36246", new Object[]{this, activity, intent});
            return;
        }
        // Shortcut with no callback; it still reaches routeLaunch with skipSplash false.
        launchWithCallback(activity, intent, null);
    }

    public void launchWithCallback(Activity activity, Intent intent, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36232")) {
            ipChange.ipc$dispatch("36232", new Object[]{this, activity, intent, launchCallback});
            return;
        }
        // forceLaunch is false here, so the splash rules in routeLaunchWithUrl apply.
        launchFromIntent(activity, intent, launchCallback, false);
    }

    public void launchFromIntent(Activity activity, Intent intent, LaunchCallback launchCallback, boolean forceLaunch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36236")) {
            ipChange.ipc$dispatch("36236", new Object[]{this, activity, intent, launchCallback, Boolean.valueOf(forceLaunch)});
            return;
        }
        // forceLaunch is passed through as skipSplash, so true sends the launch straight to the
        // homepage.
        routeLaunch(activity, isLauncherComponent(activity.getPackageName(), intent.getComponent()), intent.getData(), launchCallback, forceLaunch);
    }

    /**
     * Applies the same rule as shouldShowOutsideLink for callers outside this class; a null intent
     * gives false, and an intent without data is checked with an empty URL, which also gives
     * false.
     */
    public static boolean isExternalLaunch(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36201")) {
            return ((Boolean) ipChange.ipc$dispatch("36201", new Object[]{context, intent})).booleanValue();
        } else if (intent == null) {
            return false;
        } else {
            Uri data = intent.getData();
            return shouldShowOutsideLink(context, isLauncherComponent(context.getPackageName(), intent.getComponent()), data != null ? data.toString() : "");
        }
    }

    /**
     * Returns -1 unless preloading is enabled. If it is, a positive PreloadState.preloadId is
     * reused; only when there is none and shouldPreload is true does a new preload start. For
     * example, preloadId 0 with shouldPreload false stays -1.
     */
    private int getPreloadId(boolean shouldPreload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36193")) {
            return ((Integer) ipChange.ipc$dispatch("36193", new Object[]{this, Boolean.valueOf(shouldPreload)})).intValue();
        }
        int preloadId = -1;
        // The first call in the process stops the PageController before any id is chosen.
        if (preLoadStarted.compareAndSet(false, true)) {
            BaseApplication.getInstance(PageController.class).stop();
        }
        if (Settings2.instance.isPreloadEnabled()) {
            if (PreloadState.preloadId > 0) {
                preloadId = PreloadState.preloadId;
            }
            if (shouldPreload && preloadId < 0) {
                preloadId = EPreLoader.preLoad("9999");
            }
        }
        return preloadId;
    }

    public Bundle buildPreloadBundle(Intent intent, boolean shouldPreload) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36186")) {
            return (Bundle) ipChange.ipc$dispatch("36186", new Object[]{this, intent, Boolean.valueOf(shouldPreload)});
        }
        // The bundle carries the preload id, the elapsedRealtime at build time, and the data URI
        // as text, which is empty when the intent has no data.
        Uri outSideUrl = intent.getData();
        Bundle bundle = new Bundle();
        int preloadId = getPreloadId(shouldPreload);
        bundle.putInt("preLoaderId", preloadId);
        // elapsedRealtime keeps counting through deep sleep and never jumps back, so a receiver
        // can subtract it from a later reading to get the elapsed time since the build.
        bundle.putLong(PRE_LOADER_TIME, SystemClock.elapsedRealtime());
        bundle.putCharSequence("OUT_SIDE_URL", outSideUrl == null ? "" : outSideUrl.toString());
        return bundle;
    }

    /**
     * Removes the id and time extras but leaves OUT_SIDE_URL in place; a null intent is ignored.
     */
    public void clearPreloadExtras(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36267")) {
            ipChange.ipc$dispatch("36267", new Object[]{this, intent});
        } else if (intent != null) {
            intent.removeExtra("preLoaderId");
            intent.removeExtra(PRE_LOADER_TIME);
        }
    }

    public void injectLauncher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36313")) {
            ipChange.ipc$dispatch("36313", new Object[]{this});
            return;
        }
        // Version checking must not break launch: a missing VersionManager is only logged, and any
        // exception is reported instead of thrown.
        try {
            VersionManager versionManager = VersionManager.getInstance();
            if (versionManager != null) {
                versionManager.checkVersion();
            } else {
                LogFacade.log(TAG, "LauncherInject", 6, "Launcher inject fail");
            }
        } catch (Exception e) {
            LogFacade.reportException(TAG, "LauncherInject", "Launcher inject exception", e);
        }
    }

    /**
     * 判断该启动是否使用了桌面图标的 Component（包名.Launcher）或 SchemeRouteActivity 启动
     *
     * @param packageName 应用包名信息
     * @param component   当前加载链接的Activity信息
     * @return 是否使用图标启动的判定
     */
    private static boolean isLauncherComponent(String packageName, ComponentName component) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36203")) {
            return ((Boolean) ipChange.ipc$dispatch("36203", new Object[]{packageName, component})).booleanValue();
        } else if (component.equals(new ComponentName(packageName, String.format("%s.Launcher", packageName)))) {
            return true;
        } else {
            return component.equals(new ComponentName(packageName, SchemeRouteActivity.class.getName()));
        }
    }
}
