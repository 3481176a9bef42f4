/*
 * Runs the launch-time home page preload. It gets a geohash from an external link, a cached
 * location or a live locate, requests home page data for it, and reports a SpeedResult to the
 * StrategyCallback. Two RxJava zips gate the flow: the first holds the address until network init
 * has signalled, and the second holds the response until a pre-draw signal arrives. The zips store
 * their observers in fields while subscribing, so the constructor must subscribe before any emit.
 * requestCancelled lets a compensation locate take over from the first request, and
 * LocateAccelerator.locating is set before each result is delivered.
 */
package me.ele.shopping.loader.internal;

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

import com.taobao.analysis.v3.FalcoAbilitySpan;
import com.taobao.analysis.v3.FalcoStage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.address.LocationMonitor;
import me.ele.address.address.AddressManager;
import me.ele.address.location.AddressLocationService;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.apm.span.SpanUtils;
import me.ele.base.BaseApplication;
import me.ele.base.error.rx.DefaultObserver;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.apm.ColdStartApm;
import me.ele.base.launch.location.cache.record.LocationCacheRecorder;
import me.ele.base.launch.location.cache.record.LocationRecord;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.BaseLaunchTask;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.m.HomepageMonitor;
import me.ele.foundation.Application;
import me.ele.homepage.address.AddressInfo;
import me.ele.homepage.address.PageVo;
import me.ele.homepage.idle.LauncherHomeManager;
import me.ele.homepage.idle.interval.RefreshInterval;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.repository.HomePageRepository;
import me.ele.homepage.repository.HomePageResult;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomeLocalStore;
import me.ele.homepage.utils.LocateMonitor;
import me.ele.homepage.utils.WifiLocationListener;
import me.ele.homepage.vm.HomePageViewModel;
import me.ele.location.ELMLocation;
import me.ele.location.LocationError;
import me.ele.location.LocationManager3;
import me.ele.location.listener.CompletionListener;
import me.ele.location.api.LocationCallback;
import me.ele.location.listener.LocationPriority;
import me.ele.service.address.AddressService;
import me.ele.service.poi.LocationException;
import me.ele.service.poi.Poi2;
import me.ele.service.poi.PoiAddress;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.external.ExternalLinkController;
import me.ele.service.page.PageLoader;
import me.ele.warlock.extlink.ExtlinkPreLoader;

