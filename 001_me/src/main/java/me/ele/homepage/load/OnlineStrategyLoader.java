/*
 * Drives the home page preload at launch. It waits for the location-permission broadcast if
 * needed, then gets a geohash from one of four sources: a landing link, the cwifi locator, a
 * cached location, or a realtime basic locate. It sends a preload request for that geohash and
 * reports the outcome to the LoadCallback as a LoadStatus. RxJava zips act as gates, each fed by
 * Observer fields captured when the zip subscribes: address plus network-init before the request,
 * and realtime result plus pre-draw before the callback. With isMinNextArch on, a third zip pairs
 * the load and min-next-load signals before locating. Commands from onCommand open the network and
 * min-next-load gates, and the compensating flags decide which response answers the callback.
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
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.address.location.LocationService;
import me.ele.address.location.approximate.ApproxLocationUtil;
import me.ele.address.util.AddressConfig;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.SwitchConfig2;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.apm.trace.SpanUtils;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.error.rx.PrintingObserver;
import me.ele.base.config.LaunchConfig;
import me.ele.base.apm.ApmTracker;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.BaseLaunchTask;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.monitor.HomepageMonitor;
import me.ele.foundation.Application;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.LocationConfig;
import me.ele.homepage.HomePageFragment;
import me.ele.homepage.preload.LauncherHomeManager;
import me.ele.homepage.refresh.RefreshIntervalCalculator;
import me.ele.homepage.repository.HomePageService2;
import me.ele.homepage.repository.PageEntity;
import me.ele.homepage.repository.RequestParams2;
import me.ele.homepage.repository.location.LocationInfo2;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.CwifiLocateMonitor;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageState;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomepagePerformanceTracker;
import me.ele.homepage.utils.LocateTimeoutTask;
import me.ele.homepage.utils.LocateUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.LocationUtils;
import me.ele.homepage.utils.WifiLocator;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.api.CompleteCallback;
import me.ele.location.api.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address2.AddressException;
import me.ele.service.address2.AddressInfo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.service.cart.controller.PageController;
import me.ele.warlock.extlink.ExtlinkPreLoader;

public class OnlineStrategyLoader implements HomePageLoader2 {
    /**
     * Every method first passes its own id to AndroidInstantRuntime.support. When that returns
     * true, the arguments go to $ipChange.ipc$dispatch and the body below is skipped, with the
     * dispatched value returned where the method has a result. Nested anonymous classes carry
     * their own $ipChange and follow the same rule.
     */
    private static transient IpChange $ipChange;
    /**
     * Strategy labels passed as the strategy field of the locate report. CWIFI_SOURCE is also
     * written to LocateUtils.locateType on the cwifi path, and the private ones tag the cached
     * branches of the basic locator.
     */
    public static final String WIFI_ADDRESS_CACHE_SOURCE = "wifiAddressCache";
    public static final String CWIFI_SOURCE = "cwifi";
    private static final String TIME_CACHE_SOURCE = "timeCache";
    private static final String WIFI_CACHE_SOURCE = "wifiCache";
    private static final String SIMPLE_SOURCE = "simple";
    private static final String LOG_TAG = "OnlineStrategyV2";

    /**
     * Static, so it is shared by every loader instance. handleRequest flips it from 0 to 1 with
     * compareAndSet, so only the first address request in the process may also send the located
     * ext-link preload.
     */
    private static final AtomicInteger extlinkRequested = new AtomicInteger(0);
    /**
     * Stays null until a non-empty geohash change is seen after a locate failure while the page
     * controller is visible. It is then set to true once and never reset in this class.
     */
    public static Boolean extlinkLandingChanged = null;

    /**
     * Read once in the constructor from SwitchConfig2. It decides whether load waits for the
     * min-next-load signal before locating.
     */
    private final boolean minNextArchEnabled;

    /**
     * Observers captured when the matching zip subscribes; each feeds one side of a zip.
     * loadObserver and minNextLoadObserver are set by loadAfterSignals, the other two by
     * observeAddressAndInit, and they stay null when their zip is never built.
     */
    private Observer<? super Boolean> loadObserver;
    private Observer<? super Boolean> minNextLoadObserver;
    private Observer<? super Boolean> initNetworkObserver;
    private Observer<? super AddressRequest> addressObserver;

    /**
     * Sides of the pre-render gate. One carries the request result paired with its callback, the
     * other the pre-draw go-ahead, and observePreRender answers the callback only when both have
     * emitted.
     */
    private Observer<? super Pair<PageEntity, LoadCallback>> realtimeResultObserver;
    private Observer<? super Boolean> preDrawObserver;

    /**
     * Fetched once in the constructor. Its isVisible result decides whether a no-location ext-link
     * preload goes out before locating starts.
     */
    private PageController extLinkService;
    /**
     * Handle of the running realtime basic locate. cancelLocation completes it and sets it back to
     * null after the first result or error.
     */
    private CompleteCallback locationClient;
    /**
     * True when a cached address from AddressSelector stood in for a failed locate. It is reset in
     * requestAddress2 and passed inverted into RequestParams2. It also skips the missing-address
     * check on the response and makes the mapper prefetch selectedAddress.
     */
    private boolean realtimeAddressSet;
    /**
     * Set when a compensation request has been sent for this load, and cleared in
     * onCompensationStart. While true, the original request's errors, results and gate output are
     * dropped, so only the compensation path answers.
     */
    private AtomicBoolean compensating;
    /**
     * Last address returned by AddressSelector in handleLocateFailure; it may be null or lack a
     * geohash.
     */
    private AddressInfo selectedAddress;
    /**
     * Static holder shared with the home page fragment and reset at the start of each load. A
     * fixed cwifi location either parks its geohash here or, once completed is set, triggers a
     * fresh request through the holder's fragment.
     */
    public static HomePageState locationCacheHolder = new HomePageState();

    /**
     * APM stages for the locate and request phases. Each is created only when an ability span
     * exists and is set to null once finished.
     */
    FalcoStage preAddressStage;
    FalcoStage preRequestStage;

    /**
     * Picks the address a response resolved to: the first user address when that list is valid,
     * otherwise the reverse-geocode result, and null when the response has no location at all. As
     * a side effect it writes the chosen address's geohash into data.geoHash, using an empty
     * string when the chosen address is null.
     */
    @Nullable
    private static AddressInfo resolveAddress(PageEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43235")) {
            return (AddressInfo) ipChange.ipc$dispatch("43235", new Object[]{data});
        }

        LocationInfo2 location = data.location;
        if (!LocationInfo2.hasLocation(location)) {
            return null;
        }
        AddressInfo addressInfo;
        if (LocationInfo2.hasValidAddress(location.userAddresses)) {
            addressInfo = (DeliverAddress) location.userAddresses.getAddresses().get(0);
            data.geoHash = addressInfo == null ? "" : addressInfo.getGeoHash();
        } else {
            addressInfo = location.reverseGeo;
            data.geoHash = addressInfo == null ? "" : addressInfo.getGeoHash();
        }
        return addressInfo;
    }

    /**
     * Order matters here. The zips must be subscribed first so that initNetworkObserver and the
     * other gate observers get assigned. With preload disabled no zip is built, all gate observers
     * stay null, and the later null checks skip the gates.
     */
    public OnlineStrategyLoader() {
        this.extLinkService = HomePageUtils.getCachedInstance(PageController.class);
        this.locationClient = null;
        this.compensating = new AtomicBoolean(false);
        Log.i(LOG_TAG, "<init>");
        this.minNextArchEnabled = SwitchConfig2.isEnabled(BaseApplication.get(), "isMinNextArch");
        AltriaXLaunchTime.v(LOG_TAG + " <init>  isMinNextArch: " + this.minNextArchEnabled);
        if (LaunchConfig.Settings2.isPreloadEnabled()) {
            observeAddressAndInit();
            observePreRender();
        }
        // If the launcher's preload state is already 1 when this loader is built, the network side
        // of the address gate is opened now instead of waiting for onCommand.
        if (initNetworkObserver != null && LauncherHomeManager.getPreloadState().get() == 1) {
            notifyInitNetwork();
        }
    }

    /**
     * With isMinNextArch on, the load side of the gate opens right away and locating waits for
     * onCommand("init_min_next_load"). Otherwise locating starts now through loadInner2.
     */
    @Override
    public void load(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43087")) {
            ipChange.ipc$dispatch("43087", new Object[]{this, callback});
        } else {
            AppLogger.logInfo("HomePage", LOG_TAG, "load, isMinNextArch: " + this.minNextArchEnabled);
            AltriaXLaunchTime.v(LOG_TAG + "load, isMinNextArch: " + this.minNextArchEnabled);
            if (this.minNextArchEnabled) {
                // Must run before the onNext below, because subscribing the zip is what assigns
                // loadObserver.
                loadAfterSignals(callback);
                if (this.loadObserver != null) {
                    this.loadObserver.onNext(true);
                    this.loadObserver.onComplete();
                }
            } else {
                loadInner2(callback);
            }
        }
    }

    /**
     * Resets locate state and starts a fresh APM ability span. It locates at once when permission
     * is held or the showDialog preference is false. Otherwise it registers a local receiver and
     * locates when the permission broadcast arrives, whatever the user chose.
     */
    private void loadInner2(@NonNull final LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43097")) {
            ipChange.ipc$dispatch("43097", new Object[]{this, callback});
            return;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, "loadInner()");
        AltriaXLaunchTime.v(LOG_TAG + " loadInner()");
        LocateUtils.resetLocateState();

        ApmTracker.getInstance().createAbilitySpan();
        ApmTracker.getInstance().startAbilitySpan();

        final Context context = Application.getApplicationContext();

        boolean granted = LbsPermissionUtils.hasLocationPermission();
        // Defaults to true when the preference was never written, so a first launch without
        // permission waits for the broadcast.
        boolean showDialog = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showDialog", true);
        AppLogger.logInfo("HomePage", LOG_TAG, "loadInner(), granted: %s, showDialog: %s", granted, showDialog);
        AltriaXLaunchTime.v(LOG_TAG + " loadInner(), granted: " + granted + ", showDialog: " + showDialog);

        if (granted || !showDialog) {
            realLoad2(callback);
        } else {
            // Wait for the permission result before locating.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                private static transient IpChange $ipChange;

                @Override
                public void onReceive(Context context, Intent intent) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43686")) {
                        ipChange.ipc$dispatch("43686", new Object[]{this, context, intent});
                        return;
                    }
                    AppLogger.logInfo("HomePage", LOG_TAG, "loadInner(), unregisterReceiver: %s", "me.ele.event.launcher_location_permission");
                    AltriaXLaunchTime.v(LOG_TAG + " loadInner(), unregisterReceiver: me.ele.event.launcher_location_permission");
                    // Unregistering before locating means a repeated broadcast cannot start a
                    // second locate for the same callback.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    realLoad2(callback);
                }
            };
            AppLogger.logInfo("HomePage", LOG_TAG, "loadInner(), registerReceiver: %s", "me.ele.event.launcher_location_permission");
            AltriaXLaunchTime.v(LOG_TAG + " loadInner(), registerReceiver: %s", "me.ele.event.launcher_location_permission");
            LocalBroadcastManager.getInstance(context).registerReceiver(
                    receiver, new IntentFilter("me.ele.event.launcher_location_permission"));
        }
    }

    /**
     * Closes the preload-to-locate trace, starts ext-link loading and opens the locate monitor
     * stage. It then clears the shared cache holder and the locate type fields so values from an
     * earlier load cannot leak into this one.
     */
    private void realLoad2(LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43159")) {
            ipChange.ipc$dispatch("43159", new Object[]{this, callback});
            return;
        }
        HomePageTrace.launcher().end("preloadStart_startLocate");
        HomePageTrace.launcher().begin("preload_startLocate_finishLocate");

        AppLogger.logInfo("HomePage", LOG_TAG, "realLoad()");
        AltriaXLaunchTime.v(LOG_TAG + " realLoad()");
        HomepagePerformanceTracker.getInstance().markLaunch2PreHome();
        ExtlinkPreLoader.getInstance().startLoad();
        HomepageMonitor.reportStage("monitor_homepage", "locate", "start", null, null);
        HomepagePerformanceTracker.getInstance().markLocateStart();
        ExtlinkPreLoader.getInstance().startPreload();

        locationCacheHolder.reset();
        LocateUtils.locateType = "";
        LocateUtils.locateSubType = "";

        requestAddress2(callback);
    }

    /**
     * 实时定位结果通知，用于埋点。
     */
    private void reportLocateResult(boolean success, String code, String message, double[] lnglat, String source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43034")) {
            ipChange.ipc$dispatch("43034", new Object[]{this, success, code, message, lnglat, source});
            return;
        }
        if (success) {
            // 定位端到端成功率
            LocationMonitor.reportPreLocate(source);
        }

        // subCode is the text after the last '#' in message, kept only when it contains code. For
        // example, code "12" with message "fail#1201" gives "1201". With no '#', lastIndexOf is -1
        // and firstIndex is 0, so the whole message is tested. A message ending in '#' yields an
        // empty tail.
        String subCode = "";
        if (!TextUtils.isEmpty(message)) {
            String errorCode;
            int start = message.lastIndexOf("#");
            int firstIndex = start + 1;
            if (firstIndex < message.length()) {
                errorCode = message.substring(firstIndex);
            } else {
                errorCode = "";
            }
            if (errorCode.contains(code)) {
                subCode = errorCode;
            }
        }

        HashMap<String, String> state = new HashMap<>();
        state.put("success", String.valueOf(success));
        state.put("errorCode", code);
        state.put("subErrorCode", subCode);
        state.put("strategy", source);
        state.put("inBackground", String.valueOf(LocateUtils.isProcessInBackground()));
        state.put("locationPermission", LbsPermissionUtils.hasLocationPermission() ? "1" : "0");
        state.put("systemLocationPermission", LocationUtils.isLocationEnabled(BaseApplication.get()) ? "1" : "0");
        state.put("approxPermissionType", String.valueOf(ApproxLocationUtil.getPermissionType()));
        HashMap<String, String> info = new HashMap<>();
        info.put("errorMsg", message);
        // Coordinates are logged only for a two-element array of finite numbers; failure reports
        // pass null. Element 1 is written before element 0, the reverse of the order
        // sendExtLinkLocation reads them as latitude and longitude.
        if (lnglat != null && lnglat.length == 2
                && !Double.isInfinite(lnglat[0]) && !Double.isNaN(lnglat[0])
                && !Double.isInfinite(lnglat[1]) && !Double.isNaN(lnglat[1])) {
            info.put("lnglat", lnglat[1] + "," + lnglat[0]);
        }
        info.put("from", "sdk");
        HomepageMonitor.reportStage("monitor_homepage", "locate", "end", state, info);
        LocateUtils.reportLocateEnd(state, info, success);

        // The performance tracker gets the sub-code when one was found, else the plain code; code
        // "12" with subCode "1201" records "1201".
        String finalSubCode = TextUtils.isEmpty(subCode) ? code : subCode;
        HomepagePerformanceTracker.getInstance().markLocateEnd(success, finalSubCode);
        ExtlinkPreLoader.getInstance().finishPreload(success);
    }

    /**
     * init_network opens the network side of the address gate and records havana=true in the init
     * map, but only when that gate exists. init_min_next_load opens the min-next-load side of the
     * load gate, then falls through to default, which only breaks.
     */
    @Override
    public void onCommand(String command) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43105")) {
            ipChange.ipc$dispatch("43105", new Object[]{this, command});
            return;
        }
        switch (command) {
            case "init_network":
                AppLogger.logInfo("HomePage", LOG_TAG, "online [onCommand.INIT_NETWORK]");
                AltriaXLaunchTime.v(LOG_TAG + " online [onCommand.INIT_NETWORK]");
                if (initNetworkObserver != null) {
                    AppLogger.logInfo("HomePage", LOG_TAG, "online [onCommand.INIT_NETWORK] >>");
                    AltriaXLaunchTime.v(LOG_TAG + " online [onCommand.INIT_NETWORK] >>");
                    notifyInitNetwork();
                    // handleLocateFailure and onAddressReady read this flag and call
                    // notifyInitNetwork again when it is true.
                    BaseApplication.get().getInitMap().put("havana", true);
                    AppLogger.logInfo("HomePage", LOG_TAG, "online [onCommand.INIT_NETWORK] <<");
                    AltriaXLaunchTime.v(LOG_TAG + " online [onCommand.INIT_NETWORK] <<");
                }
                break;
            case "init_min_next_load":
                AppLogger.logInfo("HomePage", LOG_TAG, "online [onCommand.INIT_MIN_NEXT_LOAD]");
                AltriaXLaunchTime.v(LOG_TAG + " online [onCommand.INIT_MIN_NEXT_LOAD]");
                notifyMinNextLoad();
            default:
                break;
        }
    }

    /**
     * Chooses the geohash source in order. With the geohash switch on, a non-empty landing-link
     * geohash goes straight to the address gate with no locate, no locate stage and no locate
     * report. Otherwise the cwifi locator runs if both the experiment and the config allow it, and
     * the basic locator runs if not.
     */
    private void requestAddress2(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43162")) {
            ipChange.ipc$dispatch("43162", new Object[]{this, callback});
            return;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, "requestAddress()");
        AltriaXLaunchTime.v(LOG_TAG + " requestAddress()");

        // Cleared per request so a cached-address fallback from an earlier load does not alter
        // this request's params or the mapper.
        realtimeAddressSet = false;

        // Load geohash cache from external link service.
        ExternalLinkService service = HomePageUtils.getCachedInstance(ExternalLinkService.class);

        // hasLandingLink for launcher preload
        if (LaunchConfig.Settings2.isGeohashEnabled() && service.hasLandingLink()) {
            String geoHash = service.getLandingLink();
            if (!TextUtils.isEmpty(geoHash)) {
                AppLogger.logInfo("HomePage", LOG_TAG, "online get home external links address");
                AltriaXLaunchTime.v(LOG_TAG + " online get home external links address");
                notifyAddressReady(new AddressRequest(geoHash, callback));
                return;
            }
        }

        boolean cWifiEnabled = HomeBizConfig.getInstance().isCWifiSdkEnabled();

        Object jarvisValue = AbTestHelper.getExperimentValueNew("pre_locate_strategy2", "strategy", "");
        Log.i(LOG_TAG, "cwifiLocation -> JarvisHelper.getValueNew=" + jarvisValue);
        AltriaXLaunchTime.v(LOG_TAG + " cwifiLocation -> JarvisHelper.getValueNew=" + jarvisValue);
        // An AB value of null or empty falls back, only when cwifi is enabled in config, to the
        // config experiment string with default "1". Any value but "0" enables, so cwifi on with
        // no data anywhere gives "1" and useCwifi true. With cwifi off, jarvisValue may stay null
        // and jarvisEnable is true, but useCwifi is still false.
        if (jarvisValue == null || TextUtils.isEmpty(String.valueOf(jarvisValue))) {
            if (cWifiEnabled) {
                // 服务端分组无数据的时候走自动分组(未上线服务端分组/分组失败时)
                jarvisValue = HomeBizConfig.getInstance().getJarvisExperimentString("pre_locate_strategy2", "strategy", "1");
            }
        }
        boolean jarvisEnable = !"0".equals(jarvisValue);

        Log.i(LOG_TAG, "cwifiLocation -> jarvisValue=" + jarvisValue + ", orangeEnable=" + cWifiEnabled);
        AltriaXLaunchTime.v(LOG_TAG + " cwifiLocation -> jarvisValue=" + jarvisValue + ", orangeEnable=" + cWifiEnabled);
        if (jarvisEnable && cWifiEnabled) {
            LocateUtils.useCwifi = true;
        } else {
            LocateUtils.useCwifi = false;
        }

        CwifiLocateMonitor.reportConfig(jarvisEnable, cWifiEnabled, LocateUtils.useCwifi, String.valueOf(jarvisValue));

        AppLogger.logInfo("HomePage", LOG_TAG, "online pre request address >>");

        // ------------ apm -------------------------------------------
        FalcoAbilitySpan span = ApmTracker.getInstance().getAbilitySpan();
        if (span != null) {
            preAddressStage = SpanUtils.createCustomStage(span, "preAddressStage");
            SpanUtils.startStage(preAddressStage);
        }

        RealTimeDataManager.getInstance().onFirstFrame();
        LocationMonitor.startPreLocate();

        if (LocateUtils.useCwifi) {
            requestCWifiLocation(callback);
        } else {
            requestBasicLocation(callback);
        }
    }

    /**
     * Initialises the cwifi locator with the user id (empty without AccountBridge) and the last
     * city. When the page controller is visible it sends the no-location ext-link preload, then
     * with permission runs a one-shot AMap listener beside the cwifi request. Fixed results go to
     * the shared holder, valid unfixed ones to onAddressReady, and error 1 to the failure path.
     * Anything else, or the timeout, downgrades to requestBasicLocation.
     */
    private void requestCWifiLocation(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43187")) {
            ipChange.ipc$dispatch("43187", new Object[]{this, callback});
            return;
        }
        LocateUtils.locateType = CWIFI_SOURCE;
        final AccountBridge accountBridge = HomePageUtils.getCachedInstance(AccountBridge.class);
        LocationConfig locationConfig = new LocationConfig.Builder().withClientType("Eleme").withUserId(accountBridge != null ? accountBridge.getUserId() : "").withCityId(AddressConfig.getInstance().getLastCityId()).build();

        HBLocationManager.init(locationConfig);

        if (this.extLinkService != null && this.extLinkService.isVisible()) {
            Log.i(LOG_TAG, "requestCWifiLocationRightNow requestExtlinkDataNoLbs");
            sendExtLinkUrl();
        }
        CwifiLocateMonitor.reportStart();
        ApproxLocationUtil.updatePermissionType();
        if (LbsPermissionUtils.hasLocationPermission()) {
            // Start time for this request; each success branch reports elapsed milliseconds with
            // the cwifi location.
            final long start = SystemClock.elapsedRealtime();
            // Cleared before the listener can fill it, so a location stored by an earlier load is
            // not reused.
            LocateUtils.lastAMapLocation = null;
            // 内部申请的高德单次定位, 一次性获取高德定位信息
            HBLocationManager.registerListener(new AMapLocationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLocationChanged(AMapLocation location) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43540")) {
                        ipChange.ipc$dispatch("43540", new Object[]{this, location});
                        return;
                    }
                    // Passing null detaches this listener after its first callback, so it handles
                    // one location per request.
                    HBLocationManager.registerListener((AMapLocationListener) null);
                    LocateUtils.setLastAMapLocation(location);
                    Log.i(LOG_TAG, "cwifi amap locate end, location=" + location);
                    AltriaXLaunchTime.v(LOG_TAG + " cwifi amap locate end, location=" + location);
                }
            });
            HBLocationManager.requestCwifiLocation(new LocateTimeoutTask() {
                private static transient IpChange $ipChange;

                @Override
                public void onLocation(final HBLocation location) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42897")) {
                        ipChange.ipc$dispatch("42897", new Object[]{this, location});
                        return;
                    }
                    Log.i(LOG_TAG, "cwifi locate end, location=" + location);
                    AltriaXLaunchTime.v(LOG_TAG + " cwifi locate end, location=" + location);
                    if (location != null) {
                        Log.i(LOG_TAG, "cwifi locate end, lnglat=%f,%f", location.getLongitude(), location.getLatitude());
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate end, lnglat=" + location.getLongitude() + "," + location.getLatitude());

                        LocateUtils.locateSubType = location.getExtLocalType();
                        LocateUtils.locationId = location.getLocationId();
                    }

                    // Captured before super.onLocation handles this callback, so it tells whether
                    // an earlier callback had already delivered a result for this request.
                    boolean hasAlreadyResult = this.locateResultReceived;

                    super.onLocation(location);
                    // The end report gets the previous callback's locateSource. The field is then
                    // overwritten with this result's local type, or an empty string for null, for
                    // the next callback.
                    CwifiLocateMonitor.reportEnd(location, false, false, this.timedOut, hasAlreadyResult, locateSource);
                    locateSource = (location == null) ? "" : location.getExtLocalType();

                    // After a timeout, onTimeout has already started basic locating, so a late
                    // result must not start a second path.
                    if (this.timedOut) {
                        Log.i(LOG_TAG, "cwifi locate end, has timeout, return" + location);
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate end, has timeout, return" + location);
                        return;
                    }

                    // Once a result has come in, only a fixed location may act again; an unfixed
                    // follow-up is ignored.
                    if (hasAlreadyResult && location != null && !location.isLocationFixed()) {
                        Log.i(LOG_TAG, "hasAlreadyResult and not locationFixed, return" + location);
                        AltriaXLaunchTime.v(LOG_TAG + " hasAlreadyResult and not locationFixed, return" + location);
                        return;
                    }

                    // A successful, valid result whose sub-type contains "amap" also sends a Wi-Fi
                    // scan report carrying the raw amapLocationResult extra.
                    if (location != null && location.getErrorCode() == 0 && LocateUtils.isValidLatLng(location.getLatitude(), location.getLongitude()) && null != LocateUtils.locateSubType && LocateUtils.locateSubType.contains("amap")) {
                        LocateUtils.scanWifiAndReport("preHome", true, location.getExt("amapLocationResult"));
                    }

                    if (location != null && location.getErrorCode() == 0 && LocateUtils.isValidLatLng(location.getLatitude(), location.getLongitude()) && location.isLocationFixed()) {
                        Log.i(LOG_TAG, "cwifi locate fixed");
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate fixed");
                        // When completed is set, the result goes to the holder's fragment as a new
                        // boot request with reason locationUpdateRecorrect, if that fragment is
                        // non-null and the geohash is non-empty. Otherwise the geohash is parked
                        // in source with requesting set to true. Neither branch calls
                        // onAddressReady.
                        if (locationCacheHolder.completed.get()) {
                            LocateUtils.reportCWifiLocation(location, SystemClock.elapsedRealtime() - start);
                            HomePageFragment fragment = locationCacheHolder.getFragment();
                            if (fragment != null) {
                                String geoHash = GeoHashUtil.encode(location.getLatitude(), location.getLongitude());
                                if (!TextUtils.isEmpty(geoHash)) {
                                    fragment.requestHomeDataWithParams("boot", String.format("%s#%s_%s", LOG_TAG, "HBLocationManager", "onLocation"), geoHash, true, false, "locationUpdateRecorrect");
                                }
                            }
                        } else {
                            // With cwifi logging on, the converted location and its interval are
                            // kept in the holder's locator instead of being reported now.
                            if (HomeBizConfig.getInstance().isCwifiLogEnabled()) {
                                long interval = SystemClock.elapsedRealtime() - start;
                                locationCacheHolder.locator = LocateUtils.convertCWifiLocation(location, interval);
                            } else {
                                LocateUtils.reportCWifiLocation(location, SystemClock.elapsedRealtime() - start);
                            }
                            locationCacheHolder.source = GeoHashUtil.encode(location.getLatitude(), location.getLongitude());
                            locationCacheHolder.requesting.set(true);
                        }
                    } else if (location != null && location.getErrorCode() == 0 && LocateUtils.isValidLatLng(location.getLatitude(), location.getLongitude())) {
                        Log.i(LOG_TAG, "cwifi locate turn success");
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate turn success");
                        LocateUtils.reportCWifiLocation(location, SystemClock.elapsedRealtime() - start);
                        // A valid but unfixed result becomes this load's address, tagged with the
                        // cwifi sub-type and POI id for the request's biz info.
                        OnlineStrategyLoader.this.onAddressReady(GeoHashUtil.encode(location.getLatitude(), location.getLongitude()), callback, CWIFI_SOURCE, location.getExtLocalType(), location.getPoiID());
                    } else if (location != null && location.getErrorCode() == 1) {
                        //权限不够
                        Log.i(LOG_TAG, "cwifi locate turn fail");
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate turn fail");
                        // handleLocateFailure maps cwifi error 1 to code 12, the permission code.
                        OnlineStrategyLoader.this.handleLocateFailure(null, location, callback, CWIFI_SOURCE);
                    } else {
                        // 其他错误降级
                        Log.i(LOG_TAG, "cwifi locate turn downgrade and relocate");
                        AltriaXLaunchTime.v(LOG_TAG + " cwifi locate turn downgrade and relocate");
                        // Any other outcome falls back to the basic locator, which runs its own
                        // cache checks. That covers a null location, a non-zero error other than
                        // 1, or an invalid coordinate.
                        CwifiLocateMonitor.reportDowngrade();
                        OnlineStrategyLoader.this.requestBasicLocation(callback);
                    }
                }

                @Override
                protected void onTimeout() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42902")) {
                        ipChange.ipc$dispatch("42902", new Object[]{this});
                        return;
                    }
                    // 定位超时降级
                    Log.i(LOG_TAG, "cwifi locate timeout, turn downgrade and relocate");
                    AltriaXLaunchTime.v(LOG_TAG + " cwifi locate timeout, turn downgrade and relocate");
                    CwifiLocateMonitor.reportEnd(null, false, true, false, this.locateResultReceived, locateSource);
                    CwifiLocateMonitor.reportDowngrade();
                    // The end report marks this as a timeout and passes whether a result had
                    // arrived before it.
                    OnlineStrategyLoader.this.requestBasicLocation(callback);
                }
            }, HomeBizConfig.getInstance().getPreLocateCacheSeconds() * 1000L); // 注意:cwifi定位的缓存时间单位是毫秒
            LocateUtils.transferWifiCache();
        } else {
            // Without permission no cwifi request is made; the failure path chooses between a
            // cached address and a permission failure code.
            CwifiLocateMonitor.reportEnd(null, true, false, false, false, null);
            handleLocateFailure(null, null, callback, CWIFI_SOURCE);
        }
    }

    /**
     * Uses at most one cached source, in fixed priority: time cache, then Wi-Fi address cache,
     * then Wi-Fi cache. Each cached choice also starts a compensation locate. Only when none
     * applies does it run a realtime high-accuracy locate.
     */
    private void requestBasicLocation(@NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43173")) {
            ipChange.ipc$dispatch("43173", new Object[]{this, callback});
            return;
        }
        // 定位来源-基础定位
        LocateUtils.locateType = "basic";
        LocateUtils.locateSubType = "";
        NearbyLocateAccelerator.getInstance().reset();
        final ELMLocation timeCacheLocation;
        final ELMLocation wifiAddressCacheLocation;
        ELMLocation wifiCacheLocation;

        boolean hasLocationPermission = LbsPermissionUtils.hasLocationPermission();
        long preLocateCacheSeconds = HomeBizConfig.getInstance().getPreLocateCacheSeconds();
        // The time cache is queried only with permission and a positive window; a window of 0
        // turns it off.
        if (hasLocationPermission && preLocateCacheSeconds > 0) {
            timeCacheLocation = LocationApi.getLastLocationSince(preLocateCacheSeconds);
        } else {
            timeCacheLocation = null;
        }

        // The empty location from LocationApi is the only Wi-Fi candidate. It is fetched only when
        // there is no time cache and permission is held.
        wifiCacheLocation = (timeCacheLocation == null && hasLocationPermission) ? LocationApi.getEmptyLocation() : null;

        final boolean isWifiAddressCache = HomeBizConfig.getInstance().isWifiAddressCacheEnabled();
        boolean allowWifiCache = NearbyLocateAccelerator.getInstance().shouldUseWifiCache();

        // The candidate serves as the address cache only when that config is on and the
        // accelerator allows Wi-Fi caches.
        wifiAddressCacheLocation = (wifiCacheLocation != null && isWifiAddressCache && allowWifiCache) ?
                wifiCacheLocation : null;

        final boolean isWifiCacheEnabled = HomeBizConfig.getInstance().isPreLocateWifiCacheEnabled();
        // Makes the two Wi-Fi sources exclusive. The plain Wi-Fi cache keeps the candidate only
        // when the address cache did not take it and its own switch is on. For example, if the
        // address cache is enabled and allowed, wifiAddressCacheLocation is set and
        // wifiCacheLocation becomes null.
        if (wifiAddressCacheLocation != null || wifiCacheLocation == null || !isWifiCacheEnabled) {
            wifiCacheLocation = null;
        }

        if (timeCacheLocation != null) {
            // Cache for location time.
            Log.i(LOG_TAG, "using lastLocationCache");
            AltriaXLaunchTime.v(LOG_TAG + " using lastLocationCache");
            // Compensation starts before onAddressReady so the accelerator's own locate runs
            // beside the cache-based request and can replace it.
            onCompensationStart(timeCacheLocation, TIME_CACHE_SOURCE, callback);
            onAddressReady(GeoHashUtil.encode(timeCacheLocation), callback, TIME_CACHE_SOURCE, null, null);
        } else if (wifiAddressCacheLocation != null) {
            // Cache for user address.
            Log.i(LOG_TAG, "using wifiAddressCache");
            AltriaXLaunchTime.v(LOG_TAG + " using wifiAddressCache");
            onCompensationStart(wifiAddressCacheLocation, WIFI_ADDRESS_CACHE_SOURCE, callback);
            onAddressReady(GeoHashUtil.encode(wifiAddressCacheLocation), callback, WIFI_ADDRESS_CACHE_SOURCE, null, null);
        } else if (wifiCacheLocation != null) {
            // Cache for nearly wifi.
            Log.i(LOG_TAG, "using wifiLocationCache");
            AltriaXLaunchTime.v(LOG_TAG + " using wifiLocationCache");
            onCompensationStart(wifiCacheLocation, WIFI_CACHE_SOURCE, callback);
            onAddressReady(GeoHashUtil.encode(wifiCacheLocation), callback, WIFI_CACHE_SOURCE, null, null);
        } else { // Realtime locate.
            // On the realtime path the no-location ext-link preload goes out first, so it does not
            // wait for the locate.
            if (this.extLinkService != null && this.extLinkService.isVisible()) {
                sendExtLinkUrl();
            }

            HomePageUtils.getCachedInstance(LocationService.class);
            // check permission
            if (LbsPermissionUtils.hasLocationPermission()) {
                final long start = SystemClock.elapsedRealtime();
                // The returned client is kept so cancelLocation can complete it. The call asks for
                // high accuracy, cache flag false and the extra x-thread=child.
                this.locationClient = LocationApi.locateWithCacheFlagAndExtras(new LocationCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onLocation(ELMLocation location) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43506")) {
                            ipChange.ipc$dispatch("43506", new Object[]{this, location});
                            return;
                        }
                        if (location != null) {
                            LocateUtils.scanWifiAndReport("preHome", true, location.getAmapLocation());
                            // timeCost stores the milliseconds since the locate began on the
                            // location's extras.
                            location.putExtra("timeCost", Long.valueOf(SystemClock.elapsedRealtime() - start));
                        }
                        String geoHash = GeoHashUtil.encode(location);
                        // onAddressReady turns an empty geohash into a REALTIME_FAIL_LOCATION_2
                        // failure. The accelerator hears of realtime success only for a non-empty
                        // geohash.
                        onAddressReady(geoHash, callback, SIMPLE_SOURCE, null, null);
                        if (!TextUtils.isEmpty(geoHash)) {
                            NearbyLocateAccelerator.getInstance().onRealtimeLocateSuccess();
                        }
                        cancelLocation();
                        WifiLocator.getInstance().locate(location);
                    }

                    @Override
                    public void onError(LocationError error) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43501")) {
                            ipChange.ipc$dispatch("43501", new Object[]{this, error});
                            return;
                        }
                        AddressException exception = new AddressException(error);
                        handleLocateFailure(exception, null, callback, SIMPLE_SOURCE);
                        cancelLocation();
                    }

                    private void cancelLocation() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43510")) {
                            ipChange.ipc$dispatch("43510", new Object[]{this});
                            return;
                        }
                        // Completing and nulling the shared client makes any second call a no-op.
                        if (OnlineStrategyLoader.this.locationClient != null) {
                            OnlineStrategyLoader.this.locationClient.onComplete();
                            OnlineStrategyLoader.this.locationClient = null;
                        }
                    }
                }, LocationMode.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
            } else {
                // Without permission a raw-locate failure with code 12 is logged before the
                // failure path runs.
                LocationMonitor.reportRawLocate(false, "12", "#1201");
                handleLocateFailure(null, null, callback, SIMPLE_SOURCE);
            }
        }
    }

    /**
     * Clears this loader's compensating flag and hands the cached location to the accelerator. The
     * accelerator's callback sends a compensation request only while its own compensating flag is
     * false. callbackFailure and callbackSuccess set that flag, so a compensation result after the
     * load has been answered is ignored.
     */
    private void onCompensationStart(ELMLocation location, String source, LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43079")) {
            ipChange.ipc$dispatch("43079", new Object[]{this, location, source, callback});
            return;
        }
        compensating.set(false);
        NearbyLocateAccelerator.getInstance().startCompensation(location, source, new NearbyLocateAccelerator.LocateCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onLocated(final String geoHash) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43390")) {
                    ipChange.ipc$dispatch("43390", new Object[]{this, geoHash});
                    return;
                }
                if (NearbyLocateAccelerator.getInstance().compensating.get()) {
                    return;
                }

                Log.i(LOG_TAG, "onCompensation, last has not callback, start new request");
                AltriaXLaunchTime.v(LOG_TAG + " onCompensation, last has not callback, start new request");
                // Set before sending, so the original request's result and error handlers step
                // aside for the compensation request.
                OnlineStrategyLoader.this.compensating.set(true);
                OnlineStrategyLoader.this.requestHomePageData(geoHash, callback, true, null, null);
            }
        });
    }

    /**
     * Normalises the error to the basic locator's codes. A basic error keeps its own code and
     * message. A cwifi error maps 1 to 12, 2 to 4 and anything else to -1, with that number as
     * message. With neither, the code is 12 and the message names the permission state.
     */
    private void handleLocateFailure(AddressException e, HBLocation location, LoadCallback callback, String locationSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43115")) {
            ipChange.ipc$dispatch("43115", new Object[]{this, e, location, callback, locationSource});
            return;
        }
        int code;
        String msg;
        if (e != null && e.getElmLocationError() != null) {
            // 基础SDK
            int locationError = e.getElmLocationError().getErrorCode();
            msg = e.getElmLocationError().getErrorMessage();
            code = locationError;
        } else if (location != null) {
            // cwifi
            int errCode = location.getErrorCode();
            int locationError;
            switch (errCode) {
                case 1:
                    locationError = 12;
                    break;
                case 2:
                    locationError = 4;
                    break;
                default:
                    locationError = -1;
            }
            // 与基础SDK对齐
            code = locationError;
            msg = String.valueOf(locationError);
        } else {
            code = 12;
            if (LbsPermissionUtils.hasLocationPermission()) {
                msg = "unknown";
            } else if (LbsPermissionUtils.isLocationPermissionDenied()) {
                msg = "noSysPermission";
            } else {
                msg = "noBizPermission";
            }
        }

        // A cached address is used only when it has a geohash, the address gate exists and
        // AddressSelector approves it for this code. The load then goes on as if located, and
        // havana replays the network signal if init already ran.
        this.selectedAddress = AddressSelector.getAddressOrPoiCache(code); // 先获取缓存地址
        // 优先使用缓存地址进行兜底
        if (this.selectedAddress != null && !TextUtils.isEmpty(this.selectedAddress.getGeoHash()) && this.addressObserver != null && AddressSelector.useCachedAddress(this.selectedAddress, code)) {
            realtimeAddressSet = true;
            notifyAddressReady(new AddressRequest(this.selectedAddress.getGeoHash(), callback));

            Boolean value = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (value != null && value && (initNetworkObserver != null)) {
                notifyInitNetwork();
            }
        } else { // 否则去null地址
            // Without a usable cache the callback fails with a reason code. 12 splits on
            // permission, and 13 gets its own code only when the code-13 guide interval is
            // configured. 4 means network, and anything else, such as -1 from an unknown cwifi
            // error, becomes REALTIME_FAIL_LOCATION_1.
            if (code == 12) {
                if (!LbsPermissionUtils.hasLocationPermission()) {
                    listenGeoHashChange("REALTIME_FAIL_PERMISSION", callback);
                } else {
                    listenGeoHashChange("REALTIME_FAIL_LOCATION_OFF", callback);
                }
            } else if (HomeBizConfig.getInstance().isLbsCode13GuideIntervalSet() && code == 13) {
                listenGeoHashChange("REALTIME_FAIL_ERROR_CODE_13", callback);
            } else if (code == 4) { // 对齐cwifi
                listenGeoHashChange("REALTIME_FAIL_LOCATION_NETWORK", callback);
            } else {
                listenGeoHashChange("REALTIME_FAIL_LOCATION_1", callback);
            }
        }
        // The failure is reported only when no cached address stood in. A permission failure (code
        // 12) skips the Wi-Fi scan report.
        if (!realtimeAddressSet) {
            reportLocateResult(false, String.valueOf(code), msg, null, locationSource);
        }
        if (code != 12) { // 无权限忽略掉
            LocateUtils.scanWifiAndReport("preHome", false, null);
        }
    }

    /**
     * Fails the load first. Then, only if the page controller is visible, it watches address
     * changes; the first non-empty geohash sets extlinkLandingChanged to true unless it already
     * holds a value.
     */
    private void listenGeoHashChange(String errorCode, LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43137")) {
            ipChange.ipc$dispatch("43137", new Object[]{this, errorCode, callback});
            return;
        }
        callbackFailure(errorCode, callback);
        if (HomePageUtils.getCachedInstance(PageController.class).isVisible()) {
            AddressManager.getInstance().observeGeoHash(this, new AddressService.GeoHashListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onGeoHashChange(String s) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43622")) {
                        ipChange.ipc$dispatch("43622", new Object[]{this, s});
                        return;
                    }
                    Log.i(LOG_TAG, "isExtlinkLandingLink and geohash changed:" + s);
                    AltriaXLaunchTime.v(LOG_TAG + " isExtlinkLandingLink and geohash changed:" + s);
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (OnlineStrategyLoader.extlinkLandingChanged == null) {
                        OnlineStrategyLoader.extlinkLandingChanged = true;
                    }
                }
            });
        }
    }

    /**
     * Common exit for every located geohash. It closes the locate stage and fails with
     * REALTIME_FAIL_LOCATION_2 on an empty geohash. Otherwise it replays the network signal if
     * havana is set, feeds the address gate, and logs a successful locate with the decoded
     * coordinates and the strategy label.
     */
    private void onAddressReady(String geoHash, LoadCallback callback, String strategy, String locationSource, String poiId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43143")) {
            ipChange.ipc$dispatch("43143", new Object[]{this, geoHash, callback, strategy, locationSource, poiId});
            return;
        }
        RealTimeDataManager.getInstance().onLocateFinish();
        AppLogger.logInfo("HomePage", LOG_TAG, "online pre request address <<");
        AltriaXLaunchTime.v(LOG_TAG + " online pre request address <<");
        // --------- apm ---------------------------------------------------------
        SpanUtils.finishStage(preAddressStage);
        preAddressStage = null;
        if (TextUtils.isEmpty(geoHash)) {
            callbackFailure("REALTIME_FAIL_LOCATION_2", callback);
        } else {
            Boolean value = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (value != null && value && (initNetworkObserver != null)) {
                notifyInitNetwork();
            }
            notifyAddressReady(new AddressRequest(geoHash, callback, locationSource, poiId));
            reportLocateResult(true, "0", "", GeoHashUtil.decode(geoHash), strategy);
        }
    }

    /**
     * Emits true and completes the network side of the address gate; the request waits for the
     * address side as well.
     */
    private void notifyInitNetwork() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43216")) {
            ipChange.ipc$dispatch("43216", new Object[]{this});
            return;
        }
        if (this.initNetworkObserver != null) {
            this.initNetworkObserver.onNext(true);
            this.initNetworkObserver.onComplete();
        }
    }

    private void notifyMinNextLoad() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43224")) {
            ipChange.ipc$dispatch("43224", new Object[]{this});
            return;
        }
        if (minNextLoadObserver != null) {
            minNextLoadObserver.onNext(true);
            minNextLoadObserver.onComplete();
        }
    }

    /**
     * Closes the locate traces, then emits the request on the address side of the gate.
     * handleRequest sends it once the network side has also emitted. Without preload the observer
     * is null and only the traces and timing mark are recorded.
     */
    private void notifyAddressReady(AddressRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43221")) {
            ipChange.ipc$dispatch("43221", new Object[]{this, request});
            return;
        }
        HomePageTrace.launcher().end("preloadStart_finishLocate");
        HomePageTrace.launcher().end("preload_startLocate_finishLocate");
        HomePageTrace.launcher().begin("preload_finishLocate_startRequest");
        HomepagePerformanceTracker.getInstance().markTime("locateEndTime");
        if (this.addressObserver != null) {
            this.addressObserver.onNext(request);
            this.addressObserver.onComplete();
        }
    }

    /**
     * Subscribing the zip assigns loadObserver and minNextLoadObserver synchronously, which load
     * relies on right after this call. The zipper keeps the second flag and onSignalsReady ignores
     * it, so loadInner2 runs once both sides have emitted.
     */
    private void loadAfterSignals(@NonNull final LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43246")) {
            ipChange.ipc$dispatch("43246", new Object[]{this, callback});
        } else {
            /**
             * Force call loadInner2 after load & minNextLoad signals ready.
             */
            Observable.zip(new ObservableSource<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(@NonNull Observer<? super Boolean> observer) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43355")) {
                        ipChange.ipc$dispatch("43355", new Object[]{this, observer});
                        return;
                    }
                    loadObserver = observer;
                }
            }, new ObservableSource<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void subscribe(@NonNull Observer<? super Boolean> observer) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "42876")) {
                        ipChange.ipc$dispatch("42876", new Object[]{this, observer});
                        return;
                    }
                    minNextLoadObserver = observer;
                }
            }, new BiFunction<Boolean, Boolean, Boolean>() {
                private static transient IpChange $ipChange;

                @NonNull
                @Override
                public Boolean apply(@NonNull Boolean flag0, @NonNull Boolean flag1) throws Exception {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43380")) {
                        return (Boolean) ipChange.ipc$dispatch("43380", new Object[]{this, flag0, flag1});
                    }
                    return flag1;
                }
            }).subscribe(new PrintingObserver<Boolean>() {
                private static transient IpChange $ipChange;

                @Override
                public void onNext(Boolean flag) {
                    onSignalsReady(flag);
                }

                public void onSignalsReady(Boolean flag) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "43659")) {
                        ipChange.ipc$dispatch("43659", new Object[]{this, flag});
                        return;
                    }

                    loadInner2(callback);
                }

            });
        }
    }


    /**
     * Gate for the first request. The address and the network-init signal may arrive in either
     * order, and handleRequest runs once both have. The zipper passes the address through; the
     * boolean only acts as a signal.
     */
    private void observeAddressAndInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43256")) {
            ipChange.ipc$dispatch("43256", new Object[]{this});
            return;
        }
        Observable.zip(new ObservableSource<AddressRequest>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull Observer<? super AddressRequest> observer) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42886")) {
                    ipChange.ipc$dispatch("42886", new Object[]{this, observer});
                    return;
                }
                addressObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42999")) {
                    ipChange.ipc$dispatch("42999", new Object[]{this, observer});
                    return;
                }
                initNetworkObserver = observer;
            }
        }, new BiFunction<AddressRequest, Boolean, AddressRequest>() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public AddressRequest apply(@NonNull AddressRequest address, @NonNull Boolean flag) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "42987")) {
                    return (AddressRequest) ipChange.ipc$dispatch("42987", new Object[]{this, address, flag});
                }
                return address;
            }
        }).subscribe(new PrintingObserver<AddressRequest>() {
            private static transient IpChange $ipChange;

            @Override
            public void onNext(@NonNull AddressRequest address) {
                handleRequest(address);
            }

            public void handleRequest(@NonNull final AddressRequest address) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43366")) {
                    ipChange.ipc$dispatch("43366", new Object[]{this, address});
                    return;
                }
                // Extension link request
                if (extlinkRequested.compareAndSet(0, 1)) {
                    HomepagePerformanceTracker.getInstance().markTime("mtopSdkLoadedTime");
                    if (HomePageUtils.getCachedInstance(PageController.class).isVisible()) {
                        AppLogger.logInfo("HomePage", LOG_TAG, "online extlink request");
                        AltriaXLaunchTime.v(LOG_TAG + " online extlink request");
                        sendExtLinkLocation(address.address);
                        AppLogger.logInfo("HomePage", LOG_TAG, "online home page request");
                        AltriaXLaunchTime.v(LOG_TAG + " online home page request");
                        // Home page request
                        requestHomePageData(address.address, address.callback, false, address.locationSource, address.poiId);
                    } else {
                        // Home page request
                        AppLogger.logInfo("HomePage", LOG_TAG, "online home page request");
                        AltriaXLaunchTime.v(LOG_TAG + " online home page request");
                        requestHomePageData(address.address, address.callback, false, address.locationSource, address.poiId);
                    }
                } else {
                    // Home page request
                    AppLogger.logInfo("HomePage", LOG_TAG, "online home page request");
                    AltriaXLaunchTime.v(LOG_TAG + " online home page request");
                    requestHomePageData(address.address, address.callback, false, address.locationSource, address.poiId);
                }
            }
        });
    }

    /**
     * Decodes the geohash and sends element 0 as latitude and element 1 as longitude, with the
     * launch strategy URL, to the ext-link preloader. Nothing is sent while the launch strategy is
     * off.
     */
    private void sendExtLinkLocation(@NonNull String geoHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43191")) {
            ipChange.ipc$dispatch("43191", new Object[]{this, geoHash});
            return;
        }
        if (!LaunchStrategy.enabled) {
            return;
        }
        Map<String, String> extLinkMap = new HashMap<>();
        extLinkMap.put("KEY_EXT_URL", LaunchStrategy.extUrl);
        double[] lnglat = GeoHashUtil.decode(geoHash);
        extLinkMap.put("KEY_EXT_LATITUDE", String.valueOf(lnglat[0]));
        extLinkMap.put("KEY_EXT_LONGITUDE", String.valueOf(lnglat[1]));
        ExtlinkPreLoader.getInstance().preloadWithLocation(extLinkMap);
    }

    /**
     * Same preload without coordinates, sent before any location is known; it also does nothing
     * while the launch strategy is off.
     */
    private void sendExtLinkUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43195")) {
            ipChange.ipc$dispatch("43195", new Object[]{this});
            return;
        }
        if (!LaunchStrategy.enabled) {
            return;
        }
        Map<String, String> extLinkMap = new HashMap<>();
        extLinkMap.put("KEY_EXT_URL", LaunchStrategy.extUrl);
        ExtlinkPreLoader.getInstance().preloadNoLbs(extLinkMap);
    }

    /**
     * Sends one home request for the geohash on the preload scheduler and routes the result. A
     * normal response goes to the pre-render gate, and a compensation response ends in a
     * REALTIME_FAIL_LOCATION_COMPENSATION callback. A normal response is dropped once compensation
     * has started.
     */
    private void requestHomePageData(String geoHash, final LoadCallback callback, final boolean compensation, final String locationSource, final String poiId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43200")) {
            ipChange.ipc$dispatch("43200", new Object[]{this, geoHash, callback, Boolean.valueOf(compensation), locationSource, poiId});
            return;
        }
        AppLogger.logInfo("HomePage", LOG_TAG, "online preload online >>");
        AltriaXLaunchTime.v(LOG_TAG + " online preload online >>");
        // The cookie ties the async trace section opened here to the one closed in onComplete.
        final int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection("AltriaXNext-首页主请求", cookie);

        // --------- apm -----------------------------------
        FalcoAbilitySpan span = ApmTracker.getInstance().getAbilitySpan();
        if (span != null) {
            preRequestStage = SpanUtils.createCustomStage(span, "preRequest");
            SpanUtils.startStage(preRequestStage);
        }
        RealTimeDataManager.getInstance().onInteractive();

        HomePageTrace.launcher().end("preloadStart_startRequest");
        HomePageTrace.launcher().end("preload_finishLocate_startRequest");
        HomePageTrace.launcher().end("pageCreate_startRequest");


        HomePageTrace.launcher().begin("preload_startRequest_finishRequest");

        HomepagePerformanceTracker.getInstance().markPreMainReqStart();
        // The third argument is false only when a cached address stood in for a failed locate.
        RequestParams2 params = new RequestParams2(true, geoHash, !realtimeAddressSet);
        params.addPageParam("refreshSource", "preRequest");
        params.addDebugParam("refreshFrom", "boot");
        params.addDebugParam("invoke", String.format("%s#%s", LOG_TAG, "requestHomePageData"));
        // Location source and POI id are added to biz info only when a source is given, which only
        // the cwifi path does. The info JSON may hold a null poiId.
        if (!TextUtils.isEmpty(locationSource)) {
            params.addBizInfo("locationSource", locationSource);

            HashMap<String, String> info = new HashMap<>();
            info.put("poiId", poiId);
            info.put("cwifiSource", locationSource);
            params.addBizInfo("locationInfo", JSON.toJSONString(info));
        }

        params.bindGpsLatlngToBizInfo(geoHash);

        // AddressUpdateMapper runs on each response before the subscriber, so prefetch work starts
        // before the result handling below.
        HomePageService2.requestObservable(params)
                .map(new AddressUpdateMapper())
                .subscribeOn(HomePageExecutors.RxSchedulers.getPreloadScheduler())
                .subscribe(new Observer<PageEntity>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43585")) {
                            ipChange.ipc$dispatch("43585", new Object[]{this, d});
                        }
                    }

                    @Override
                    public void onNext(@NonNull PageEntity data) {
                        handleResult(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43570")) {
                            ipChange.ipc$dispatch("43570", new Object[]{this, throwable});
                            return;
                        }
                        Log.e(LOG_TAG, throwable);
                        AltriaXLaunchTime.v(LOG_TAG + " error: " + throwable.getMessage());

                        // A compensation error always fails the callback. A normal error fails it
                        // only while no compensation request has taken over.
                        if (compensation) {
                            callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", callback);
                        } else {
                            if (!compensating.get()) {
                                callbackFailure("REALTIME_FAIL", callback);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43565")) {
                            ipChange.ipc$dispatch("43565", new Object[]{this});
                            return;
                        }
                        AppLogger.logInfo("HomePage", LOG_TAG, "online preload online onComplete <<");
                        HomePageTrace.launcher().end("preload_startRequest_finishRequest");
                        HomePageTrace.launcher().end("pageCreate_finishRequest");
                        AltriaXLaunchTime.v(LOG_TAG + " online preload online onComplete <<");
                        AltriaXTrace.endAsyncSection("AltriaXNext-首页主请求", cookie);
                    }

                    public void handleResult(@NonNull PageEntity data) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "43575")) {
                            ipChange.ipc$dispatch("43575", new Object[]{this, data});
                            return;
                        }
                        AppLogger.logInfo("HomePage", LOG_TAG, "online preload online <<");
                        AltriaXLaunchTime.v(LOG_TAG + " online preload online <<");

                        HomePageTrace.launcher().end("preloadStart_finishRealtime");
                        HomePageTrace.launcher().end("preloadFinishCache_finishRealtime");
                        HomePageTrace.launcher().begin("preloadFinishRealtime_receiveRealtime");
                        HomepagePerformanceTracker.getInstance().markPreMainReqEnd();
                        RealTimeDataManager.getInstance().onIdle();
                        SpanUtils.finishStage(preRequestStage);
                        preRequestStage = null;
                        // Local broadcast that the preload request finished, sent before any of
                        // the filtering below.
                        Intent intent = new Intent();
                        intent.setAction("me.ele.homepage.action.REALTIME_PRELOAD_FINISH");
                        LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(intent);

                        // For a located geohash the response must resolve to an address, and a
                        // success without one fails the load. A failed response passes this check
                        // and reaches the gate, where soonPreload decides its outcome.
                        if (!realtimeAddressSet) {
                            AddressInfo address = resolveAddress(data);
                            if (data.isSuccess() && address == null) {
                                if (compensation) {
                                    callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", callback);

                                } else {
                                    if (!compensating.get()) {
                                        callbackFailure("REALTIME_FAIL", callback);
                                    }
                                }
                                return;
                            }
                        }

                        // A compensation response never reaches the gate; it ends here even when
                        // the request itself succeeded.
                        if (compensation) {
                            callbackFailure("REALTIME_FAIL_LOCATION_COMPENSATION", callback);
                            return;
                        }

                        // A compensation request now owns the answer, so the original response
                        // stops here.
                        if (compensating.get()) {
                            return;
                        }


                        // Fills the result side of the pre-render gate; the callback still waits
                        // for the pre-draw side.
                        realtimeResultObserver.onNext(Pair.create(data, callback));
                        realtimeResultObserver.onComplete();
                        final boolean soonPreload = HomePageApmConfig2.getInstance().isSoonPreload();

                        Log.i(LOG_TAG, "requestHomePageData#onNext, soonPreload: %s", soonPreload);
                        AltriaXLaunchTime.v(LOG_TAG + " requestHomePageData#onNext, soonPreload: " + soonPreload);
                        // soonPreload opens the pre-draw side at once. Otherwise the side also
                        // opens at once when NotFirstPreDrawMistData is set or the launch strategy
                        // is on. Failing both, it waits getPreDrawInterval on the preload handler,
                        // then sets the flag so later loads skip the wait.
                        if (soonPreload) {
                            preDrawObserver.onNext(true);
                            preDrawObserver.onComplete();
                        } else {
                            HomepagePerformanceTracker.getInstance().markTime("firstDelayStart");
                            Boolean value = (Boolean) BaseApplication.get().getInitMap().get("NotFirstPreDrawMistData");
                            AppLogger.logInfo("HomePage", LOG_TAG, "notFirstPreDrawMistData: %s", value);
                            AltriaXLaunchTime.v(LOG_TAG + " notFirstPreDrawMistData: " + value);
                            if ((null != value && value) || (LaunchStrategy.enabled)) {
                                HomepagePerformanceTracker.getInstance().markTime("firstDelayEnd");
                                preDrawObserver.onNext(true);
                                AppLogger.logInfo("HomePage", LOG_TAG, "not first pre draw observer onNext");
                                AltriaXLaunchTime.v(LOG_TAG + " not first pre draw observer onNext");
                            } else {
                                HomePageExecutors.getPreloadHandler().postDelayed(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "43637")) {
                                            ipChange.ipc$dispatch("43637", new Object[]{this});
                                            return;
                                        }
                                        BaseApplication.get().getInitMap().put("NotFirstPreDrawMistData", true);
                                        AppLogger.logInfo("HomePage", LOG_TAG, "first pre draw observer onNext >>");
                                        AltriaXLaunchTime.v(LOG_TAG + " first pre draw observer onNext >>");
                                        HomepagePerformanceTracker.getInstance().markTime("firstDelayEnd");
                                        preDrawObserver.onNext(true);
                                        AppLogger.logInfo("HomePage", LOG_TAG, "first pre draw observer onNext <<");
                                        AltriaXLaunchTime.v(LOG_TAG + " first pre draw observer onNext <<");
                                    }
                                }, RefreshIntervalCalculator.getPreDrawInterval());
                            }
                        }
                    }
                });
    }

    /**
     * 目的：等待请求返回结束，才进行预渲染
     */
    private void observePreRender() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43251")) {
            ipChange.ipc$dispatch("43251", new Object[]{this});
            return;
        }
        // Subscribing here assigns realtimeResultObserver and preDrawObserver; the result pair
        // passes through once both sides have emitted.
        Observable.zip(new ObservableSource<Pair<PageEntity, LoadCallback>>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull Observer<? super Pair<PageEntity, LoadCallback>> observer) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43600")) {
                    ipChange.ipc$dispatch("43600", new Object[]{this, observer});
                    return;
                }
                realtimeResultObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull Observer<? super Boolean> observer) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43294")) {
                    ipChange.ipc$dispatch("43294", new Object[]{this, observer});
                    return;
                }
                preDrawObserver = observer;
            }
        }, new BiFunction<Pair<PageEntity, LoadCallback>, Boolean, Pair<PageEntity, LoadCallback>>() {
            private static transient IpChange $ipChange;

            @NonNull
            @Override
            public Pair<PageEntity, LoadCallback> apply(@NonNull Pair<PageEntity, LoadCallback> pair, @NonNull Boolean flag) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43272")) {
                    return (Pair<PageEntity, LoadCallback>) ipChange.ipc$dispatch("43272", new Object[]{this, pair, flag});
                }
                return pair;
            }
        }).subscribe(new PrintingObserver<Pair<PageEntity, LoadCallback>>() {
            private static transient IpChange $ipChange;

            @Override
            public void onNext(@NonNull Pair<PageEntity, LoadCallback> pair) {
                onResult(pair);
            }

            public void onResult(@NonNull Pair<PageEntity, LoadCallback> pair) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43526")) {
                    ipChange.ipc$dispatch("43526", new Object[]{this, pair});
                    return;
                }
                // Skipped when compensation has taken over, in which case the ability span is not
                // finished here.
                if (compensating.get()) {
                    return;
                }
                boolean soonPreload = HomePageApmConfig2.getInstance().isSoonPreload();
                Log.w(LOG_TAG, "waitingForRealtimePreRender, soonPreload: %s", soonPreload);
                AltriaXLaunchTime.v(LOG_TAG + " waitingForRealtimePreRender, soonPreload: " + soonPreload);
                // With soonPreload, the response code decides between success and a mapped failure
                // code. Otherwise the data is reported as success whatever its code, and the
                // computed code only reaches the logs.
                if (soonPreload) {
                    String code = toFailureCode(pair.first.code);
                    AppLogger.logInfo("HomePage", LOG_TAG, "online [response & pre draw] %s", code);
                    AltriaXLaunchTime.v(LOG_TAG + " online [response & pre draw] " + code);
                    if (pair.first.isSuccess()) {
                        callbackSuccess(pair.first, pair.second);
                    } else {
                        callbackFailure(code, pair.second);
                    }
                } else {
                    String code = pair.first != null ? "OK" : "REALTIME_FAIL_NETWORK";
                    AppLogger.logInfo("HomePage", LOG_TAG, "online [response & pre draw] %s", code);
                    AltriaXLaunchTime.v(LOG_TAG + " online [response & pre draw] %s", code);
                    callbackSuccess(pair.first, pair.second);
                }
                ApmTracker.getInstance().finishAbilitySpan();
            }

            @Override
            public void onError(Throwable e) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43523")) {
                    ipChange.ipc$dispatch("43523", new Object[]{this, e});
                } else {
                    super.onError(e);
                }
            }

            // Maps response codes: -12 is a network failure, -11 a flow limit, and 1 is OK.
            // Anything else, for example 0, becomes REALTIME_FAIL.
            public String toFailureCode(int code) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43517")) {
                    return (String) ipChange.ipc$dispatch("43517", new Object[]{this, code});
                }
                switch (code) {
                    case -12:
                        return "REALTIME_FAIL_NETWORK";
                    case -11:
                        return "REALTIME_FAIL_FLOW_LIMIT";
                    case 1:
                        return "OK";
                    default:
                        return "REALTIME_FAIL";
                }
            }
        });
    }

    /**
     * Answers with a placeholder PageEntity with code 0 and preload set. It also sets the
     * accelerator's compensating flag, so a later compensation result no longer sends a request.
     */
    private void callbackFailure(@NonNull String code, @NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43057")) {
            ipChange.ipc$dispatch("43057", new Object[]{this, code, callback});
            return;
        }
        Log.e(LOG_TAG, "callbackFailure, %s", code);
        AltriaXLaunchTime.v(LOG_TAG + " callbackFailure, " + code);

        PageEntity data = PageEntity.newInstance(0);
        data.code = 0;
        data.preload = true;

        NearbyLocateAccelerator.getInstance().compensating.set(true);
        callback.onResult(new LoadStatus(code, data));
    }

    /**
     * Also sets the accelerator's compensating flag, ending compensation for this load before
     * answering with OK.
     */
    private void callbackSuccess(@NonNull PageEntity data, @NonNull LoadCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43063")) {
            ipChange.ipc$dispatch("43063", new Object[]{this, data, callback});
            return;
        }
        Log.i(LOG_TAG, "callbackSuccess");
        AltriaXLaunchTime.v(LOG_TAG + " callbackSuccess");
        NearbyLocateAccelerator.getInstance().compensating.set(true);
        callback.onResult(new LoadStatus("OK", data));
    }

    /**
     * On a launch task, stores the geohash in ExternalLinkService, emits it once on that service's
     * subject, and completes the subject.
     */
    private static void setPrefetchGeoHash(@NonNull final String geoHash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "43228")) {
            ipChange.ipc$dispatch("43228", new Object[]{geoHash});
            return;
        }
        TaskExecutor2.execute(new BaseLaunchTask("ExternalLinkService#setPrefetchGeoHash") {
            private static transient IpChange $ipChange;

            @Override
            public void doWork() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "43342")) {
                    ipChange.ipc$dispatch("43342", new Object[]{this});
                } else {
                    ExternalLinkService externalLink = HomePageUtils.getCachedInstance(ExternalLinkService.class);
                    externalLink.setGeoHash(geoHash);
                    PublishSubject<String> subject = externalLink.getGeoHashSubject();
                    subject.onNext(geoHash);
                    subject.onComplete();
                }
            }
        });
    }

    /**
     * Mapper in the request chain that returns each response unchanged but, while the launch
     * strategy is on, starts publishing a prefetch geohash. A cached-address fallback publishes
     * selectedAddress's geohash directly. Otherwise a task applies the response location and
     * publishes the first available of user address, reverse geocode and deliver address, or an
     * empty string.
     */
    public class AddressUpdateMapper implements Function<PageEntity, PageEntity> {
        private static transient IpChange $ipChange;

        private AddressUpdateMapper() {
        }

        @NonNull
        @Override
        public PageEntity apply(@NonNull PageEntity data) throws Exception {
            return mapAddress(data);
        }

        @NonNull
        public PageEntity mapAddress(@NonNull PageEntity data) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "43315")) {
                return (PageEntity) ipChange.ipc$dispatch("43315", new Object[]{this, data});
            }
            final LocationInfo2 location = data.location;
            if (LaunchStrategy.enabled) {
                if (realtimeAddressSet && selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getGeoHash())) {
                    setPrefetchGeoHash(selectedAddress.getGeoHash());
                } else {
                    TaskExecutor2.execute(new TimedLaunchTask("Mapper#updateAddress") {
                        private static transient IpChange $ipChange;

                        @Override
                        public void doWork() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "43548")) {
                                ipChange.ipc$dispatch("43548", new Object[]{this});
                            } else {
                                // applyAddress is called even for a null location; only the
                                // prefetch step needs a non-null one.
                                StrategyManager.applyAddress(location, true, false);
                                if (location == null) {
                                    return;
                                }
                                setPrefetchGeoHash(
                                        LocationInfo2.hasValidAddress(location.userAddresses) ? ((DeliverAddress) location.userAddresses.getAddresses().get(0)).getGeoHash() :
                                                LocationInfo2.hasReverseGeo(location.reverseGeo) ? location.reverseGeo.getGeoHash() :
                                                        LocationInfo2.hasDeliverAddress(location.deliverAddress) ? location.deliverAddress.getGeoHash() : ""
                                );
                            }
                        }
                    });
                }
            }
            return data;
        }
    }
}
