/*
 * Decides whether a launch shows a splash ad before it routes to its target, then builds and
 * starts a LauncherFlow. The public launch methods pass the intent's data URI, and whether the
 * intent hit a launcher component, into handleLaunch. handleLaunch checks skip conditions in
 * order: ad skip, fast mode, caller request, location permission or service, low-end device, and a
 * daily display cap. Each early exit goes through routeAfterSplash; otherwise the splash model is
 * queried asynchronously and ends in routeToSplashFinish or routeAfterSplash. The class also
 * builds and clears home preload extras and triggers a version check.
 */
package me.ele.application.ui.Launcher;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import javax.inject.Singleton;

import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.application.VersionManager;
import me.ele.application.ads.AdsSkipChecker;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.application.ui.splash.SplashContract;
import me.ele.application.ui.splash.SplashController;
import me.ele.application.ui.splash.SplashCounter;
import me.ele.application.ui.splash.SplashListener;
import me.ele.application.ui.splash.SplashLog;
import me.ele.application.ui.splash.SplashManager;
import me.ele.application.ui.splash.SplashMonitor;
import me.ele.application.ui.splash.SplashTracker;
import me.ele.application.ui.splash.limit.LowDeviceLimiter;
import me.ele.base.LauncherFlow;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.event.SchemeUtils;
import me.ele.epreloaderx.EPreLoader;
import me.ele.log.LogFacade;
import me.ele.router.Router;
import me.ele.router.UriRequest;
import me.ele.service.page.MistConfig;
import me.ele.service.share2.AdInfo;
import me.ele.warlock.walle.biz.GlobalTrigger;

/**
* Execute launch steps by {@link LauncherFlow} according to default launch rules.
*/
@Singleton
public class LaunchDispatcher {

    public static final String TAG = "Launcher";
    public static final String KEY_FROM_ALSC_EXSRC = "from_alsc_exsrc";
    public static final String KEY_FROM_APP_OUTSIDE = "from_app_outside";
    public static final String KEY_PRE_LOADER_TIME = "pre_loader_time";
    public static final String KEY_EXTERNAL_LINK_HOME = "external_link_home";

    private static String lastUrl = null;

    /**
     * Receives true when the splash step was started and false when the launch went straight to
     * its target.
     */
    public interface SplashResultCallback {
        void onSplashResult(boolean showSplash);
    }

    private void dispatchLaunch(Activity context, boolean isLaunchFlow, Uri uri, SplashResultCallback splashResultCallback, boolean skipSplash) {
        // A null URI becomes an empty string, which makes shouldOpenExternal return false, so no
        // external step is added.
        String url = uri == null ? "" : uri.toString();
        handleLaunch(context, isLaunchFlow, uri, url, splashResultCallback, skipSplash);
    }

    private void handleLaunch(Activity context, boolean isLaunchFlow, Uri uri, String url, SplashResultCallback splashResultCallback, boolean skipSplash) {
        // Each launch gets a new flow and splash model, and every branch below and the async
        // listener share these same instances.
        final LauncherFlow.FlowBuilder flow = LauncherFlow.newFlow();
        final SplashContract.SplashModel splashModel = new SplashController();

        SplashCounter.recordAllDisplay();

        boolean skipAds = AdsSkipChecker.shouldSkipAds(uri);
        String fastMode = SchemeUtils.getFastModeFromUri(uri);
        GlobalTrigger.get().setFastMode(fastMode);

        // Fast mode values "1" and "2" skip the splash, as the ads check and skipSplash do. Any
        // other value, including null, falls through.
        if (skipAds || ("1".equals(fastMode) || "2".equals(fastMode)) || skipSplash) { // 需要跳过开屏
            SplashLog.logInfo("是否展示开屏", "外联快捷模式跳过开屏");
            routeAfterSplash(flow, context, isLaunchFlow, url, splashModel, splashResultCallback);
            return;
        }

        if (!PermissionUtils2.hasAllPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION) ||
                !me.ele.application.ui.tools.LocationUtils.isLocationEnabled(context)) { // 定位权限不足
            SplashLog.logInfo("是否展示开屏", "定位服务权限");
            routeAfterSplash(flow, context, isLaunchFlow, url, splashModel, splashResultCallback);
            return;
        } else {
            // Preloading starts only once location permission and service are confirmed. The
            // low-end device exit below still comes after this preload.
            splashModel.preload();
        }