import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OnlineLocateStrategy extends AbstractStrategy {
    /**
     * Used as both the compensation source and the strategy label when locateWithFallback picks
     * the wifi address cache.
     */
    public static final String WIFI_ADDRESS_CACHE = "wifiAddressCache";
    /**
     * 仅第一次拿到地址时触发外链请求
     */
    private static final AtomicInteger requestGate = new AtomicInteger(0);
    private static final String TAG = "OnlineStrategy";
    private static final String STRATEGY_SIMPLE = "simple";
    private static final String STRATEGY_OLD = "old";
    private static final String TIME_CACHE = "timeCache";
    private static final String WIFI_CACHE = "wifiCache";
    /**
     * Public and static; only failLocate's geohash observer writes it, and it only moves from null
     * to true.
     */
    public static Boolean geoHashChanged = null; // null=未回来，true=geohash更新了

    /**
     * Set when the first zip subscribes to its network source; it stays null when the home cache
     * is disabled, which is why every emit checks it first.
     */
    private Observer<? super Boolean> initNetworkObserver;
    /**
     * Feeds geohash and callback pairs into the first zip; a null value turns the emits in
     * onAddressReady, emitExtlinkAddress and handleRealtimeResult into no-ops.
     */
    private Observer<? super Pair<String, StrategyCallback>> addressObserver;
    /**
     * Feeds the mapped response into the second zip; requestPreload completes it right after its
     * single value.
     */
    private Observer<? super Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>> responseObserver;
    /**
     * Pre-draw signal source for the second zip; its value may be sent at once or after a delay,
     * as requestPreload decides.
     */
    private Observer<? super Boolean> preDrawObserver;
    /**
     * Tracing stages exist only when ColdStartApm has an ability span; otherwise they stay null
     * and are still passed to finishStage.
     */
    FalcoStage preAddressStage;
    FalcoStage preRequestStage;
    /**
     * Set when a compensation request replaces the first request; results from the first request
     * and the pre-render zip are then dropped.
     */
    private AtomicBoolean requestCancelled = new AtomicBoolean(false);
    /**
     * True when handleRealtimeResult fell back to a usable selected address; requestPreload then
     * sends 0 instead of 1 and ResponseFilter passes every response.
     */
    private boolean realtimeLocated;
    /**
     * The fallback address chosen in handleRealtimeResult; ResponseMapper reads its geohash for
     * the prefetch.
     */
    private PoiAddress geoHashAddress;
    /**
     * Handle of the simple-mode live locate; it is completed and cleared after the first location
     * or error.
     */
    private CompletionListener locationRequest = null;

    public OnlineLocateStrategy() {
        LaunchTimeLog.logLaunch("online <init> hashcode", String.valueOf(hashCode()));
        if (LaunchConfig.ConfigValues.isHomeCacheEnabled()) {
            LaunchTimeLog.logLaunch("online waiting for [havana & geohash]");
            // Observable.zip subscribes to each source when it is subscribed, so addressObserver
            // and initNetworkObserver are already set when this returns.
            subscribeFirstRequest();
            LaunchTimeLog.logLaunch("online waiting for [request & first mist pre draw]");
            // Sets responseObserver and preDrawObserver the same way, before any request can
            // produce a response.
            waitForRealtimePreRender();
        }

        // When the preload state is already 1, network readiness is signalled now so the first zip
        // does not wait for prepare("init_network").
        if (initNetworkObserver != null && LauncherHomeManager.getPreloadState().get() == 1) {
            initNetworkObserver.onNext(true);
            initNetworkObserver.onComplete();
        }
    }

    /**
     * @param callback 结果回调
     */
    @Override
    public void load(StrategyCallback callback) {
        super.load(callback);
        // Resets the low-end flag and the locate monitor so each load starts from a clean state.
        RefreshInterval.lowEndMode = false;
        LocateMonitor.reset();
        ColdStartApm.getInstance().startAbilitySpan();
        ColdStartApm.getInstance().finishAbilitySpan();
        LocationCacheRecorder.registerMonitor();
        Context context = Application.getApplicationContext();
        // With either location permission missing and the "showDialog" preference true (the
        // default when unset), locating waits for the permission broadcast instead of starting
        // now.
        if (!PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showDialog", true)) {
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Unregisters before locating, so one registration leads to exactly one
                    // doLocate call.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    doLocate(callback);
                }
            }, new IntentFilter("me.ele.event.launcher_location_permission"));
        } else {
            doLocate(callback);
        }
    }

    private void doLocate(StrategyCallback callback) {
        // Start timestamps are marked before requestAddress so that locate and request durations
        // in HomeLocalStore cover the whole address step.
        HomeLocalStore.getInstance().markLocateStart();
        ExtlinkPreLoader.getInstance().start();
        HomepageMonitor.trackStage("monitor_homepage", "locate", "start", null, null);
        HomeLocalStore.getInstance().markRequestStart();
        ExtlinkPreLoader.getInstance().preload();
        requestAddress(callback);
    }

    private void reportLocateResult(boolean success, String element, String subElement, double[] lnglat, String strategy) {
        if (success) {
            LocationMonitor.reportBizLocationSuccess(strategy);
        }
        // Stays empty unless subElement carries a suffix that matches element.
        String subErrorCode = "";
        if (!TextUtils.isEmpty(subElement)) {
            // The text after the last '#' is kept only if it contains element. For example,
            // element "13" and subElement "msg#E13" give index 3 and tmp "E13", so subErrorCode
            // becomes "E13". With no '#', index is -1 and tmp is the whole string. With a trailing
            // '#', tmp stays empty.
            int index = subElement.lastIndexOf("#");
            String tmp = "";
            if (index + 1 < subElement.length()) {
                tmp = subElement.substring(index + 1);
            }
            if (tmp.contains(element)) {
                subErrorCode = tmp;
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("success", String.valueOf(success));
        params.put("errorCode", element);
        params.put("subErrorCode", subErrorCode);
        params.put("strategy", strategy);

        HashMap<String, String> args = new HashMap<>();
        args.put("errorMsg", subElement);
        // Coordinates are added only when both values are finite. They are written second value
        // first, so {30.1, 120.2} becomes "120.2,30.1".
        if (lnglat != null && lnglat.length == 2 && !Double.isInfinite(lnglat[0]) && !Double.isNaN(lnglat[0]) && !Double.isInfinite(lnglat[1]) && !Double.isNaN(lnglat[1])) {
            args.put("lnglat", lnglat[1] + "," + lnglat[0]);
        }
        args.put("from", "sdk");
        HomepageMonitor.trackStage("monitor_homepage", "locate", "end", params, args);
        // The recorded code prefers the more specific subErrorCode, for example "E13" over "13".
        String errorCode = element;
        if (!TextUtils.isEmpty(subErrorCode)) {
            errorCode = subErrorCode;
        }
        HomeLocalStore.getInstance().recordResult(success, errorCode);
        ExtlinkPreLoader.getInstance().report();
    }

    @Override
    public void prepare(String command) {
        // Signals network readiness once and sets the "havana" init flag; onAddressReady and
        // handleRealtimeResult read that flag before signalling again themselves.
        if (command.equals("init_network")) {
            LaunchTimeLog.logLaunch("online [onCommand.INIT_NETWORK]");
            if (initNetworkObserver != null) {
                LaunchTimeLog.logLaunch("online [onCommand.INIT_NETWORK] >>");
                initNetworkObserver.onNext(true);
                initNetworkObserver.onComplete();
                BaseApplication.get().getInitMap().put("havana", true);
                LaunchTimeLog.logLaunch("online [onCommand.INIT_NETWORK] <<");
            }
        }
    }

    /**
     * 优先使用外链带入的地址，否则走定位
     *
     * @param callback 请求结果回调
     */
    private void requestAddress(StrategyCallback callback) {
        // Reset on every attempt, so a fallback from an earlier run does not change this request
        // or the filter.
        realtimeLocated = false;
        ExternalLinkController elc = BaseApplication.getInstance(ExternalLinkController.class);
        // The external link geohash is used only when the switch is on, the controller exists and
        // is showing, and its launch type is non-empty; otherwise the code locates.
        if (LaunchConfig.ConfigValues.isExternalLinksGetGeohashEnabled()
                && elc != null && elc.isShowing()) {
            String geoHash = elc.getLaunchType();
            if (!TextUtils.isEmpty(geoHash)) {
                LaunchTimeLog.logLaunch("online get home external links address");
                emitExtlinkAddress(callback, geoHash);
                return;
            }
        }
        locateWithFallback(callback);
    }

    private void emitExtlinkAddress(@NonNull StrategyCallback callback, @NonNull String geoHash) {
        // With no address observer (home cache disabled), nothing is emitted and the callback is
        // not called on this path.
        if (addressObserver != null) {
            HomeLocalStore.getInstance().putValue("locateEndTime", String.valueOf(SystemClock.elapsedRealtime()), false);
            addressObserver.onNext(new Pair<>(geoHash, callback));
        }
    }

    private void locateWithFallback(@NonNull final StrategyCallback callback) {
        AddressManager addressManager = AddressManager.getInstance();

        LaunchTimeLog.logLaunch("online pre request address >>");
        // Opens the pre-address stage; onAddressReady closes it.
        FalcoAbilitySpan abilitySpan = ColdStartApm.getInstance().getAbilitySpan();
        if (abilitySpan != null) {
            preAddressStage = SpanUtils.createCustomStage(abilitySpan, "preAddressStage");
            SpanUtils.startStage(preAddressStage);
        }
        RealTimeDataManager.getInstance().markIdle();
        LocationMonitor.markPreLocateStart();
        // Clears accelerator state so the reliability checks and compensation below start fresh.
        LocateAccelerator.getInstance().reset();
        // 判断是否有定位权限
        boolean hasPermission = PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        // 预定位需要缓存多长时间的定位
        long cacheSeconds = HomeBizConfig.getInstance().getPreLocateCacheSeconds();
        // 读取lastLocationCache
        ELMLocation lastLocationCache = hasPermission && cacheSeconds > 0 ? LocationManager3.getCachedLocation(cacheSeconds) : null;
        // 读取wifiLocationCache
        ELMLocation wifiLocationCache = (lastLocationCache == null && hasPermission) ? LocationManager3.getEmptyLocation() : null;
        // 是否使用wifiAddressCache
        ELMLocation wifiAddressCache = wifiLocationCache != null && HomeBizConfig.getInstance().isWifiAddressCacheEnabled()
                && LocateAccelerator.getInstance().isWifiCacheReliable() ? wifiLocationCache : null;
        // 是否使用wifiLocationCache
        ELMLocation wifiCache = wifiAddressCache == null && wifiLocationCache != null
                && HomeBizConfig.getInstance().isPreLocateWifiCacheEnabled() ? wifiLocationCache : null;
        // Sources are tried in order: a cached location no older than cacheSeconds, the wifi
        // address cache, the wifi location cache, the simple live locate, and the address manager.
        // Each cache needs permission, and the wifi ones are read only when there is no timed
        // cache. For example, with permission, cacheSeconds 0, the wifi address cache disabled and
        // the wifi cache enabled, WIFI_CACHE is used.
        if (lastLocationCache != null) {
            HomeLog.logInfo(TAG, "using lastLocationCache", false);
            // Compensation starts before the cached geohash is emitted, so a better location can
            // later replace the request built from the cache.
            compensateLocation(lastLocationCache, TIME_CACHE, callback);
            String lastCachedGeoHash = LocationUtils.encodeLocation(lastLocationCache);
            onAddressReady(lastCachedGeoHash, callback, TIME_CACHE);
        } else if (wifiAddressCache != null) {
            HomeLog.logInfo(TAG, "using wifiAddressCache", false);
            compensateLocation(wifiAddressCache, WIFI_ADDRESS_CACHE, callback);
            String wifiAddressCacheHash = LocationUtils.encodeLocation(wifiAddressCache);
            onAddressReady(wifiAddressCacheHash, callback, WIFI_ADDRESS_CACHE);
        } else if (wifiCache != null) {
            HomeLog.logInfo(TAG, "using wifiLocationCache", false);
            compensateLocation(wifiCache, WIFI_CACHE, callback);
            String wifiHash = LocationUtils.encodeLocation(wifiCache);
            onAddressReady(wifiHash, callback, WIFI_CACHE);
        } else if (HomeBizConfig.getInstance().isEnableSimplePreLocate()) {
            // 仅触发服务实例化
            BaseApplication.getInstance(AddressLocationService.class);
            // High-accuracy request with the "x-thread" param set to "child"; the handle is kept
            // so the request can be stopped after its first callback.
            locationRequest = LocationManager3.requestLocationWithPriorityFlagAndParams(new LocationCallback() {
                @Override
                public void onLocation(ELMLocation location) {
                    String geohash = LocationUtils.encodeLocation(location);
                    // An empty geohash is passed on and becomes REALTIME_FAIL_LOCATION_2 in
                    // onAddressReady; only a non-empty one counts as a live success for the
                    // accelerator.
                    onAddressReady(geohash, callback, STRATEGY_SIMPLE);
                    if (!TextUtils.isEmpty(geohash)) {
                        LocateAccelerator.getInstance().onRealtimeLocateSuccess();
                    }
                    stopLocating();
                    WifiLocationListener.getInstance().onLocation(location);
                }

                @Override
                public void onError(LocationError error) {
                    // Errors go through handleRealtimeResult, which may still find a usable
                    // fallback address before failing.
                    handleRealtimeResult(new LocationException(error), callback, STRATEGY_SIMPLE);
                    stopLocating();
                }

                private void stopLocating() {
                    if (locationRequest != null) {
                        locationRequest.onComplete();
                        locationRequest = null;
                    }
                }
            }, LocationPriority.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
        } else {
            // Older path: onText delivers a geohash, and onResult delivers a locate failure, which
            // may be null.
            addressManager.requestPreAddress(this, false, true, LocationPriority.Hight_Accuracy, new AddressService.ActionHandler() {
                @Override
                public void onText(String text) {
                    onAddressReady(text, callback, STRATEGY_OLD);
                }

                @Override
                public void onResult(final LocationException locationException) {
                    handleRealtimeResult(locationException, callback, STRATEGY_OLD);
                }
            });
        }
    }

    /**
     * 启动补偿定位
     *
     * @param wifoLocation 已有的位置
     */
    private void compensateLocation(ELMLocation wifoLocation, String source, StrategyCallback callback) {
        // Clears the flag so this cycle starts uncancelled; only onCompensate sets it again.
        requestCancelled.set(false);
        LocateAccelerator.getInstance().startCompensationLocate(wifoLocation, source, new LocateAccelerator.LocateCallback() {
            @Override
            public void onCompensate(String hash) {
                // Acts only while no result has been delivered. It then drops the first request's
                // outcome and runs a new request that reports straight to the callback and skips
                // both zips.
                if (!LocateAccelerator.getInstance().locating.get()) {
                    HomeLog.logInfo(TAG, "onCompensation, last has not callback, start new request", false);
                    requestCancelled.set(true);
                    requestPreload(hash, callback, true);
                }
            }
        });
    }

    private void handleRealtimeResult(LocationException locationException, StrategyCallback callback, String strategy) {
        // -1 stands for "no error information" when the exception or its error is null.
        int errorCode = locationException != null && locationException.getElmLocationError() != null ? locationException.getElmLocationError().getErrorCode() : -1;
        // AddressSelector picks a fallback address for this error code; it is used only if it has
        // a geohash, is judged usable, and the zip observer exists.
        geoHashAddress = AddressSelector.selectAddress(errorCode);
        if (geoHashAddress != null && !TextUtils.isEmpty(geoHashAddress.getGeoHash()) && addressObserver != null
                && AddressSelector.isAddressUsable(geoHashAddress, errorCode)) {
            realtimeLocated = true;
            HomeLocalStore.getInstance().putValue("locateEndTime", String.valueOf(SystemClock.elapsedRealtime()), false);
            addressObserver.onNext(new Pair<>(geoHashAddress.getGeoHash(), callback));
            // Network readiness is signalled again only if prepare already set the "havana" flag.
            Boolean done = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (done != null && done && initNetworkObserver != null) {
                initNetworkObserver.onNext(true);
                initNetworkObserver.onComplete();
            }
        } else if (locationException != null && locationException.getElmLocationError() != null && locationException.getElmLocationError().isLocationDisabled()) {
            if (!PermissionUtils2.hasAllPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")) {
                failLocate("REALTIME_FAIL_PERMISSION", callback);
            } else {
                failLocate("REALTIME_FAIL_LOCATION_OFF", callback); // 定位系统开关没有打开
            }
        } else if (HomeBizConfig.getInstance().isLbsCode13GuideEnabled()
                && locationException != null && locationException.getElmLocationError() != null && locationException.getElmLocationError().getErrorCode() == 13) {
            failLocate("REALTIME_FAIL_ERROR_CODE_13", callback);
        } else if (locationException != null && locationException.getElmLocationError() != null && locationException.getElmLocationError().isNetworkError()) {
            failLocate("REALTIME_FAIL_NET_ERROR", callback);
        } else {
            failLocate("REALTIME_FAIL_LOCATION_1", callback);
        }
        // A failure is reported only when no fallback address was used; the error code and message
        // are used when present, and "UNKNOWN" otherwise.
        if (!realtimeLocated) {
            if (locationException != null && locationException.getElmLocationError() != null) {
                reportLocateResult(false, String.valueOf(locationException.getElmLocationError().getErrorCode()), locationException.getElmLocationError().getErrorMessage(), null, strategy);
            } else {
                reportLocateResult(false, "UNKNOWN", "onGeoHashChangeFailure", null, strategy);
            }
        }
    }

    private void failLocate(String reason, final StrategyCallback callback) {
        // Marking a result as delivered keeps compensateLocation from starting another request
        // after this failure.
        LocateAccelerator.getInstance().locating.set(true);
        callback.onResult(new SpeedStrategyManager.SpeedResult(reason, true, null));
        if (BaseApplication.getInstance(PageLoader.class).isActive()) {
            // Only while the page loader is active, later geohash changes are watched; the first
            // non-empty one moves geoHashChanged from null to true.
            AddressManager.getInstance().observeGeohashChange(this, new AddressService.TextCallback() {
                @Override
                public void onText(String text) {
                    HomeLog.logInfo(TAG, "isExtlinkLandingLink and geohash changed:" + text, false);
                    if (!TextUtils.isEmpty(text) && geoHashChanged == null) {
                        geoHashChanged = true;
                    }
                }
            });
        }
    }

    private void onAddressReady(String address, StrategyCallback callback, String strategy) {
        RealTimeDataManager.getInstance().markBackground();
        LaunchTimeLog.logLaunch("online pre request address <<");
        // Closes the pre-address stage from locateWithFallback and clears it; the stage may
        // already be null when no ability span existed.
        SpanUtils.finishStage(preAddressStage);
        preAddressStage = null;
        // An empty address fails at once and is not reported to reportLocateResult.
        if (TextUtils.isEmpty(address)) {
            LocateAccelerator.getInstance().locating.set(true);
            callback.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_LOCATION_2", true, null));
        } else {
            if (addressObserver != null) {
                HomeLocalStore.getInstance().putValue("locateEndTime", String.valueOf(SystemClock.elapsedRealtime()), false);
                addressObserver.onNext(new Pair<>(address, callback));
            }
            // Re-signals network readiness when init already finished; the zip then has both
            // inputs for this address.
            Boolean done = (Boolean) BaseApplication.get().getInitMap().get("havana");
            if (done != null && done && initNetworkObserver != null) {
                initNetworkObserver.onNext(true);
                initNetworkObserver.onComplete();
            }
            // The geohash is decoded only to attach coordinates to the success report.
            double[] last = LocationUtils.decodeGeoHash(address);
            reportLocateResult(true, "0", "", last, strategy);
        }
    }

    private void subscribeFirstRequest() {
        // Pairs each address with a network-ready signal, so no home page request starts until
        // both the address and network init are in; the combiner keeps only the address pair.
        Observable.zip(new ObservableSource<Pair<String, StrategyCallback>>() {
            @Override
            public void subscribe(Observer<? super Pair<String, StrategyCallback>> observer) {
                addressObserver = observer;
            }
        }, new ObservableSource<Boolean>() {
            @Override
            public void subscribe(Observer<? super Boolean> observer) {
                initNetworkObserver = observer;
            }
        }, new BiFunction<Pair<String, StrategyCallback>, Boolean, Pair<String, StrategyCallback>>() {
            @Override
            public Pair<String, StrategyCallback> apply(Pair<String, StrategyCallback> pair, Boolean aBoolean) throws Exception {
                return pair;
            }
        }).subscribe(new DefaultObserver<Pair<String, StrategyCallback>>() {
            @Override
            public void onNext(Pair<String, StrategyCallback> stringStrategyCallbackPair) {
                // Only the first pairing in the process sends external-link params, and only while
                // the page loader is active; every branch then requests the home page as a
                // non-compensation request.
                if (requestGate.compareAndSet(0, 1)) {
                    PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                    if (pageLoader.isActive()) {
                        LaunchTimeLog.logLaunch("online extlink request");
                        updateExtlinkParams(stringStrategyCallbackPair.first);
                        LaunchTimeLog.logLaunch("online home page request");
                        requestPreload(stringStrategyCallbackPair.first, stringStrategyCallbackPair.second, false);
                    } else {
                        LaunchTimeLog.logLaunch("online home page request");
                        requestPreload(stringStrategyCallbackPair.first, stringStrategyCallbackPair.second, false);
                    }
                } else {
                    LaunchTimeLog.logLaunch("online home page request");
                    requestPreload(stringStrategyCallbackPair.first, stringStrategyCallbackPair.second, false);
                }
            }
        });
    }

    private void updateExtlinkParams(@NonNull String geohash) {
        // Does nothing unless BizStrategyInit is enabled.
        if (!BizStrategyInit.enabled) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("KEY_EXT_URL", BizStrategyInit.extUrl);
        // The first decoded value is sent as latitude and the second as longitude.
        double[] d = LocationUtils.decodeGeoHash(geohash);
        params.put("KEY_EXT_LATITUDE", String.valueOf(d[0]));
        params.put("KEY_EXT_LONGITUDE", String.valueOf(d[1]));
        ExtlinkPreLoader.getInstance().dispatch(params);
    }

    private void requestPreload(String geohash, final StrategyCallback callback, final boolean isFromCompensation) {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);

        LaunchTimeLog.logLaunch("online preload online >>");
        // Opens the preRequest stage; onNext closes it.
        FalcoAbilitySpan abilitySpan = ColdStartApm.getInstance().getAbilitySpan();
        if (abilitySpan != null) {
            preRequestStage = SpanUtils.createCustomStage(abilitySpan, "preRequest");
            SpanUtils.startStage(preRequestStage);
        }
        RealTimeDataManager.getInstance().markForeground();
        HomeLocalStore.getInstance().markPreloadOnlineStart();
        // The flag argument is 0 after a fallback address and 1 otherwise. Responses pass through
        // ResponseFilter and ResponseMapper, and the work is subscribed on the io scheduler.
        HomePageRepository.requestHomePage(geohash, addressService, realtimeLocated ? 0 : 1, 0, true).
                filter(new ResponseFilter(geohash, callback)).
                map(new ResponseMapper()).
                subscribeOn(Schedulers.io()).
                subscribe(new rx.Observer<Pair<PageVo, AddressInfo.AddressBundle>>() {
                    @Override
                    public void onCompleted() {
                        LaunchTimeLog.logLaunch("online preload online onCompleted <<");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compensation request always reports its error. The first request
                        // reports only if compensation has not cancelled it.
                        LocateAccelerator.getInstance().locating.set(true);
                        if (isFromCompensation) {
                            callback.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_RESPONSE_1", true, null));
                        } else if (!requestCancelled.get()) {
                            callback.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_RESPONSE_1", true, null));
                        }
                    }

                    @Override
                    public void onNext(Pair<PageVo, AddressInfo.AddressBundle> pair) {
                        LaunchTimeLog.logLaunch("online preload online <<");
                        HomeLocalStore.getInstance().markPreloadOnlineEnd();
                        RealTimeDataManager.getInstance().markVisible();
                        SpanUtils.finishStage(preRequestStage);
                        preRequestStage = null;
                        // A compensation result goes straight to the callback and skips the
                        // pre-render zip; a null pair becomes REALTIME_FAIL_RESPONSE_2.
                        if (isFromCompensation) {
                            LocateAccelerator.getInstance().locating.set(true);
                            if (pair != null) {
                                callback.onResult(new SpeedStrategyManager.SpeedResult("OK", true, pair));
                            } else {
                                callback.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_RESPONSE_2", true, null));
                            }
                            return;
                        }
                        // A cancelled first request drops its response, so the callback gets only
                        // the compensation result.
                        if (requestCancelled.get()) {
                            return;
                        }
                        // The response is sent once and the source completed, so the second zip
                        // gets exactly one response from this request.
                        responseObserver.onNext(Pair.create(pair, callback));
                        responseObserver.onComplete();
                        Boolean firstPreDrawMistData = (Boolean) BaseApplication.get().getInitMap().get("NotFirstPreDrawMistData");
                        LaunchTimeLog.logLaunch("notFirstPreDrawMistData", String.valueOf(firstPreDrawMistData));
                        // The check passes when the "NotFirstPreDrawMistData" flag is true or
                        // BizStrategyInit is enabled; the pre-draw signal is then sent at once.
                        if ((firstPreDrawMistData != null && (firstPreDrawMistData == null || firstPreDrawMistData)) || BizStrategyInit.enabled) {
                            preDrawObserver.onNext(true);
                            LaunchTimeLog.logLaunch("not first pre draw observer onNext");
                        } else {
                            // On the first run the signal waits
                            // RefreshInterval.getPreDrawInterval() on the main thread. The flag is
                            // then set, so later runs signal at once.
                            MainPoster.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 标记首次预绘制已触发
                                    BaseApplication.get().getInitMap().put("NotFirstPreDrawMistData", true);
                                    LaunchTimeLog.logLaunch("firstPreDrawMistData set true");
                                    LaunchTimeLog.logLaunch("first pre draw observer onNext >>");
                                    preDrawObserver.onNext(true);
                                    LaunchTimeLog.logLaunch("first pre draw observer onNext <<");
                                }
                            }, RefreshInterval.getPreDrawInterval());
                        }
                    }
                });
    }

    private void waitForRealtimePreRender() {
        // Pairs the response with the pre-draw signal, so the callback fires only after the
        // response arrived and the pre-draw delay passed.
        Observable.zip(
                new ObservableSource<Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>>() {
                    @Override
                    public void subscribe(Observer<? super Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>> observer) {
                        responseObserver = observer;
                    }
                },
                new ObservableSource<Boolean>() {
                    @Override
                    public void subscribe(Observer<? super Boolean> observer) {
                        preDrawObserver = observer;
                    }
                }, new BiFunction<Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>, Boolean, Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>>() {
                    @Override
                    public Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback> apply(Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback> pair, Boolean aBoolean) throws Exception {
                        return pair;
                    }
                }
        ).subscribe(new DefaultObserver<Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback>>() {
            @Override
            public void onNext(Pair<Pair<PageVo, AddressInfo.AddressBundle>, StrategyCallback> pairStrategyCallbackPair) {
                // Compensation owns the result once it has cancelled this request.
                if (requestCancelled.get()) {
                    return;
                }
                LaunchTimeLog.logLaunch("online [response & pre draw] ok");
                if (pairStrategyCallbackPair != null && pairStrategyCallbackPair.first != null) {
                    long t1 = SystemClock.elapsedRealtime();
                    // Image preparation errors are caught so that the OK result is still
                    // delivered; the cost is logged either way.
                    try {
                        HomeLocalStore.getInstance().markMistPrepareStart();
                        SpeedStrategyManager.dispatchImageSpeed(pairStrategyCallbackPair.first.first, false, ColdStartApm.getInstance().getAbilitySpan());
                        HomeLocalStore.getInstance().markMistPrepareEnd();
                    } catch (Throwable ignore) {

                    }
                    LaunchTimeLog.logLaunch("[waitingForRealtimePreRender.onNext]-MistPrepare", "cost:", String.valueOf(SystemClock.elapsedRealtime() - t1));
                    if (pairStrategyCallbackPair.second != null) {
                        LaunchTimeLog.logLaunch("online on result ok");
                        if (!requestCancelled.get()) {
                            // Marks delivery before the callback so a later compensation cannot
                            // start another request.
                            LocateAccelerator.getInstance().locating.set(true);
                            pairStrategyCallbackPair.second.onResult(new SpeedStrategyManager.SpeedResult("OK", true, pairStrategyCallbackPair.first));
                            ColdStartApm.getInstance().cancelAbilitySpan();
                        }
                    }
                } else if (pairStrategyCallbackPair != null && pairStrategyCallbackPair.second != null) {
                    LaunchTimeLog.logLaunch("online on result", "REALTIME_FAIL_RESPONSE_2");
                    if (!requestCancelled.get()) {
                        LocateAccelerator.getInstance().locating.set(true);
                        pairStrategyCallbackPair.second.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_RESPONSE_2", true, null));
                    }
                    ColdStartApm.getInstance().cancelAbilitySpan();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    private static void setPrefetchGeoHash(@NonNull final String geoHash) {
        // Runs as a launch task. It shows the logo for the geohash, then emits it on the click
        // subject and completes that subject, which drops any later values on it.
        TaskExecutor2.execute(new BaseLaunchTask("ExternalLinkService#setPrefetchGeoHash") {
            @Override
            public void execute() {
                ExternalLinkController elc = BaseApplication.getInstance(ExternalLinkController.class);
                elc.showLogo(geoHash);
                PublishSubject<String> clickEvents = elc.getClickEvents();
                clickEvents.onNext(geoHash);
                clickEvents.onComplete();
            }
        });
    }

    @Nullable
    private static PoiAddress resolveAddressFromResult(HomePageResult result) {
        // The bundle is stored on result.extraInfo so ResponseMapper can reuse it without
        // extracting again.
        AddressInfo.AddressBundle bundle = AddressInfo.extractAddressBundle(result);
        if (bundle != null) {
            result.extraInfo = bundle;
        }
        if (!AddressInfo.AddressBundle.hasBundle(bundle)) {
            return null;
        }

        // Prefers the first locate address (cast to DeliverAddress) over the reverse geocode.
        // result.geoHash is set from whichever is chosen, or "" when it is null.
        if (AddressInfo.AddressBundle.hasLocateAddress(bundle.addressForLocate)) {
            DeliverAddress address = (DeliverAddress) bundle.addressForLocate.getAddresses().get(0);
            result.geoHash = address != null ? address.getGeoHash() : "";
            return address;
        } else {
            Poi2 poi2 = bundle.reverseGeo;
            result.geoHash = poi2 != null ? poi2.getGeoHash() : "";
            return poi2;
        }
    }

    private static void reportLocationCache(@NonNull final double[] raw, @Nullable final double[] bizSource, @Nullable final double[] wifiSource) {
        // All three records share one timestamp, and each takes the first and second values of its
        // array as given.
        long time = System.currentTimeMillis();
        final LocationRecord rawRecord = new LocationRecord(time, raw[0], raw[1]);
        final LocationRecord bizRecord = bizSource == null ? null : new LocationRecord(time, bizSource[0], bizSource[1]);
        final LocationRecord wifiRecord = wifiSource == null ? null : new LocationRecord(time, wifiSource[0], wifiSource[1]);
        // Recording is deferred by 10 seconds on the main thread; the records are built now so
        // they keep this timestamp.
        MainPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocationCacheRecorder.recordLocation(rawRecord, bizRecord, wifiRecord);
            }
        }, 10000L);
    }

    @Override
    public String getName() {
        // Returns "OnlineStrategy", the same tag used in the logs.
        return TAG;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    /**
     * 响应过滤
     */
    public class ResponseFilter implements Func1<HomePageResult, Boolean> {
        private String geoHash;
        private StrategyCallback callback;

        public ResponseFilter(String geoHash, StrategyCallback callback) {
            this.geoHash = geoHash;
            this.callback = callback;
        }

        @Override
        public Boolean call(HomePageResult response) {
            // After a fallback address, every response passes without address checks.
            if (realtimeLocated) {
                return true;
            }
            PoiAddress address = resolveAddressFromResult(response);
            // A response without an address still passes when its transform holds a non-empty
            // result.
            if (address == null && response.transform != null && !response.transform.isEmptyResult()) {
                return true;
            }
            // With no address and no usable transform, the response is dropped;
            // REALTIME_FAIL_RESPONSE_2 is delivered unless compensation has taken over.
            if (address == null) {
                if (!requestCancelled.get()) {
                    LocateAccelerator.getInstance().locating.set(true);
                    callback.onResult(new SpeedStrategyManager.SpeedResult("REALTIME_FAIL_RESPONSE_2", true, null));
                }
                return false;
            }
            // For a deliver address, the request geohash is recorded against the returned geohash
            // in the wifi slot; for a Poi2, its coordinates go in the biz slot. Any other type is
            // dropped.
            if (address instanceof DeliverAddress) {
                DeliverAddress da = (DeliverAddress) address;
                double[] origin = LocationUtils.decodeGeoHash(geoHash);
                double[] target = LocationUtils.decodeGeoHash(da.getGeoHash());
                reportLocationCache(origin, null, target);
                return true;
            } else if (address instanceof Poi2) {
                Poi2 poi = (Poi2) address;
                double[] origin = LocationUtils.decodeGeoHash(geoHash);
                double[] target = new double[]{poi.getLatitude(), poi.getLongitude()};
                reportLocationCache(origin, target, null);
            } else {
                return false;
            }
            return true;
        }
    }

    /**
     * 解析结果映射
     */
    public class ResponseMapper implements Func1<HomePageResult, Pair<PageVo, AddressInfo.AddressBundle>> {
        private ResponseMapper() {
        }

        @Override
        public Pair<PageVo, AddressInfo.AddressBundle> call(HomePageResult result) {
            PageVo pageVo = new HomePageViewModel.PageMapper(true).convert(result);
            // Reuses the bundle ResponseFilter stored on extraInfo and extracts it only when it is
            // missing.
            AddressInfo.AddressBundle bundle = result != null && result.extraInfo != null ? result.extraInfo : AddressInfo.extractAddressBundle(result);
            if (BizStrategyInit.enabled) {
                // With BizStrategyInit enabled, a fallback address's geohash is prefetched
                // directly; otherwise the bundle is saved and its geohash prefetched on a launch
                // task.
                if (realtimeLocated && geoHashAddress != null && !TextUtils.isEmpty(geoHashAddress.getGeoHash())) {
                    setPrefetchGeoHash(geoHashAddress.getGeoHash());
                } else {
                    final AddressInfo.AddressBundle finalBundle = bundle;
                    TaskExecutor2.execute(new LaunchTask("Mapper#updateAddress") {
                        @Override
                        public void execute() {
                            // saveAddress runs even for a null bundle; the prefetch is skipped
                            // only after that.
                            SpeedStrategyManager.saveAddress(finalBundle, true, false);
                            if (finalBundle == null) {
                                return;
                            }
                            String geoHash;
                            // Picks the geohash from the locate address, then the reverse geocode,
                            // then the deliver address, and falls back to "" when none is present.
                            if (AddressInfo.AddressBundle.hasLocateAddress(finalBundle.addressForLocate)) {
                                geoHash = ((DeliverAddress) finalBundle.addressForLocate.getAddresses().get(0)).getGeoHash();
                            } else if (AddressInfo.AddressBundle.hasReverseGeo(finalBundle.reverseGeo)) {
                                geoHash = finalBundle.reverseGeo.getGeoHash();
                            } else if (AddressInfo.AddressBundle.hasDeliverAddress(finalBundle.deliverAddress)) {
                                geoHash = finalBundle.deliverAddress.getGeoHash();
                            } else {
                                geoHash = "";
                            }
                            setPrefetchGeoHash(geoHash);
                        }
                    });
                }
            }
            return Pair.create(pageVo, bundle);
        }
    }
}
