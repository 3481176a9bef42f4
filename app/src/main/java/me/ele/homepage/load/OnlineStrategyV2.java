/*
 * Drives the online home-page preload. It gets a geohash from one of several sources: an external
 * link, a cached HBLocationManager result, a cached ELM location or a live fix. It then requests
 * home-page data for that geohash and passes the outcome to a LoadCallback. Three RxJava zips
 * coordinate the steps, and each zip's sources store their observers in fields. Address plus
 * launch signal starts the request, response plus pre-draw signal delivers the result, and in
 * min-next mode a location signal plus a ready signal starts locating. The constructor builds the
 * first two zips unless the Weex home page is enabled, and every notify method does nothing while
 * its observer field is null. Locate failures fall back to a cached address or a failure status,
 * and a compensation request can take over from the first request.
 */
package me.ele.homepage.load;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoStage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.location.LocationManager2;
import me.ele.address.location.approximate.ApproxPermissionUtil;
import me.ele.address.util.AddressConfig;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.LaunchSwitches;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.apm.trace.SpanHelper;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.apm.startup.ColdStartTracer;
import me.ele.base.support.rx.DefaultObserver;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.launcher.task.TracedRunnable;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.monitor.HomepageMonitor;
import me.ele.foundation.Application;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.homepage.launcher.LauncherHomeManager;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.repository.HomepageRequestParams;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.location.LocationBundle;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.LocateMonitor2;
import me.ele.homepage.utils.LocateState;
import me.ele.homepage.utils.LocationSwitcherUtil;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.TimeoutLocateListener;
import me.ele.homepage.utils.WifiLocator;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressInfo;
import me.ele.service.address2.AddressResolveException;
import me.ele.service.address2.Poi2;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.cart.control.PageLoader;
import me.ele.warlock.extlink.ExtlinkPreLoader;

/**
 * online launcher load strategy:
 * request location
 * request home page info
 * notify the result
 */
public class OnlineStrategyV2 implements LoadListener {

    /**
     * Source label passed to onAddressResolved for a valid but non-fixed cwifi result;
     * reportLocateResult later reports it as the strategy.
     */
    public final static String cwifiSource = "cwifi";
    /**
     * Source label used when locateBasic builds the address from the wifi cache; startCompensation
     * receives the same label.
     */
    public static final String cwifiAddressSource = "wifiAddressCache";
    private final static String TAG = "OnlineStrategyV2";
    /**
     * Source labels for the other locateBasic outcomes: the last-location time cache, the
     * structured wifi cache and a live locate.
     */
    private static final String timeCacheSource = "timeCache";
    private static final String wifiCacheSource = "wifiCache";
    private static final String simpleSource = "simple";
    /**
     * Shared by all instances: handleAddress moves it from 0 to 1 with compareAndSet, so only the
     * first address handled in the process records the mtop timestamp and may update the extlink
     * location; nothing shown resets it.
     */
    private static final AtomicInteger extlinkLoadState = new AtomicInteger(0);
    /**
     * Tri-state flag: null until handleExternalLink's listener sees a non-empty geohash, then
     * true; nothing here sets it back to null or false.
     */
    public static Boolean geoHashChanged = null;
    /**
     * Static state shared with the cwifi callback: realLoad2 resets it, a fixed cwifi result fills
     * it while resultReceived is false, and after that a fixed result is sent to its listener as a
     * correction.
     */
    public static LocateState locationHolder = new LocateState();
    //极简链路
    private final boolean minNextArch;
    /**
     * Captured by the zip sources when each zip subscribes; each stays null until then, and the
     * notify methods skip a null one.
     */
    private Observer<? super Boolean> locationObserver, readyObserver, launchObserver;
    private Observer<? super LoadRequest> addressObserver;
    /**
     * Captured by awaitResponseAndDraw; requestHomePageData uses it and preDrawObserver without a
     * null check.
     */
    private Observer<? super Pair<PageEntity, LoadCallback>> responseObserver;
    private Observer<? super Boolean> preDrawObserver;
    /**
     * Set true when a compensation request starts and reset by the next startCompensation; while
     * true, the first request's response and its failure callbacks are dropped.
     */
    private AtomicBoolean compensationRunning = new AtomicBoolean(false);
    /**
     * True only after handleLocateError picks a cached address, and requestAddress2 clears it each
     * run. It sets the request flag, decides whether the response's own address is checked, and
     * picks which geohash AddressMapper prefetches.
     */
    private boolean addressResolved;
    private AddressInfo selectedAddress;
    private PageLoader extlinkService;
    /**
     * Pending live-locate handle from locateBasic; both of its callbacks refresh and clear it.
     */
    private Refresher locationRequest = null;

    /**
     * Tracing stages opened in requestAddress2 and requestHomePageData and finished when the
     * address resolves or the response arrives; they stay null when ColdStartTracer has no ability
     * span.
     */
    FalcoStage preAddressStage;
    FalcoStage preRequestStage;

    /**
     * Both zips subscribe here so their observer fields exist before any notify call; in Weex mode
     * they stay null and the address and launch signals are dropped. If the launcher preload state
     * is already 1, the launch signal goes out at once, so an address alone completes the first
     * zip.
     */
    public OnlineStrategyV2() {
        Log.i(TAG, "<init>");
        extlinkService = HomePageUtils.getCachedInstance(PageLoader.class);

        minNextArch = LaunchSwitches.isEnabled(BaseApplication.get(), "isMinNextArch");
        AltriaXLaunchTime.v("OnlineStrategyV2 <init>  isMinNextArch: " + minNextArch);

        if (!JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
            awaitAddressAndRequest();
            awaitResponseAndDraw();
        }

        if (launchObserver != null && LauncherHomeManager.getPreloadState().get() == 1) {
            notifyLaunch();
        }
    }