        if (LowDeviceLimiter.getInstance().isLimited()) { // 当前设备低端机
            routeAfterSplash(flow, context, isLaunchFlow, url, splashModel, splashResultCallback);
            SplashLog.logInfo("是否展示开屏", "低端机限制");
            SplashTracker.trackVirtualExpo(null, null, "LOW DEVICE LIMIT");
            return;
        }

        // The cap stays Integer.MAX_VALUE, meaning no limit, if the stored value is empty or not a
        // number. With the default "2" and displayedCount 2, the check 2 >= 2 holds and the splash
        // is skipped.
        int dailyExpoCount = Integer.MAX_VALUE;
        String confExpoCount = Hawk.get("splash_daily_count", "2");
        if (StringUtils2.isNotEmpty(confExpoCount)) {
            try {
                dailyExpoCount = Integer.parseInt(confExpoCount);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        int displayedCount = SplashCounter.getDisplayCount();
        // When nothing has been displayed yet, the cached ad and the displayed records are reset
        // before the request.
        if (displayedCount == 0) { // 当前展示次数是0次
            splashModel.setSplashAd(null);
            SplashManager.getInstance().clearDisplayed();
        }
        SplashTracker.updateValidExpoTimes(displayedCount, dailyExpoCount);

        if (displayedCount >= dailyExpoCount) { // 当前次数超出限制，不展示开屏图
            routeAfterSplash(flow, context, isLaunchFlow, url, splashModel, splashResultCallback);
            SplashTracker.trackElasticityInventory();
            SplashLog.logInfo("是否展示开屏", "显示次数超限");
            return;
        }

        SplashMonitor.getInstance().startAllSplash();
        // The flow starts only when the splash model calls back through this listener.
        splashModel.requestSplash(true, displayedCount, new SplashListener() {
            @Override
            public void onSplashReady(AdInfo ad) {
                RealTimeDataManager.getInstance().setEnabled2(true);
                routeToSplashFinish(flow, context, isLaunchFlow, url, splashResultCallback);
            }

            @Override
            public void onNoSplash() {
                routeAfterSplash(flow, context, isLaunchFlow, url, splashModel, splashResultCallback);
            }
        });
    }

    private void routeToSplashFinish(LauncherFlow.FlowBuilder flow,
                                     Activity context, boolean isLaunchFlow,
                                     String url,
                                     SplashResultCallback splashResultCallback) {
        SplashMonitor.getInstance().startCreateContainer();
        // The splash activity step comes first. An external target is queued on the splash's
        // FINISH event, so it opens after the splash closes.
        flow.addStepWithEvent(SplashActivity.class, LauncherFlow.LifecycleEvent.CREATE);

        if (shouldOpenExternal(context, isLaunchFlow, url)) {
            flow.addStepFor(UriRequest.builder(context, url)
                    .putExtra(KEY_FROM_APP_OUTSIDE, true)
                    .build(), LauncherFlow.LifecycleEvent.FINISH);
        }
        flow.start(context);
        if (splashResultCallback != null) {
            splashResultCallback.onSplashResult(true);
        }
    }

    private void routeAfterSplash(LauncherFlow.FlowBuilder flow,
                                  Activity context, boolean isLaunchFlow,
                                  String url,
                                  SplashContract.SplashModel splashModel,
                                  SplashResultCallback splashResultCallback) {
        // Without a splash, the external target is tied to the CREATE event instead.
        if (shouldOpenExternal(context, isLaunchFlow, url)) {
            flow.addStepFor(UriRequest.builder(context, url)
                    .putExtra(KEY_FROM_APP_OUTSIDE, true)
                    .build(), LauncherFlow.LifecycleEvent.CREATE);
        }
        flow.start(context);
        if (splashResultCallback != null) {
            splashResultCallback.onSplashResult(false);
        }
        // The splash model is cleared because no splash will use it on this path.
        splashModel.clear();
    }

    /**
     * An empty URL never opens. An intent not aimed at a launcher component always opens its URL.
     * A launcher intent opens it only when the router can route it.
     */
    private static boolean shouldOpenExternal(Context context, boolean isLaunchFlow, String url) {
        if (StringUtils2.isEmpty(url)) {
            return false;
        }
        // 外联（其他模块或三方包拉起的我们App）
        if (!isLaunchFlow) {
            return true;
        }

        return Router.isRoutableUrl(context, url);
    }

    public void launchWithCallback(Activity context, Intent intent, SplashResultCallback splashResultCallback) {
        launchWithPreload(context, intent, splashResultCallback, false);
    }

    public void launchWithPreload(Activity context, Intent intent,
                                  SplashResultCallback splashResultCallback, boolean skipSplash) {
        // isLauncherComponent calls equals on the component, so the intent must carry an explicit
        // component.
        boolean isLaunch = isLauncherComponent(context.getPackageName(), intent.getComponent());
        dispatchLaunch(context, isLaunch, intent.getData(), splashResultCallback, skipSplash);
    }

    /**
     * Applies the launch rule without starting anything. A null intent counts as not external.
     */
    public static boolean isExternalLink(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        boolean isLaunch = isLauncherComponent(context.getPackageName(), intent.getComponent());
        return shouldOpenExternal(context, isLaunch, uri != null ? uri.toString() : "");
    }

    public void launchIntent(Activity context, Intent intent) {
        launchWithCallback(context, intent, null);
    }

    /**
     * Returns -1 unless home caching is enabled. A positive MistConfig.currentStatus is used once
     * and reset to -1: a status of 5 returns 5, and the next call sees -1. If nothing is cached
     * and paramsCheck is true, a new preload starts with key "9999".
     */
    private int preLoadId(boolean paramsCheck) {
        int preLoadId = -1;
        if (LaunchConfig.ConfigValues.isHomeCacheEnabled()) {
            preLoadId = MistConfig.currentStatus > 0 ? MistConfig.currentStatus : -1;
            if (paramsCheck && preLoadId < 0) {
                preLoadId = EPreLoader.preLoad("9999");
            }
            MistConfig.currentStatus = -1;
        }
        return preLoadId;
    }

    public Bundle buildPreLoadBundle(Intent intent, boolean paramsCheck) {
        Uri intentUri = intent.getData();

        Bundle bundle = new Bundle();
        bundle.putInt("preLoaderId", preLoadId(paramsCheck));
        // elapsedRealtime is monotonic, so the receiver can measure elapsed time even if the wall
        // clock changes.
        bundle.putLong(KEY_PRE_LOADER_TIME, SystemClock.elapsedRealtime());
        bundle.putCharSequence("OUT_SIDE_URL", intentUri == null ? "" : intentUri.toString());
        return bundle;
    }

    public void clearPreLoadExtras(Intent intent) {
        if (intent != null) {
            // Removes the id and time keys that buildPreLoadBundle writes. OUT_SIDE_URL is left in
            // place.
            intent.removeExtra("preLoaderId");
            intent.removeExtra(KEY_PRE_LOADER_TIME);
        }
    }

    /**
     * Logs an error when no VersionManager instance exists, and reports any exception instead of
     * letting it escape.
     */
    public void injectLauncher() {
        try {
            VersionManager versionManager = VersionManager.getInstance();
            if (versionManager != null) {
                versionManager.checkVersion();
            } else {
                LogFacade.logText(TAG, "LauncherInject", Log.ERROR, "Launcher inject fail");
            }
        } catch (Exception e) {
            LogFacade.reportException(TAG, "LauncherInject", "Launcher inject exception", e);
        }
    }

    private static boolean isLauncherComponent(String packageName, ComponentName cn) {
        // Matches the package's own .Launcher activity (package com.example gives
        // com.example.Launcher) or SchemeRouteActivity.
        if (cn.equals(new ComponentName(packageName, String.format("%s.Launcher", packageName)))) {
            return true;
        }
        return cn.equals(new ComponentName(packageName, SchemeRouteActivity.class.getName()));
    }
}
