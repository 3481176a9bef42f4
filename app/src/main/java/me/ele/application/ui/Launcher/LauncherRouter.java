/*
 * Decides where an app launch goes: from an incoming Intent it picks a plugin route, a splash
 * screen or the home page, and hands the chosen steps to a LauncherFlow. routeIntent and
 * routeIntentWithCallback lead into routeIntentWithOptions, which sends plugin-mapped schemes to
 * the router or a plugin delegate and sends everything else through launchWithUri into
 * routeLaunch. routeLaunch checks skip links, fast modes, the splash limit and the splash
 * switches, then calls launchSplash or launchHome. Those may queue the external link as a later
 * step, start the flow and tell the callback whether a splash was shown. The class also builds and
 * clears preload extras for the launch Intent, and it keeps a synchronized drawn flag whose setter
 * may record a cached ad as the current splash ad.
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

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Singleton;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.application.AppVersionChecker;
import me.ele.application.ads.SkipAdsUriChecker;
import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.application.ui.splash.SplashAdListener;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.splash.SplashContract;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.application.ui.splash.SplashTypeInfo;
import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.splash.util.SplashClueTracker;
import me.ele.application.ui.splash.util.SplashDisplayStats;
import me.ele.application.ui.splash.util.SplashSwitcher;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LauncherFlow;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.utils.StringUtils2;
import me.ele.component.intent.IntentUrls;
import me.ele.dynamic.FeaturePluginInfo;
import me.ele.dynamic.activity.PluginDelegateActivity;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.epreloaderx.EPreLoader;
import me.ele.log.LogUtil2;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.cart.control.CartConfig;
import me.ele.service.cart.control.PageLoader;

@Singleton
public class LauncherRouter {
    
    /**
     * When a runtime patch is present for a method, that method forwards its arguments to the
     * patch under its own key, returns the patch's result and skips its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Written by setDrawn and read by isDrawn, both synchronized on this instance, so a read sees
     * the latest write.
     */
    private boolean drawn;

    /**
     * Receives true when the launch went to the splash screen and false when it went home or to a
     * plugin route.
     */
    public interface LaunchCallback {
        void onFinished(boolean z);
    }

    /**
     * Guards preLoad so the PageLoader release runs at most once per process, even when several
     * threads build preload bundles.
     */
    private static final AtomicBoolean preLoaderStarted = new AtomicBoolean(false);

    
    public static final String TAG = "Launcher";
    public static final String FROM_ALSC_EXSRC = "from_alsc_exsrc";
    /**
     * Extra set to true on the route request that launchSplash and launchHome build for an outside
     * link.
     */
    public static final String FROM_APP_OUTSIDE = "from_app_outside";
    /**
     * Bundle key for the elapsed-realtime timestamp taken in buildPreLoadBundle and removed again
     * by clearPreLoadExtras.
     */
    public static final String PRE_LOADER_TIME = "pre_loader_time";
    public static final String EXTERNAL_LINK_HOME = "external_link_home";

    
    private static String lastUrl = null;

    
    public LauncherRouter() {
        this.drawn = false;
    }

    /**
     * Turns the Uri into its string form, or an empty string when it is null, so the later
     * emptiness checks need no null check; the Uri itself still goes on for the skip-ads and mode
     * checks.
     */
    private void launchWithUri(Activity activity, boolean z, Uri uri, LaunchCallback launchCallback, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37018")) {
            ipChange.ipc$dispatch("37018", new Object[]{this, activity, Boolean.valueOf(z), uri, launchCallback, Boolean.valueOf(z2)});
            return;
        }
        routeLaunch(activity, z, uri, uri != null ? uri.toString() : "", launchCallback, z2);
    }

    public synchronized boolean isDrawn() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "37008") ? ((Boolean) ipChange.ipc$dispatch("37008", new Object[]{this})).booleanValue() : this.drawn;
    }

    /**
     * Before it stores the flag, and only under the new splash contract, it looks for a
     * launch-skip spot among the cached splash ads and makes that spot the current ad. The log
     * line prints true when no spot was found, and a trace section wraps the whole step.
     */
    public synchronized void setDrawn(boolean z) {
        boolean z2;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37090")) {
            ipChange.ipc$dispatch("37090", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        AltriaXTrace.beginSection("HomepageFragment#startDraw");
        if (SplashContractManager.getInstance().isSwitchNewContract()) {
            SpotlightAd findLaunchAdSkipSpot = SplashContractManager.getInstance().findLaunchAdSkipSpot(SplashAdManager.getCachedAds());
            StringBuilder sb = new StringBuilder();
            sb.append("splash control requesting,");
            sb.append("can't wait jump to splash immediately: ");
            if (findLaunchAdSkipSpot != null) {
                z2 = false;
            } else {
                z2 = true;
            }
            sb.append(z2);
            AltriaXLaunchTime.v(sb.toString());
            if (findLaunchAdSkipSpot != null) {
                SplashContractManager.getInstance().setCurrentAd(findLaunchAdSkipSpot);
            }
        } else {
            AltriaXLaunchTime.v("HomepageFragment#startDraw no control request");
        }
        this.drawn = z;
        AltriaXTrace.endSection();
    }

    /**
     * Order matters here: the fast paths return before the splash config listeners are registered,
     * and the limit gate is checked before the launch is reported. With preload on, a cached ad
     * decides the route; under contract V2 the splash is shown unless a no-control result and an
     * empty response both hold; otherwise the ad manager is asked asynchronously and its listener
     * finishes the launch.
     */
    private void routeLaunch(Activity activity, boolean z, Uri uri, String str, LaunchCallback launchCallback, boolean z2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37035")) {
            ipChange.ipc$dispatch("37035", new Object[]{this, activity, Boolean.valueOf(z), uri, str, launchCallback, Boolean.valueOf(z2)});
            return;
        }
        LauncherFlow.Flow newFlow = LauncherFlow.newFlow();
        SplashAdManager splashAdManager = BaseApplication.getInstance(SplashAdManager.class);
        // Display stats and the splash state snapshot are recorded for every launch, including the
        // fast paths below.
        SplashDisplayStats.recordAllDisplay();
        trackSplashState();
        boolean shouldSkipAds = SkipAdsUriChecker.shouldSkipAds(uri);
        String modeFromUri = IntentUrls.getModeFromUri(uri);
        // Skip-ad links, fast modes "1"/"2" and forced launches go straight home without a splash.
        if (shouldSkipAds || "1".equals(modeFromUri) || "2".equals(modeFromUri) || z2) {
            SplashClueTracker.reportLimitResult(null, null, "FastMode Skip", modeFromUri);
            launchHome(newFlow, activity, z, str, splashAdManager, launchCallback);
            return;
        }
        SplashSwitcher.registerConfigListeners();
        // A limited splash goes home without reporting the launch to the clue tracker.
        if (SplashLimitGate.getInstance().isSplashLimited()) {
            launchHome(newFlow, activity, z, str, splashAdManager, launchCallback);
            return;
        }
        SplashClueTracker.reportLaunch();
        if (SplashSwitcher.isPreloadEnabled()) {
            if (SplashContractManager.getInstance().hasCachedAd()) {
                AltriaXLaunchTime.v("start to Splash!!!");
                launchSplash(newFlow, activity, z, str, launchCallback);
                return;
            }
            launchHome(newFlow, activity, z, str, splashAdManager, launchCallback);
        } else if (SplashSwitcher.isContractV2()) {
            // Example: if the no-control result is true and the response is empty, the launch goes
            // home; if either condition is false, the splash is shown.
            if (!SplashContractManager.getInstance().hasNoControlResult() || !SplashSwitcher.isResponseEmpty()) {
                AltriaXLaunchTime.v("start to Splash!!!");
                launchSplash(newFlow, activity, z, str, launchCallback);
                return;
            }
            SplashClueTracker.reportEmptyCheck();
            launchHome(newFlow, activity, z, str, splashAdManager, launchCallback);
        } else {
            // The launch is not decided here; it completes only when the ad manager calls back,
            // with onSplashAd leading to the splash and onSplashClosed leading home.
            splashAdManager.loadDisplayAd(new SplashAdListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSplashAd(SpotlightAd spotlightAd) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36926")) {
                        ipChange.ipc$dispatch("36926", new Object[]{this, spotlightAd});
                        return;
                    }
                    // Turns on the real-time reporter's debug mode before the splash starts; of
                    // the splash paths, only this asynchronous one does so.
                    RealTimeReporter.getInstance().setDebug(true);
                    AltriaXLaunchTime.v("start to Splash!!!!");
                    LauncherRouter.this.launchSplash(newFlow, activity, z, str, launchCallback);
                }

                @Override
                public void onSplashClosed() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36933")) {
                        ipChange.ipc$dispatch("36933", new Object[]{this});
                    } else {
                        LauncherRouter.this.launchHome(newFlow, activity, z, str, splashAdManager, launchCallback);
                    }
                }
            });
        }
    }

    /**
     * Writes four flags as "1" or "0" into the launch data store, so each launch records the
     * splash configuration it saw; nothing is written when the store is null.
     */
    private void trackSplashState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36965")) {
            ipChange.ipc$dispatch("36965", new Object[]{this});
            return;
        }
        LaunchDataStore launchDataStore = LaunchDataStore.getInstance();
        if (launchDataStore != null) {
            launchDataStore.put("contractV2", SplashSwitcher.isContractV2() ? "1" : "0");
            launchDataStore.put("splash_phenix", SplashSwitcher.canShowSplash() ? "1" : "0");
            launchDataStore.put("splash_limit", SplashLimitGate.getInstance().isSplashLimited() ? "1" : "0");
            launchDataStore.put("splash_request_contract", SplashContractManager.getInstance().isControlRunning() ? "1" : "0");
        }
    }

    /**
     * Decides whether the launch URL should open as a separate route step. An empty URL gives
     * false. For an intent that is not a launcher component, any non-empty URL gives true. For a
     * launcher component, only URLs with an annotated route do. Example: a launcher intent
     * carrying an unrouted URL gives false.
     */
    private static boolean shouldOpenOutside(Context context, boolean z, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37096")) {
            return ((Boolean) ipChange.ipc$dispatch("37096", new Object[]{context, Boolean.valueOf(z), str})).booleanValue();
        } else if (StringUtils2.isEmpty(str)) {
            return false;
        } else {
            if (!z) {
                return true;
            }
            return Router.isRouteAnnotated(context, str);
        }
    }

    /**
     * The splash activity is queued first, triggered on CREATE, and the outside link is queued to
     * open on the splash's FINISH, so it appears only after the splash ends. A sticky
     * SplashTypeInfo is posted before the flow starts, so a subscriber registered later still
     * receives it.
     */
    private void launchSplash(LauncherFlow.Flow flow, Activity activity, boolean z, String str, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37101")) {
            ipChange.ipc$dispatch("37101", new Object[]{this, flow, activity, Boolean.valueOf(z), str, launchCallback});
            return;
        }
        flow.addStep(SplashActivity.class, LauncherFlow.Trigger2.CREATE);
        if (shouldOpenOutside(activity, z, str)) {
            flow.addStep(RouteRequest.newBuilder(activity, str).putExtra(FROM_APP_OUTSIDE, true).build(), LauncherFlow.Trigger2.FINISH);
        }
        EventBusWrapper.getDefault().postSticky(new SplashTypeInfo(1, null));
        flow.start(activity);
        if (launchCallback != null) {
            launchCallback.onFinished(true);
        }
    }

    /**
     * Here the outside link opens on CREATE, because there is no splash to wait for. The callback
     * gets false, and the ad object passed in is marked shown after the flow starts; routeLaunch
     * passes its SplashAdManager for this.
     */
    private void launchHome(LauncherFlow.Flow flow, Activity activity, boolean z, String str, SplashContract.SplashAd splashAd, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37065")) {
            ipChange.ipc$dispatch("37065", new Object[]{this, flow, activity, Boolean.valueOf(z), str, splashAd, launchCallback});
            return;
        }
        if (shouldOpenOutside(activity, z, str)) {
            flow.addStep(RouteRequest.newBuilder(activity, str).putExtra(FROM_APP_OUTSIDE, true).build(), LauncherFlow.Trigger2.CREATE);
        }
        flow.start(activity);
        if (launchCallback != null) {
            launchCallback.onFinished(false);
        }
        splashAd.markShown();
    }

    /**
     * Same as routeIntentWithOptions with the forced-home flag off, so the splash rules apply.
     */
    public void routeIntentWithCallback(Activity activity, Intent intent, LaunchCallback launchCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37051")) {
            ipChange.ipc$dispatch("37051", new Object[]{this, activity, intent, launchCallback});
            return;
        }
        routeIntentWithOptions(activity, intent, launchCallback, false);
    }

    /**
     * The last flag forces the home path in routeLaunch. Plugin info is loaded first so the scheme
     * map is current. A URI takes the plugin branch only when its full string is a key in that
     * map; otherwise, and also when the map or the data is null, it falls through to the normal
     * launch.
     */
    public void routeIntentWithOptions(Activity activity, Intent intent, LaunchCallback launchCallback, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37056")) {
            ipChange.ipc$dispatch("37056", new Object[]{this, activity, intent, launchCallback, Boolean.valueOf(z)});
            return;
        }
        boolean isLauncherComponent = isLauncherComponent(activity.getPackageName(), intent.getComponent());
        Uri data = intent.getData();
        FeaturePluginInfo.getInstance().loadModuleInfo();
        Map<String, String> schemeMap = FeaturePluginInfo.getInstance().getSchemeMap();
        if (schemeMap == null || data == null || !schemeMap.containsKey(data.toString())) {
            launchWithUri(activity, isLauncherComponent, data, launchCallback, z);
            return;
        }
        AppLogger.logInfo("SchemeRoute", TAG, true, "Launcher launch uri: " + data);
        boolean isPluginInstalled = SplitPluginManager.getInstance().isPluginInstalled(schemeMap.get(data.toString()));
        AppLogger.logInfo("SchemeRoute", TAG, true, "Launcher launch module isInstalled: " + isPluginInstalled);
        // An installed plugin is opened directly by the router; both branches report false to the
        // callback, since no splash is shown.
        if (isPluginInstalled) {
            RouteRequest.newBuilder(activity, data).open();
        } else {
            // The scheme belongs to a plugin that is not installed yet; let the delegate install and open it.
            Intent intent2 = new Intent(activity, PluginDelegateActivity.class);
            intent2.putExtra("show_loading", true);
            intent2.putExtra("need_install_name", schemeMap.get(data.toString()));
            intent2.putExtra("schema", data.toString());
            activity.startActivity(intent2);
        }
        if (launchCallback != null) {
            launchCallback.onFinished(false);
        }
    }

    /**
     * Reports whether the intent carries a URL that a launch would open as an outside step, by the
     * same rules as shouldOpenOutside; a null intent gives false, and null data is treated as an
     * empty URL, which also gives false.
     */
    public static boolean isExternalLaunch(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36985")) {
            return ((Boolean) ipChange.ipc$dispatch("36985", new Object[]{context, intent})).booleanValue();
        } else if (intent == null) {
            return false;
        } else {
            boolean isLauncherComponent = isLauncherComponent(context.getPackageName(), intent.getComponent());
            Uri data = intent.getData();
            return shouldOpenOutside(context, isLauncherComponent, data == null ? "" : data.toString());
        }
    }

    /**
     * Routes with no callback, so the caller gets no signal about splash or home.
     */
    public void routeIntent(Activity activity, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37060")) {
            ipChange.ipc$dispatch("37060", new Object[]{this, activity, intent});
            return;
        }
        routeIntentWithCallback(activity, intent, null);
    }

    /**
     * Returns a preloader id, or -1 when there is none. The first call in the process releases the
     * PageLoader. With boost enabled, a positive CartConfig.NO_VALUE is returned as is; otherwise
     * a new preload is started, but only when the flag is true. Example: boost on, NO_VALUE 0 and
     * flag true returns EPreLoader's result, while the same with flag false returns -1.
     */
    private int preLoad(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36978")) {
            return ((Integer) ipChange.ipc$dispatch("36978", new Object[]{this, Boolean.valueOf(z)})).intValue();
        }
        int i = -1;
        if (preLoaderStarted.compareAndSet(false, true)) {
            BaseApplication.getInstance(PageLoader.class).release();
        }
        if (LaunchConfig.LaunchSettings.isBoostEnabled()) {
            if (CartConfig.NO_VALUE > 0) {
                i = CartConfig.NO_VALUE;
            }
            if (z && i < 0) {
                i = EPreLoader.preLoad("9999");
            }
        }
        return i;
    }

    /**
     * Packs the preloader id, the current elapsed-realtime time and the intent's URL (empty if
     * none) into a new bundle. Each call runs preLoad, so each call with the flag true and no
     * positive NO_VALUE starts a new preload.
     */
    public Bundle buildPreLoadBundle(Intent intent, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36974")) {
            return (Bundle) ipChange.ipc$dispatch("36974", new Object[]{this, intent, Boolean.valueOf(z)});
        }
        Uri data = intent.getData();
        Bundle bundle = new Bundle();
        bundle.putInt("preLoaderId", preLoad(z));
        bundle.putLong(PRE_LOADER_TIME, SystemClock.elapsedRealtime());
        bundle.putCharSequence("OUT_SIDE_URL", data == null ? "" : data.toString());
        return bundle;
    }

    /**
     * Removes the preloader id and time extras from the intent; OUT_SIDE_URL is left in place, and
     * a null intent is ignored.
     */
    public void clearPreLoadExtras(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37081")) {
            ipChange.ipc$dispatch("37081", new Object[]{this, intent});
        } else if (intent != null) {
            intent.removeExtra("preLoaderId");
            intent.removeExtra(PRE_LOADER_TIME);
        }
    }

    /**
     * Runs the app version check; a missing checker is logged, and any exception is logged rather
     * than thrown, so the caller continues.
     */
    public void injectLauncher() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37107")) {
            ipChange.ipc$dispatch("37107", new Object[]{this});
            return;
        }
        try {
            AppVersionChecker instance = AppVersionChecker.getInstance();
            if (instance != null) {
                instance.checkVersion();
            } else {
                LogUtil2.logContent(TAG, "LauncherInject", 6, "Launcher inject fail");
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "LauncherInject", "Launcher inject exception", e);
        }
    }

    // True when the component is the app's launcher alias or the scheme route activity.
    private static boolean isLauncherComponent(String str, ComponentName componentName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36996")) {
            return ((Boolean) ipChange.ipc$dispatch("36996", new Object[]{str, componentName})).booleanValue();
        } else if (componentName.equals(new ComponentName(str, String.format("%s.Launcher", str)))) {
            return true;
        } else {
            return componentName.equals(new ComponentName(str, SchemeRouteActivity.class.getName()));
        }
    }
}