    /**
     * In min-next mode the location half of the ready zip fires at once and extractAddress waits
     * for readyObserver; otherwise locating starts now. A second call in min-next mode subscribes
     * a new zip and overwrites both observer fields.
     */
    @Override
    public void addCallback(@NonNull final LoadCallback callback) {
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "load, isMinNextArch: " + minNextArch);
        AltriaXLaunchTime.v("OnlineStrategyV2" + "load, isMinNextArch: " + minNextArch);
        if (minNextArch) {
            //读取任务2 - wifi/定位完成
            loadWhenReady(callback);
            //读取任务1 - addFragments
            if (locationObserver != null) {
                // The zip in loadWhenReady subscribes its sources synchronously, so
                // locationObserver has just been set; completing it leaves only the ready signal
                // pending.
                locationObserver.onNext(true);
                locationObserver.onComplete();
            }
        } else {
            extractAddress(callback);
        }
    }

    /**
     * Without location permission, and while the showDialog preference is still true (its
     * default), locating waits for a local broadcast. If that broadcast never comes, realLoad2 is
     * not reached from here.
     */
    private void extractAddress(@NonNull final LoadCallback callback) {
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "loadInner()");
        AltriaXLaunchTime.v("OnlineStrategyV2 loadInner()");
        LocateMonitor.clearLastPoi();
        ColdStartTracer.getInstance().startAbilitySpan();
        ColdStartTracer.getInstance().finishAbilitySpan();

        Context context = Application.getApplicationContext();
        boolean isGranted = LbsPermissionUtils.isLocationPermissionGranted();

        boolean showDialog = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("showDialog", true);
        AppLogger.logInfoFormat("HomePage", "OnlineStrategyV2", "loadInner(), granted: %s, showDialog: %s",
                isGranted, showDialog);
        AltriaXLaunchTime.v("OnlineStrategyV2 loadInner(), granted: " + isGranted + ", showDialog: " + showDialog);
        if (!isGranted && showDialog) {
            String action = "me.ele.event.launcher_location_permission";
            AppLogger.logInfoFormat("HomePage", "OnlineStrategyV2", "loadInner(), registerReceiver: %s", action);
            AltriaXLaunchTime.v("OnlineStrategyV2 loadInner(), registerReceiver: %s", action);
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context context, Intent intent) {
                            AppLogger.logInfoFormat("HomePage", "OnlineStrategyV2", "loadInner(), unregisterReceiver: %s",
                                    action);
                            AltriaXLaunchTime.v("OnlineStrategyV2 loadInner(), unregisterReceiver: " + action);
                            // The receiver unregisters itself on first delivery, so one
                            // registration leads to at most one realLoad2 call.
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            realLoad2(callback);
                        }
                    },
                    new IntentFilter(action));
        } else {
            realLoad2(callback);
        }
    }

    /**
     * Common step after permission gating. In Weex mode it only pushes the user id and last city
     * into HBLocationManager and starts no locate here. Otherwise it clears the static locate
     * state and both pre-locate labels so values from an earlier run do not mix in, then locates.
     */
    private void realLoad2(LoadCallback callback) {
        // Closes the interval from preload start and opens the locate interval that notifyAddress
        // closes.
        HomePageTrace.launcher().end("preloadStart_startLocate");
        HomePageTrace.launcher().begin("preload_startLocate_finishLocate");
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "realLoad()");
        AltriaXLaunchTime.v("OnlineStrategyV2 realLoad()");
        HomePageTracker2.getInstance().markLaunch2PreHome();

        ExtlinkPreLoader.getInstance().startLoad();
        HomepageMonitor.logEvent("monitor_homepage", "locate", "start", null, null);
        HomePageTracker2.getInstance().startLocate();
        ExtlinkPreLoader.getInstance().startPreload();
        if (JarvisHomePageConfig.getInstance().enableWeexHomePage()) {
            AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);

            HBLocationManager.updateConfig(new LocationConfig.Builder()
                    .setClientType("Eleme")
                    .setUserId(accountFacade != null ? accountFacade.getUserId() : "")
                    .setCityId(AddressConfig.getInstance().getLastCityId())
                    .build());
        } else {
            locationHolder.reset();
            LocateMonitor.preLocateType = "";
            LocateMonitor.preLocateSubType = "";
            requestAddress2(callback);
        }
    }

    /**
     * 上报定位成功或失败
     */
    private void reportLocateResult(boolean success, String errorCode, String errorMsg, double[] lngLat, String strategy) {

        // Only success goes to LocationMonitor; failures reach monitoring through the event and
        // tracker calls below.
        if (success) {
            LocationMonitor.reportBizLocateSuccess(strategy);
        }

        //反解错误码
        String subErrorCode = "";
        // Treats the text after the last '#' as a finer code and keeps it only if it contains
        // errorCode. Example: errorMsg "x#1201" with errorCode "12" gives lastIndexOf 1 and
        // subIndex 2, and subMsg "1201" contains "12", so subErrorCode is "1201". With no '#' the
        // whole message is tested; a trailing '#' leaves subMsg empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            int subIndex = errorMsg.lastIndexOf("#") + 1;
            String subMsg = "";
            if (subIndex < errorMsg.length()) {
                subMsg = errorMsg.substring(subIndex);
            }
            if (subMsg.contains(errorCode)) {
                subErrorCode = subMsg;
            }
        }
        // properties keeps the coarse errorCode; only endLocate below receives the refined one.
        HashMap<String, String> properties = new HashMap<>();
        properties.put("success", String.valueOf(success));
        properties.put("errorCode", errorCode);
        properties.put("subErrorCode", subErrorCode);
        properties.put("strategy", strategy);
        properties.put("inBackground", String.valueOf(LocateMonitor.isAppInBackground()));
        properties.put("locationPermission", LbsPermissionUtils.isLocationPermissionGranted() ? "1" : "0");
        properties.put("systemLocationPermission", LocationSwitcherUtil.isSystemLocationOn(BaseApplication.get()) ? "1" : "0");
        properties.put("approxPermissionType", String.valueOf(ApproxPermissionUtil.getPermissionType()));
        HashMap<String, Object> valueMap = new HashMap<>();
        valueMap.put("errorMsg", errorMsg);
        // Coordinates are added only for a two-element array of finite numbers. Element 1 is
        // written before element 0, and updateExtlinkLocation treats element 0 as latitude, so the
        // value reads longitude,latitude.
        if (lngLat != null && lngLat.length == 2 && !Double.isInfinite(lngLat[0]) && !Double.isNaN(lngLat[0] ) && !Double.isInfinite(lngLat[1]) && !Double.isNaN(lngLat[1])) {
            valueMap.put("lnglat", lngLat[1] + "," + lngLat[0]);
        }
        valueMap.put("from", "sdk");

        HomepageMonitor.logEvent("monitor_homepage", "locate", "end", properties, valueMap);

        LocateMonitor.reportLocateTiming(properties, valueMap, success);

        // From here the refined code replaces errorCode, so endLocate gets "1201" rather than "12"
        // in the example above.
        if (!TextUtils.isEmpty(subErrorCode)) {
            errorCode = subErrorCode;
        }
        HomePageTracker2.getInstance().endLocate(success, errorCode);

        ExtlinkPreLoader.getInstance().reportPreload(success);
    }

    @Override
    public void onCommand(String command) {
        // Two commands are handled and any other is ignored; a null command throws
        // NullPointerException from the String switch.
        switch (command) {
            case "init_network":
                AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online [onCommand.INIT_NETWORK]");
                AltriaXLaunchTime.v("OnlineStrategyV2 online [onCommand.INIT_NETWORK]");
                // Releases the launch half of the address zip and records the havana flag that
                // onAddressResolved and handleLocateError check; the flag is written only when
                // launchObserver exists.
                if (launchObserver != null) {
                    AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online [onCommand.INIT_NETWORK] >>");
                    AltriaXLaunchTime.v("OnlineStrategyV2 online [onCommand.INIT_NETWORK] >>");
                    notifyLaunch();
                    BaseApplication.get().getInitMap().put("havana", true);
                    AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online [onCommand.INIT_NETWORK] <<");
                    AltriaXLaunchTime.v("OnlineStrategyV2 online [onCommand.INIT_NETWORK] <<");
                }
                break;

            // Releases the ready half of loadWhenReady's zip, which starts locating in min-next
            // mode.
            case "init_min_next_load":
                AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online [onCommand.INIT_MIN_NEXT_LOAD]");
                AltriaXLaunchTime.v("OnlineStrategyV2 online [onCommand.INIT_MIN_NEXT_LOAD]");
                /**
                 * start load data and feed
                 */
                notifyReady();
                break;
        }
    }

    private void requestAddress2(LoadCallback callback) {
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "requestAddress()");
        AltriaXLaunchTime.v("OnlineStrategyV2 requestAddress()");
        // Cleared for each run; only handleLocateError's cache branch sets it again.
        addressResolved = false;
        ExternalLinkService externalLinkService = HomePageUtils.getCachedInstance(ExternalLinkService.class);
        // An external link that already carries a location skips locating: its geohash goes
        // straight to the address zip, no locate result is reported and no pre-address stage
        // opens. An empty value falls through to normal locating.
        if (LaunchConfig.LaunchSettings.shouldGetGeohash() && externalLinkService.isHandled()) {
            String address = externalLinkService.consumeLocation();
            if (!TextUtils.isEmpty(address)) {
                AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online get home external links address");
                AltriaXLaunchTime.v("OnlineStrategyV2 online get home external links address");
                notifyAddress(new LoadRequest(address, callback));
                return;
            }
        }
        // 保底开关，如果enableCWifiSdk未启用，那么不生效
        boolean enableCWifiSdk = HomeConfigManager.getInstance().isCWifiSdkEnabled();
        Object opValue = AbTestHelper.getActivatedValueNew("pre_locate_strategy2", "strategy", "");
        Log.i(TAG, "cwifiLocation -> JarvisHelper.getValueNew=" + opValue + ", enableCWifiSdk=" + enableCWifiSdk);
        AltriaXLaunchTime.v("OnlineStrategyV2 cwifiLocation -> JarvisHelper.getValueNew=" + opValue);
        // The AB value wins when present. The config experiment is consulted, with default "1",
        // only when the AB value is null or empty and the config switch is on, and any value
        // except "0" opens the SDK. Example: AB empty, switch on and config absent give "1", so
        // useCWifi is true. With the switch off, openCWifiSdk stays true but useCWifi is false.
        if ((opValue == null || TextUtils.isEmpty(String.valueOf(opValue))) && enableCWifiSdk) {
            opValue = HomeConfigManager.getInstance().getExperimentValue("pre_locate_strategy2", "strategy", "1");
        }
        boolean openCWifiSdk = !"0".equals(opValue);
        Log.i(TAG, "cwifiLocation -> jarvisValue=" + opValue + ", orangeEnable=" + enableCWifiSdk);
        AltriaXLaunchTime.v("OnlineStrategyV2 cwifiLocation -> jarvisValue=" + opValue + ", orangeEnable=" + enableCWifiSdk);
        boolean useCWifi = openCWifiSdk && enableCWifiSdk;
        LocateMonitor.useCWifiStrategy = useCWifi;
        LocateMonitor2.reportConfig(openCWifiSdk, enableCWifiSdk, useCWifi, String.valueOf(opValue));
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online pre request address >>");

        // monitor pre start
        FalcoAbilitySpan abilitySpan = ColdStartTracer.getInstance().getAbilitySpan();
        // The stage opens only when a cold-start ability span exists; onAddressResolved finishes
        // it.
        if (abilitySpan != null) {
            preAddressStage = SpanHelper.customStage(abilitySpan, "preAddressStage");
            SpanHelper.startStage(preAddressStage);
        }

        RealTimeReporter.getInstance().onIdle();
        LocationMonitor.markPreLocateStart();
        // The cwifi path can itself fall back to locateBasic on timeout or on an unusable result.
        if (useCWifi) {
            locateCWifi(callback);
        } else {
            locateBasic(callback);
        }
    }

    /**
     * cwifi sdk方式获取位置
     */
    private void locateCWifi(@NonNull final LoadCallback callback) {
        // Labels this run for LocateMonitor; locateBasic overwrites the label if cwifi downgrades.
        LocateMonitor.preLocateType = "cwifi";

        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        HBLocationManager.updateConfig(new LocationConfig.Builder()
                .setClientType("Eleme")
                .setUserId(accountFacade != null ? accountFacade.getUserId() : "")
                .setCityId(AddressConfig.getInstance().getLastCityId())
                .build());
        // 如果external link还处于工作状态，将任务转给extlink
        if (extlinkService != null && extlinkService.isActive()) {
            Log.i(TAG, "requestCWifiLocationRightNow requestExtlinkDataNoLbs");
            requestExtlinkNoLbs();
        }

        LocateMonitor2.reportStart();
        ApproxPermissionUtil.refreshPermission();


        // Without permission no request is made. The end is reported as a no-permission case, and
        // handleLocateError gets neither an exception nor a location, which yields code 12.
        if (LbsPermissionUtils.isLocationPermissionGranted()) {
            // Start time for the elapsed values passed to publishCWifiLocation and toLocation.
            final long t0 = SystemClock.elapsedRealtime();
            LocateMonitor.lastAMapLocation = null;
            // One-shot listener: it removes itself on the first callback and stores the raw AMap
            // result on LocateMonitor, which was cleared just above.
            HBLocationManager.setAmapListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    HBLocationManager.setAmapListener(null);
                    LocateMonitor.setAmapLocation(amapLocation);//amap定位结果放到locateMonitor
                    Log.i(TAG, "cwifi amap locate end, location=" + amapLocation);
                    AltriaXLaunchTime.v("OnlineStrategyV2 cwifi amap locate end, location=" + amapLocation);
                }
            });

            // Requests a cached HBLocation, with a timeout of the configured pre-locate seconds in
            // milliseconds (3 s gives 3000 ms). The listener handles repeated onLocation calls and
            // a late one after the timeout, and onTimeout downgrades to locateBasic.
            HBLocationManager.requestCachedLocation(new TimeoutLocateListener() {
                @Override
                public void onLocation(HBLocation location) {
                    Log.i(TAG, "cwifi locate end, location=" + location);
                    AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate end, location=" + location);
                    // Accuracy and credibility are copied only for an error-free result;
                    // requestHomePageData later sends them in locationInfo.
                    if (location != null) {
                        Log.i(TAG, "cwifi locate end, lnglat=%f,%f", location.getLongitude(), location.getLatitude());
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate end, lnglat=" + location.getLongitude() + "," + location.getLatitude());
                        LocateMonitor.preLocateSubType = location.getExtLocalType();
                        LocateMonitor.locationId = location.getLocationId();
                        if (location.getErrorCode() == 0) {
                            LocateMonitor.lastOffset = location.getAccuracy();
                            LocateMonitor.enabled = location.isCredibleAccuracy();
                        }

                    }
                    // Read before the superclass handler runs, so it reflects only earlier
                    // callbacks; reportEnd also gets the previous callback's source, because
                    // source is updated after it.
                    boolean hasAlreadyResult = locationReceived;
                    super.onLocation(location);
                    LocateMonitor2.reportEnd(location, false, false, timedOut, hasAlreadyResult, source);
                    source = location != null ? location.getExtLocalType() : "";
                    // After a timeout, onTimeout has already started locateBasic, so a late result
                    // is only reported and not acted on.
                    if (timedOut) {
                        Log.i(TAG, "cwifi locate end, has timeout, return" + location);
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate end, has timeout, return" + location);
                        return;
                    }
                    // A repeated callback is acted on only when it carries a fixed location.
                    if (hasAlreadyResult && location != null && !location.isLocationFixed()) {
                        Log.i(TAG, "hasAlreadyResult and not locationFixed, return" + location);
                        AltriaXLaunchTime.v("OnlineStrategyV2 hasAlreadyResult and not locationFixed, return" + location);
                        return;
                    }
                    // Wifi scanning starts only for a valid, error-free result whose subtype
                    // contains "amap", passing the amap payload from the location's extras.
                    if (location != null && location.getErrorCode() == 0
                            && LocateMonitor.isValidCoordinate(location.getLatitude(), location.getLongitude())
                            && (LocateMonitor.preLocateSubType != null && LocateMonitor.preLocateSubType.contains("amap"))) {
                        LocateMonitor.scanWifiAndCallback("preHome", true, location.getExt("amapLocationResult"));
                    }

                    // Order of decisions: a fixed valid result goes to locationHolder, a valid
                    // non-fixed one resolves the address now, error code 1 is a hard failure, and
                    // anything else (null, other codes, invalid coordinates) downgrades to
                    // locateBasic.
                    if (location != null && location.getErrorCode() == 0
                            && LocateMonitor.isValidCoordinate(location.getLatitude(), location.getLongitude())
                            && location.isLocationFixed()) {
                        Log.i(TAG, "cwifi locate fixed");
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate fixed");
                        // When locationHolder already has a result, the fixed location is
                        // published and its geohash goes to the holder's listener as a correction;
                        // an empty geohash sends nothing.
                        if (locationHolder.resultReceived.get()) {//主请求 且 已定位结束
                            long t1 = SystemClock.elapsedRealtime();
                            LocateMonitor.publishCWifiLocation(location, t1 - t0);
                            LocateState.LocateCallback listener = locationHolder.getListener();
                            if (listener != null) {
                                String hash = LocationUtils2.encodeGeoHash(location.getLatitude(),
                                        location.getLongitude());
                                if (!TextUtils.isEmpty(hash)) {
                                    listener.onResult("boot", String.format("%s#%s_%s", TAG, "HBLocationManager", "onLocation")
                                            , hash, true, false, "locationUpdateRecorrect");
                                }
                            }
                        } else {
                            // Otherwise the fixed location is kept in locationHolder, which is
                            // marked locating with the geohash as source; whichever of the two
                            // publish paths the config picks, this branch does not feed the
                            // address zip.
                            if (HomeConfigManager.getInstance().isFixCWifiLog()) {
                                long t1 = SystemClock.elapsedRealtime();
                                locationHolder.locationClient = LocateMonitor.toLocation(location, t1 - t0);
                            } else {
                                long t1 = SystemClock.elapsedRealtime();
                                LocateMonitor.publishCWifiLocation(location, t1 - t0);
                            }
                            locationHolder.source = LocationUtils2.encodeGeoHash(location.getLatitude(),
                                    location.getLongitude());
                            locationHolder.locating.set(true);
                        }
                    } else if (location != null && location.getErrorCode() == 0
                            && LocateMonitor.isValidCoordinate(location.getLatitude(), location.getLongitude())) {
                        Log.i(TAG, "cwifi locate turn success");
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate turn success");
                        long t1 = SystemClock.elapsedRealtime();
                        LocateMonitor.publishCWifiLocation(location, t1 - t0);
                        // The extended local type and the POI id go into the LoadRequest along
                        // with the geohash.
                        onAddressResolved(LocationUtils2.encodeGeoHash(location.getLatitude(),
                                location.getLongitude()), callback, cwifiSource, location.getExtLocalType(), location.getPoiID());
                    } else if (location != null && location.getErrorCode() == 1) {
                        Log.i(TAG, "cwifi locate turn fail");
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate turn fail");
                        // handleLocateError maps HB error code 1 to 12.
                        handleLocateError(null, location, callback, cwifiSource);
                    } else {
                        Log.i(TAG, "cwifi locate turn downgrade and relocate");
                        AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate turn downgrade and relocate");
                        LocateMonitor2.reportDowngrade();
                        locateBasic(callback);
                    }
                }

                // Reports a timeout end, including whether any location had arrived, and retries
                // with the basic strategy.
                @Override
                protected void onTimeout() {
                    Log.i(TAG, "cwifi locate timeout, turn downgrade and relocate");
                    AltriaXLaunchTime.v("OnlineStrategyV2 cwifi locate timeout, turn downgrade and relocate");
                    LocateMonitor2.reportEnd(null, false, true, false, locationReceived, source);
                    LocateMonitor2.reportDowngrade();
                    locateBasic(callback);
                }

            }, HomeConfigManager.getInstance().getPreLocateCacheSeconds() * 1000L);
            // Runs right after the request is issued, without waiting for its callback.
            LocateMonitor.transferWifiCache();
        } else {
            LocateMonitor2.reportEnd(null, true, false, false, false, null);
            handleLocateError(null, null, callback, cwifiSource);
        }
    }

    /**
     * fixed 选择类型 自动定位，时间定位，wifi定位
     */
    private void locateBasic(@NonNull final LoadCallback callback) {
        //定位策略类型
        LocateMonitor.preLocateType = "basic";
        // Clears any subtype left behind by a cwifi run that downgraded.
        LocateMonitor.preLocateSubType = "";
        // Reset before any compensation below is started.
        LocateAccelerator.getInstance().reset();

        final boolean locationPermissionGranted = LbsPermissionUtils.isLocationPermissionGranted();

        // Cache lookups require permission. The configured seconds value is passed straight to
        // getLastLocation, and zero or less skips the time cache.
        long timeCacheTimeout = HomeConfigManager.getInstance().getPreLocateCacheSeconds();
        ELMLocation timeCache = null;
        if (locationPermissionGranted && timeCacheTimeout > 0) {
            timeCache = LocatorFacade.getLastLocation(timeCacheTimeout);
        }

        ELMLocation wifiCache = null;
        // The wifi cache is read only when the time cache missed.
        if (timeCache == null && locationPermissionGranted) {
            wifiCache = LocatorFacade.getNullLocation();
        }

        //是否使用wifi等信息合成address
        boolean useWifiCache = HomeConfigManager.getInstance().isWifiAddressCacheEnabled();
        ELMLocation wifiAddressCache = null;
        boolean wifiCacheLimitReached = LocateAccelerator.getInstance().isWifiCacheLimitReached();
        // The wifi cache becomes the address source only when the wifi-address switch is on and
        // LocateAccelerator reports its limit reached.
        if (wifiCache != null && useWifiCache && wifiCacheLimitReached) {
            wifiAddressCache = wifiCache;
        }

        //是否使用wifi结构数据缓存
        boolean useWifiCacheStruct = HomeConfigManager.getInstance().isPreLocateWifiCacheEnabled();
        // At most one cache survives: wifiCache is dropped if it was taken as wifiAddressCache or
        // if the structured-cache switch is off. Priority is time cache, then wifi address, then
        // wifi structure.
        if (wifiAddressCache != null || wifiCache == null || !useWifiCacheStruct) {
            wifiCache = null;
        }

        // Each cache hit starts compensation before resolving, so LocateAccelerator can later
        // issue a second request through startCompensation's callback.
        if (timeCache != null) {
            Log.i(TAG, "using lastLocationCache");
            AltriaXLaunchTime.v("OnlineStrategyV2 using lastLocationCache");
            startCompensation(timeCache, timeCacheSource, callback);
            onAddressResolved(LocationUtils2.geoHashOf(timeCache), callback, timeCacheSource, null, null);
        } else if (wifiAddressCache != null) {
            Log.i(TAG, "using wifiAddressCache");
            AltriaXLaunchTime.v("OnlineStrategyV2 using wifiAddressCache");
            startCompensation(wifiAddressCache, cwifiAddressSource, callback);
            onAddressResolved(LocationUtils2.geoHashOf(wifiAddressCache), callback, cwifiAddressSource, null, null);
        } else if (wifiCache != null) {
            Log.i(TAG, "using wifiLocationCache");
            AltriaXLaunchTime.v("OnlineStrategyV2 using wifiLocationCache");
            startCompensation(wifiCache, wifiCacheSource, callback);
            onAddressResolved(LocationUtils2.geoHashOf(wifiCache), callback, wifiCacheSource, null, null);
        } else {
            // 如果external link还处于工作状态，将任务转给extlink
            if (extlinkService != null && extlinkService.isActive()) {
                requestExtlinkNoLbs();
            }
            // The returned instance is not used; only the lookup itself happens.
            HomePageUtils.getCachedInstance(LocationManager2.class);
            // Permission is checked again here, since it may have changed after the cache checks
            // above.
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                final long t0 = SystemClock.elapsedRealtime();
                // High-accuracy request tagged for a child thread; the handle is kept so either
                // callback can release it.
                locationRequest = LocatorFacade.getLocation(new LocationCallback() {
                    @Override
                    public void onSuccess(ELMLocation location) {
                        // The elapsed locate time is stored on the location before the geohash is
                        // derived; onAddressResolved turns an empty geohash into a failure.
                        if (location != null) {
                            LocateMonitor.scanWifiAndCallback("preHome", true, location.getAMapLocation());
                            location.putExtra("timeCost", SystemClock.elapsedRealtime() - t0);//定位时长
                        }
                        String gpsLatlng = LocationUtils2.geoHashOf(location);
                        onAddressResolved(gpsLatlng, callback, simpleSource, null, null);
                        // Only a non-empty geohash counts as a realtime success for
                        // LocateAccelerator.
                        if (!TextUtils.isEmpty(gpsLatlng)) {
                            LocateAccelerator.getInstance().onRealtimeLocateSuccess();
                        }
                        releaseLocationRequest();
                        WifiLocator.getInstance().onLocationUpdate(location);
                    }

                    @Override
                    public void onFailure(ELMLocationError error) {
                        handleLocateError(new AddressResolveException(error), null, callback, simpleSource);
                        releaseLocationRequest();
                    }

                    // Refreshes and clears the shared handle; the null check makes a second call
                    // do nothing.
                    private void releaseLocationRequest() {
                        if (locationRequest != null) {
                            locationRequest.refresh();
                            locationRequest = null;
                        }
                    }
                }, LocationMode.Hight_Accuracy, false, Collections.<String, String>singletonMap("x-thread", "child"));
            } else {
                // No permission: reports raw code "12" with sub code "#1201" and takes the error
                // path, which derives code 12 as well.
                LocationMonitor.reportRawLocate(false, "12", "#1201");
                handleLocateError(null, null, callback, simpleSource);
            }
        }
    }

    /**
     * 启动定位补偿
     */
    private void startCompensation(ELMLocation location, String source, LoadCallback callback) {
        // Cleared first so a flag left by an earlier run does not suppress this run's response.
        compensationRunning.set(false);
        LocateAccelerator.getInstance().preLocateCompensate(location, source, new LocateAccelerator.CompensationCallback() {
            @Override
            public void onCompensated(String geoHash) {
                // loaded is set by callbackFailure and callbackSuccess, so no compensation request
                // starts once any result has reached the callback. Otherwise the flag is raised
                // before requesting, and from then on the first request's response and errors are
                // dropped.
                if (!LocateAccelerator.getInstance().loaded.get()) {
                    Log.i(TAG, "onCompensation, last has not callback, start new request");
                    AltriaXLaunchTime.v("OnlineStrategyV2 onCompensation, last has not callback, start new request");
                    compensationRunning.set(true);
                    requestHomePageData(geoHash, callback, true, null, null);
                }
            }
        });
    }

    /**
     * 定位错误处理：兜底
     */
    private void handleLocateError(AddressResolveException exception, HBLocation hBLocation, LoadCallback callback, String source) {
        // Takes code and message from the first source available: an ELM exception, an HBLocation,
        // or the permission state. Example: HBLocation error 2 gives errorCode 4 and errorMsg "4";
        // any HB code other than 1 or 2 leaves -1.
        int errorCode = -1;
        String errorMsg;

        if (exception != null && exception.getElmLocationError() != null) {
            errorCode = exception.getElmLocationError().getErrorCode();
            errorMsg = exception.getElmLocationError().getErrorMessage();
        } else if (hBLocation != null) {
            int msgCode = hBLocation.getErrorCode();
            switch (msgCode) {
                case 1:
                    errorCode = 12;
                    break;
                case 2:
                    errorCode = 4;
                    break;
                default:
                    break;
            }
            errorMsg = String.valueOf(errorCode);
        } else {
            // With no error object the code is always 12; only the message tells granted,
            // system-denied and business-denied permission apart.
            if (LbsPermissionUtils.isLocationPermissionGranted()) {
                errorCode = 12;
                errorMsg = "unknown";
            } else if (LbsPermissionUtils.isLocationPermissionDenied()) {
                errorCode = 12;
                errorMsg = "noSysPermission";
            } else {
                errorCode = 12;
                errorMsg = "noBizPermission";
            }
        }

        // The fallback is chosen per error code. It is used only when it has a geohash, the
        // address zip exists and AddressSelector approves it for this code.
        selectedAddress = AddressSelector.getAddressOrPoiCache(errorCode);

        if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getGeoHash()) && addressObserver != null
                && AddressSelector.useCache(selectedAddress, errorCode)) {
            // Marks the address as cache-derived: the failure report below is skipped, the request
            // flag changes, the response's own address goes unchecked, and AddressMapper
            // prefetches this geohash.
            addressResolved = true;
            notifyAddress(new LoadRequest(selectedAddress.getGeoHash(), callback));
            // If network init has already run, the launch signal is sent again so the zip can pair
            // it with this address.
            Boolean isHavana = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (isHavana != null && isHavana && launchObserver != null) {
                notifyLaunch();
            }
        } else {

            // Each failure without a cache maps to a status: 12 splits on permission, 13 needs its
            // guide switch, 4 means network, and anything else is REALTIME_FAIL_LOCATION_1;
            // handleExternalLink delivers it.
            if (errorCode == 12) {
                if (!LbsPermissionUtils.isLocationPermissionGranted()) {
                    handleExternalLink("REALTIME_FAIL_PERMISSION", callback);
                } else {
                    handleExternalLink("REALTIME_FAIL_LOCATION_OFF", callback);
                }
            } else if (HomeConfigManager.getInstance().isLbsCode13GuideEnabled() && errorCode == 13) {
                handleExternalLink("REALTIME_FAIL_ERROR_CODE_13", callback);
            } else if (errorCode == 4) {
                handleExternalLink("REALTIME_FAIL_LOCATION_NETWORK", callback);
            } else {
                handleExternalLink("REALTIME_FAIL_LOCATION_1", callback);
            }
        }

        // Failure is reported only when no cached address took over.
        if (!addressResolved) {
            reportLocateResult(false, String.valueOf(errorCode), errorMsg, null, source);
        }

        // Wifi scanning runs for every code except 12.
        if (errorCode != 12) {
            LocateMonitor.scanWifiAndCallback("preHome", false, null);
        }
    }

    /**
     * Reports the failure and, while the external link is active, watches for geohash changes.
     *
     * @param status
     * @param callback
     */
    private void handleExternalLink(final String status, final LoadCallback callback) {

        // The failure goes out first, which also sets LocateAccelerator.loaded and so prevents
        // later compensation requests.
        callbackFailure(status, null, callback);

        PageLoader externalLinkService = HomePageUtils.getCachedInstance(PageLoader.class);
        // Registers this instance as the observer; only the first non-empty geohash flips the
        // static flag from null.
        if (externalLinkService.isActive()) {
            AddressManager.getInstance().observeGeoHash(this, new AddressService.GeoHashListener() {
                @Override
                public void onGeoHashChange(String geoHash) {
                    Log.i(TAG, "isExtlinkLandingLink and geohash changed:" + geoHash);
                    AltriaXLaunchTime.v("OnlineStrategyV2 isExtlinkLandingLink and geohash changed:" + geoHash);
                    if (!TextUtils.isEmpty(geoHash) && geoHashChanged == null) {
                        geoHashChanged = true;
                    }
                }
            });
        }
    }

    /**
     * 定位成功处理
     */
    private void onAddressResolved(String geoHash, LoadCallback callback, String source, String locationId, String extraInfo) {
        // Common end point for the cache hits, cwifi non-fixed results and live locates;
        // handleLocateError's cache branch and the external-link shortcut call notifyAddress
        // directly instead.
        RealTimeReporter.getInstance().onDestroy();

        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online pre request address <<");
        AltriaXLaunchTime.v("OnlineStrategyV2 online pre request address <<");

        // monitor pre end
        SpanHelper.finishStage(preAddressStage);
        // Cleared after finishing, so the field only ever holds an open stage.
        preAddressStage = null;

        // An empty geohash fails the load directly; nothing reaches the address zip, so no
        // home-page request starts.
        if (TextUtils.isEmpty(geoHash)) {
            callbackFailure("REALTIME_FAIL_LOCATION_2", null, callback);
        } else {
            Boolean isHavana = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (isHavana != null && isHavana && launchObserver != null) {
                notifyLaunch();
            }
            LoadRequest request = new LoadRequest(geoHash, callback, locationId, extraInfo);
            notifyAddress(request);
            // The success report decodes the geohash back into coordinates for the lnglat field.
            reportLocateResult(true, "0", "", LocationUtils2.decodeGeoHash(geoHash), source);
        }
    }

    /**
     * Each notify method emits once and completes its source; the zip emits only after the other
     * source has also produced a value.
     */
    private void notifyLaunch() {
        if (launchObserver != null) {
            launchObserver.onNext(true);
            launchObserver.onComplete();
        }
    }

    private void notifyReady() {
        if (readyObserver != null) {
            readyObserver.onNext(true);
            readyObserver.onComplete();
        }
    }

    private void notifyAddress(LoadRequest request) {

        // Trace bookkeeping runs before the null check, so it happens whether or not the zip
        // exists.
        HomePageTrace.launcher().end("preloadStart_finishLocate");
        HomePageTrace.launcher().end("preload_startLocate_finishLocate");
        HomePageTrace.launcher().begin("preload_finishLocate_startRequest");
        HomePageTracker2.getInstance().putCurrentTime("locateEndTime");

        if (addressObserver != null) {
            //定位获取结果
            addressObserver.onNext(request);
            addressObserver.onComplete();
        }
    }

    /**
     * Zips the location signal from addCallback with the online-ready signal; once both have
     * fired, in either order, extractAddress runs and the combined value is ignored.
     */
    private void loadWhenReady(@NonNull final LoadCallback callback) {
        Observable.zip(new ObservableSource<Boolean>() {
            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                locationObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                readyObserver = observer;
            }
        }, new BiFunction<Boolean, Boolean, Boolean>() {
            @NonNull
            @Override
            public Boolean apply(@NonNull Boolean location, @NonNull Boolean online) throws Exception {
                // Only the ready value is passed on; handleReady does not look at it.
                return online;
            }
        }).subscribe(new DefaultObserver<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                handleReady(value);
            }

            public void handleReady(@NonNull Boolean value) {
                extractAddress(callback);
            }
        });
    }

    /**
     * Waits for the address and the launch signal, then requests the extlink and home page data.
     */
    private void awaitAddressAndRequest() {
        Observable.zip(new ObservableSource<LoadRequest>() {
            @Override
            public void subscribe(@NonNull Observer<? super LoadRequest> observer) {
                addressObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                launchObserver = observer;
            }
        }, new BiFunction<LoadRequest, Boolean, LoadRequest>() {
            @NonNull
            @Override
            public LoadRequest apply(@NonNull LoadRequest address, @NonNull Boolean launch) throws Exception {
                // The launch flag only gates when the request starts; the address request is the
                // value that flows on.
                return address;
            }
        }).subscribe(new DefaultObserver<LoadRequest>() {
            @Override
            public void onNext(@NonNull LoadRequest request) {
                handleAddress(request);
            }

            public void handleAddress(@NonNull LoadRequest request) {
                // Only the first address handled in the process gets the mtop timestamp and, with
                // an active page loader, the extlink location update; every branch then issues the
                // same home-page request.
                if (extlinkLoadState.compareAndSet(0, 1)) {
                    HomePageTracker2.getInstance().putCurrentTime("mtopSdkLoadedTime");
                    PageLoader externalLinkService = HomePageUtils.getCachedInstance(PageLoader.class);
                    if (externalLinkService.isActive()) {
                        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online extlink request");
                        AltriaXLaunchTime.v("OnlineStrategyV2 online extlink request");
                        updateExtlinkLocation(request.name);
                        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online home page request");
                        AltriaXLaunchTime.v("OnlineStrategyV2 online home page request");
                        requestHomePageData(request.name, request.callback, false, request.tag, request.source);
                    } else {
                        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online home page request");
                        AltriaXLaunchTime.v("OnlineStrategyV2 online home page request");
                        requestHomePageData(request.name, request.callback, false, request.tag, request.source);
                    }
                } else {
                    AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online home page request");
                    AltriaXLaunchTime.v("OnlineStrategyV2 online home page request");
                    requestHomePageData(request.name, request.callback, false, request.tag, request.source);
                }
            }
        });
    }

    private void updateExtlinkLocation(@NonNull String geoHash) {
        // Skipped unless LaunchStrategy is enabled; the decoded pair's element 0 is sent as
        // latitude and element 1 as longitude.
        if (!LaunchStrategy.enabled) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("KEY_EXT_URL", LaunchStrategy.extUrl);
        double[] pair = LocationUtils2.decodeGeoHash(geoHash);
        // 纬度 <-> 经度
        params.put("KEY_EXT_LATITUDE", String.valueOf(pair[0]));
        params.put("KEY_EXT_LONGITUDE", String.valueOf(pair[1]));

        ExtlinkPreLoader.getInstance().preloadWithLocation(params);
    }

    private void requestExtlinkNoLbs() {

        // Preloads the extlink page with only its URL, before any location exists; both locate
        // strategies call it while the page loader is active.
        if (!LaunchStrategy.enabled) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("KEY_EXT_URL", LaunchStrategy.extUrl);
        ExtlinkPreLoader.getInstance().preloadNoLbs(params);
    }

    private void requestHomePageData(String geoHash, final LoadCallback callback, final boolean compensation, String source, String locationId) {
        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online preload online >>");
        AltriaXLaunchTime.v("OnlineStrategyV2 online preload online >>");
        // The cookie pairs the async trace section begun here with the one ended in onComplete.
        final int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection("AltriaXNext-\u9996\u9875\u4e3b\u8bf7\u6c42", cookie);

        FalcoAbilitySpan abilitySpan = ColdStartTracer.getInstance().getAbilitySpan();
        if (abilitySpan != null) {
            preRequestStage = SpanHelper.customStage(abilitySpan, "preRequest");
            SpanHelper.startStage(preRequestStage);
        }

        RealTimeReporter.getInstance().onPostLaunch();
        HomePageTrace.launcher().end("preloadStart_startRequest");
        HomePageTrace.launcher().end("preload_finishLocate_startRequest");
        HomePageTrace.launcher().end("pageCreate_startRequest");
        HomePageTrace.launcher().begin("preload_startRequest_finishRequest");

        HomePageTracker2.getInstance().startPreMainRequest(); //请求开始

        // The third argument is true when the geohash came from locating rather than from the
        // fallback cache.
        final HomepageRequestParams params = new HomepageRequestParams(true, geoHash, !addressResolved);
        params.addPageParam("refreshSource", "preRequest");
        params.addDebugParam("refreshFrom", "boot");
        params.addDebugParam("invoke", String.format("%s#%s", TAG, "requestHomePageData"));
        // Location details are attached only when a source is given. Accuracy and credibility are
        // the last values on LocateMonitor, and in this class only the cwifi path sets them.
        if (!TextUtils.isEmpty(source)) {
            params.addBizInfo("locationSource", source);
            HashMap<String, String> lInfoMap = new HashMap<>();
            lInfoMap.put("poiId", locationId);
            lInfoMap.put("cwifiSource", source);
            lInfoMap.put("homeLocationAccuracy", String.valueOf(LocateMonitor.lastOffset));
            lInfoMap.put("homeLocationRecommended", String.valueOf(LocateMonitor.enabled));
            params.addBizInfo("locationInfo", JSON.toJSONString(lInfoMap));
        }

        params.bindGpsLatlngToBizInfo(geoHash);

        // subscribeOn places the subscription on the IO scheduler and no observeOn is applied
        // here; AddressMapper runs in the map step before the handlers.
        HomePageServiceV2.observeHomePage(params)
                .map(new AddressMapper())
                .subscribeOn(HomePageThreads.Schedulers2.getIoScheduler())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull Object result) {
                        handleResponse((PageEntity) result);
                    }

                    public void handleResponse(@NonNull PageEntity result) {
                        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online preload online <<");
                        AltriaXLaunchTime.v("OnlineStrategyV2 online preload online <<");

                        HomePageTrace.launcher().end("preloadStart_finishRealtime");
                        HomePageTrace.launcher().end("preloadFinishCache_finishRealtime");
                        HomePageTrace.launcher().begin("preloadFinishRealtime_receiveRealtime");

                        HomePageTracker2.getInstance().endPreMainRequest(); // 请求结束

                        RealTimeReporter.getInstance().onReset();

                        // monitor   preload_end_request
                        SpanHelper.finishStage(preRequestStage);
                        preRequestStage = null;

                        Intent intent = new Intent();
                        intent.setAction("me.ele.homepage.action.REALTIME_PRELOAD_FINISH");
                        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

                        // For a located (not cached) address, a successful response must carry an
                        // address, and extractLocationAddress also writes model.geoHash. Without
                        // an address the load fails, except that the first request stays silent
                        // while compensation is running.
                        if (!addressResolved) {
                            AddressInfo address = extractLocationAddress(result);
                            if (result.isSuccess() && address == null) {
                                if (compensation) {
                                    callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", null, callback);
                                } else if (!compensationRunning.get()) {
                                    callbackFailure("REALTIME_FAIL", null, callback);
                                }
                                return;
                            }
                        }

                        // A compensation response always ends as a compensation failure with a
                        // placeholder model, even when the request succeeded.
                        if (compensation) {
                            callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", null, callback);
                            return;
                        }

                        // Once compensation has taken over, the first request's response is
                        // dropped.
                        if (compensationRunning.get()) {
                            return;
                        }

                        // The pre-draw signal follows right after the response, so the draw zip
                        // emits as soon as both calls complete.
                        responseObserver.onNext(Pair.create(result, callback));
                        responseObserver.onComplete();
                        preDrawObserver.onNext(true);
                        preDrawObserver.onComplete();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.e(TAG, e);
                        AltriaXLaunchTime.v("OnlineStrategyV2 error: " + e.getMessage());
                        // Same suppression rules as for a successful response without an address.
                        if (compensation) {
                            callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", null, callback);
                        } else if (!compensationRunning.get()) {
                            callbackFailure("REALTIME_FAIL", null, callback);
                        }
                    }

                    @Override
                    public void onComplete() {

                        AppLogger.logInfo("HomePage", "OnlineStrategyV2", "online preload online onComplete <<");
                        HomePageTrace.launcher().end("preload_startRequest_finishRequest");
                        HomePageTrace.launcher().end("pageCreate_finishRequest");
                        AltriaXLaunchTime.v("OnlineStrategyV2 online preload online onComplete <<");


                        AltriaXTrace.endAsyncSection("AltriaXNext-\u9996\u9875\u4e3b\u8bf7\u6c42", cookie);
                    }
                });
    }

    @Nullable
    private static AddressInfo extractLocationAddress(PageEntity model) {
        // Returns the first locate address if one exists, else the reverse-geocoded POI, which may
        // be null. As a side effect it stores the chosen entry's geohash, or an empty string, on
        // the model.
        LocationBundle bundle = model.location;
        if (!LocationBundle.hasBundleLocation(bundle)) {
            return null;
        }
        if (LocationBundle.hasLocateAddress(bundle.addressForLocate)) {
            DeliverAddress addressInfo = (DeliverAddress) bundle.addressForLocate.getAddresses().get(0);
            model.geoHash = addressInfo != null ? addressInfo.getGeoHash() : "";
            return addressInfo;
        }
        Poi2 poi2 = bundle.reverseGeo;
        model.geoHash = poi2 != null ? poi2.getGeoHash() : "";
        return poi2;
    }

    private static void setPrefetchGeoHash(@NonNull String geoHash) {
        // Runs on TaskCoordinator: stores the geohash on ExternalLinkService, then publishes it on
        // the service's subject.
        TaskCoordinator.execute(new TracedRunnable("ExternalLinkService#setPrefetchGeoHash") {
            @Override
            public void execute() {
                ExternalLinkService linkService = HomePageUtils.getCachedInstance(ExternalLinkService.class);
                linkService.setGeoHash(geoHash);
                PublishSubject<String> subject;
                subject = linkService.observeGeoHash();
                // onNext then onComplete. If observeGeoHash returns the same subject again,
                // later geohashes are not delivered, since a completed PublishSubject ignores
                // onNext.
                subject.onNext(geoHash);
                subject.onComplete();
            }
        });
    }

    private void awaitResponseAndDraw() {
        // Pairs the home-page response with the pre-draw signal and delivers the final result to
        // the callback.
        Observable.zip(new ObservableSource<Pair<PageEntity, LoadCallback>>() {
            @Override
            public void subscribe(@NonNull Observer<? super Pair<PageEntity, LoadCallback>> observer) {
                responseObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                preDrawObserver = observer;
            }
        }, new BiFunction<Pair<PageEntity, LoadCallback>, Boolean, Pair<PageEntity, LoadCallback>>() {
            @NonNull
            @Override
            public Pair<PageEntity, LoadCallback> apply(@NonNull Pair<PageEntity, LoadCallback> pair, @NonNull Boolean isDrawn) throws Exception {
                return pair;
            }
        }).subscribe(new DefaultObserver<Pair<PageEntity, LoadCallback>>() {
            @Override
            public void onNext(@NonNull Pair<PageEntity, LoadCallback> pair) {
                handlePair(pair);
            }

            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handlePair(@NonNull Pair<PageEntity, LoadCallback> pair) {
                // Checked again here, so a compensation that began after requestHomePageData's own
                // check still suppresses delivery.
                if (compensationRunning.get()) {
                    return;
                }
                // The status is logged and used only on failure; success is decided by isSuccess,
                // not by the code. Example: code -12 gives REALTIME_FAIL_NETWORK with the real
                // model attached.
                String status = toResultCode(pair.first.code);
                AppLogger.logInfoFormat("HomePage", "OnlineStrategyV2", "online [response & pre draw] %s", status);
                AltriaXLaunchTime.v("OnlineStrategyV2 online [response & pre draw] " + status);
                if (pair.first.isSuccess()) {
                    callbackSuccess(pair.first, pair.second);
                } else {
                    callbackFailure(status, pair.first, pair.second);
                }
                // The ability span is released on this delivery path only.
                ColdStartTracer.getInstance().releaseAbilitySpan();

            }


            // Any other code, including 0, maps to REALTIME_FAIL.
            public String toResultCode(int code) {
                switch (code) {
                    case -11:
                        return "REALTIME_FAIL_FLOW_LIMIT";
                    case 1:
                        return "OK";
                    case -12:
                        return "REALTIME_FAIL_NETWORK";
                    default:
                        return "REALTIME_FAIL";
                }
            }
        });
    }

    /**
     * A null model is replaced by a preload placeholder whose code reverses toResultCode: OK→1,
     * network→-12, flow limit→-11, and any other status, such as REALTIME_FAIL_LOCATION_2, →0.
     * Setting loaded stops startCompensation's callback from issuing a new request.
     */
    private void callbackFailure(@NonNull String status, @Nullable PageEntity model, @NonNull LoadCallback callback) {
        Log.e(TAG, "callbackFailure, %s", status);
        AltriaXLaunchTime.v("OnlineStrategyV2 callbackFailure, " + status);
        if (model == null) {
            model = PageEntity.newInstance(0);
            switch (status) {
                case "OK":
                    model.code = 1;
                    break;
                case "REALTIME_FAIL_NETWORK":
                    model.code = -12;
                    break;
                case "REALTIME_FAIL_FLOW_LIMIT":
                    model.code = -11;
                    break;
                case "REALTIME_FAIL":
                default:
                    model.code = 0;
                    break;
            }

            model.preload = true;
        }
        LocateAccelerator.getInstance().loaded.set(true);
        callback.onResult(new LoadStatus(status, model));
    }

    private void callbackSuccess(@NonNull PageEntity model, @NonNull LoadCallback callback) {
        Log.i(TAG, "callbackSuccess");
        AltriaXLaunchTime.v("OnlineStrategyV2 callbackSuccess");
        // Also sets loaded, so no compensation request starts after a result has been delivered.
        LocateAccelerator.getInstance().loaded.set(true);
        callback.onResult(new LoadStatus("OK", model));
    }

    /**
     * Map step of requestHomePageData. It returns the model unchanged, and its address work is
     * scheduled on TaskCoordinator, so that work can finish after the callback has run.
     */
    public class AddressMapper implements Function {

        private AddressMapper() {
        }

        @NonNull
        @Override
        public Object apply(@NonNull Object result) throws Exception {
            return mapAddress((PageEntity) result);
        }

        @NonNull
        public PageEntity mapAddress(@NonNull final PageEntity model) {
            final LocationBundle bundle = model.location;
            // Prefetch happens only with LaunchStrategy enabled. A cache-derived address
            // prefetches its own geohash directly; otherwise the response bundle is applied first
            // and its best geohash is prefetched.
            if (LaunchStrategy.enabled) {
                if (addressResolved && selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getGeoHash())) {
                    setPrefetchGeoHash(selectedAddress.getGeoHash());
                } else {
                    TaskCoordinator.execute(new LaunchRunnable("Mapper#updateAddress") {
                        @Override
                        public void execute() {
                            // applyAddress is called even for a null bundle; the null check only
                            // stops the prefetch.
                            StrategyManager.applyAddress(bundle, true, false);
                            if (bundle == null) {
                                return;
                            }
                            // Geohash priority: locate address, then reverse geo, then deliver
                            // address; when none exists, an empty string is prefetched.
                            String target = "";
                            if (LocationBundle.hasLocateAddress(bundle.addressForLocate)) {
                                target = ((DeliverAddress) bundle.addressForLocate.getAddresses().get(0)).getGeoHash();
                            } else if (LocationBundle.hasReverseGeo(bundle.reverseGeo)) {
                                target = bundle.reverseGeo.getGeoHash();
                            } else if (LocationBundle.hasDeliverAddress(bundle.deliverAddress)) {
                                target = bundle.deliverAddress.getGeoHash();
                            }
                            setPrefetchGeoHash(target);
                        }
                    });
                }
            }

            return model;
        }
    }
}
