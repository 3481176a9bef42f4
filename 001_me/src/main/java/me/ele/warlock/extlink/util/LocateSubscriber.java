/*
 * Resolves one coordinate for the external-link page load, writes it and account, paging and
 * source fields into the shared params map, then emits that map once and completes the emitter.
 * subscribe must run first, because it stores the emitter and the start time that the later
 * callbacks use. Each path ends in either dispatchLocation or onError. The paths are a cached fix,
 * coordinates passed in params, a device fix through this class as LocationCallback, or two
 * chained server lookups. Each path writes a code to ExtlinkState.locateState, and
 * dispatchLocation later reads that code to choose the request's locateType.
 */
package me.ele.warlock.extlink.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.location.CachedLocator;
import me.ele.location.ELMLocation;
import me.ele.location.LocationApi;
import me.ele.location.LocationError;
import me.ele.location.api.LocationCallback;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.warlock.extlink.app.v2.PageLoader;
import me.ele.warlock.extlink.entity.LocateData;

/**
 * 获取经纬度，按以下顺序：
 * <ol>
 * <li>开启缓存定位且未传入经纬度时，使用未过期的缓存定位</li>
 * <li>使用传入的经纬度</li>
 * <li>有定位权限且开启GPS时正常定位</li>
 * <li>已登录：请求 location.recommendPoiAddress，失败后请求 location.get</li>
 * <li>未登录：请求 location.get 接口，失败后回调无权限错误</li>
 * </ol>
 */
public class LocateSubscriber implements ObservableOnSubscribe<ObjectMap>, LocationCallback {

    /**
     * Every method first asks the runtime whether it supports a replacement for that method's id.
     * If it does, the call and its arguments are forwarded through this field and the method
     * returns without running its body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "ExtlinkLocateSubscribe";
    private final Context context = BaseApplication.get();
    private final CachedLocator locationService;
    private final AccountBridge accountService;
    /**
     * Map that is both the input and the output: the caller's coordinates are read from it, and it
     * is filled in and emitted as the single onNext value.
     */
    private final ObjectMap params;

    /**
     * Set only in subscribe. The callbacks dereference it, so they must not fire before subscribe
     * has run.
     */
    private ObservableEmitter<ObjectMap> emitter;
    /**
     * True only on the device-locate branch. onLocation uses it to tell a real device fix (state
     * 0) from the cached and passed-in paths, which call onLocation directly.
     */
    private boolean locateHandling = false;

    /**
     * Uptime in milliseconds at subscribe, used to measure total locate cost for both success and
     * failure.
     */
    private long startTime;

    /**
     * Stores the collaborators only. No work starts until an observer subscribes.
     */
    public LocateSubscriber(AccountBridge accountService, CachedLocator locationService, ObjectMap params) {
        this.accountService = accountService;
        this.locationService = locationService;
        this.params = params;
    }


    @Override
    public void subscribe(ObservableEmitter<ObjectMap> e) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "119308")) {
            $ipChange.ipc$dispatch("119308", this, e);
            return;
        }
        AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe start locate");

        // The emitter and the start time are set before any branch, because every branch,
        // including the synchronous ones, ends in code that reads them.
        this.emitter = e;
        PagePerfTracker.getInstance().markLocateLoading();
        ExtlinkMonitor.reportLocateStart("load");
        startTime = SystemClock.uptimeMillis();
        String latitude = (String) params.get("latitude");
        String longitude = (String) params.get("longitude");
        // 判断是否需要返回缓存的定位
        if (ExtlinkGuideConfig.getInstance().isUserCacheLocation() &&
                (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))) {
            // The cache is used only when config enables it and at least one passed-in coordinate
            // is empty. 180 is the fallback passed to the config getter for the freshness window.
            ELMLocation lastLocation = LocationApi.getLastLocation();
            if (null != lastLocation && lastLocation.isFresh(ExtlinkGuideConfig.getInstance().getLocationCacheTime(180))) {
                AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe start locate  useCacheLocation");

                // The state is set before onLocation. locateHandling is still false here, so
                // onLocation keeps state 1 instead of overwriting it with 0.
                ExtlinkState.locateState = 1;
                onLocation(lastLocation);
                return;
            }
        }
        // 使用传递下来的经纬度
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // An existing state of 4 or 5 set elsewhere is kept. Any other value becomes 1.
            if (ExtlinkState.locateState != 5 &&
                    ExtlinkState.locateState != 4) {
                ExtlinkState.locateState = 1;
            }
            ELMLocation location = new ELMLocation();
            // A non-numeric string throws NumberFormatException out of subscribe, which
            // Observable.create delivers to the observer as an error.
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
            onLocation(location);
        } else if (ExtlinkUtils.hasLocationPermission() && ExtlinkUtils.isGpsEnabled(context)) {
            // 有定位权限且已经开启GPS时触发定位
            AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe start handleLocate locate");

            // The flag is set before locate, so that a callback arriving synchronously already
            // sees it.
            locateHandling = true;
            locationService.locate(this);
        } else if (accountService.isLoggedIn()) {
            AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe start requestRecommendAddress ");
            // 登录时：未获取定位权限或者用户关闭GPS，手动请求一次服务端地址
            requestRecommendAddress();
        } else {
            AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe start requestDefaultAddress ");
            // 未登录时：场景同上，按照visitor.location.get顺序走
            requestDefaultAddress();
        }
    }

    /**
     * 请求服务端推荐地址
     */
    private void requestRecommendAddress() {
        if (AndroidInstantRuntime.support($ipChange, "119305")) {
            $ipChange.ipc$dispatch("119305", this);
            return;
        }
        // Captured per request, only for the success log line's elapsed time.
        long reqStartTime = SystemClock.uptimeMillis();
        // The request needs a login. The mapper turns the response into a LatLng, and any failure
        // falls through to the default-address request.
        NetworkUtils2.asyncPoiRequest(

                ExtlinkMtopParams.create("mtop.alsc.location.recommendPoiAddress").setNeedLogin(true)
        ,
                new LocateMapper(),
                new NetworkUtils2.Callback2<LatLng>() {

                    @Override
                    public void onSuccess(@NonNull LatLng response, long costTime) {
                        if (AndroidInstantRuntime.support($ipChange, "119336")) {
                            $ipChange.ipc$dispatch("119336", this, response, costTime);
                            return;
                        }
                        AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe  requestRecommendAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(reqStartTime));

                        // State 2 is written before dispatch, so poiSourceFromCode in
                        // dispatchLocation sees it.
                        ExtlinkState.locateState = 2;
                        dispatchLocation(response.latitude, response.longitude, 2);
                    }

                    @Override
                    public void onFailure(@NonNull MtopResponseCode code, long costTime) {
                        if (AndroidInstantRuntime.support($ipChange, "119330")) {
                            $ipChange.ipc$dispatch("119330", this, code, costTime);
                            return;
                        }
                        // There is no retry: one failure moves on to the visitor endpoint, which
                        // has its own final fallback.
                        requestDefaultAddress();
                    }
                });

    }

    /**
     * 请求服务端默认地址
     */
    private void requestDefaultAddress() {
        if (AndroidInstantRuntime.support($ipChange, "119303")) {
            $ipChange.ipc$dispatch("119303", this);
            return;
        }
        // This is the last network option for both the logged-in and the logged-out paths.
        long reqStartTime = SystemClock.uptimeMillis();
        NetworkUtils2.asyncPoiRequest(
                ExtlinkMtopParams.create("mtop.alsc.homepage.visitor.location.get")
                        .putData("scene", "app:homepage"),
                new LocateResponseMapper(),
                new NetworkUtils2.Callback2<LatLng>() {
                    @Override
                    public void onSuccess(@NonNull LatLng response, long costTime) {
                        if (AndroidInstantRuntime.support($ipChange, "119323")) {
                            $ipChange.ipc$dispatch("119323", this, response, costTime);
                            return;
                        }
                        AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe  requestDefaultAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(reqStartTime));

                        // State 3 marks a coordinate from this endpoint, and dispatchLocation also
                        // gets 3 as its locateType argument.
                        ExtlinkState.locateState = 3;
                        dispatchLocation(response.latitude, response.longitude, 3);
                    }

                    @Override
                    public void onFailure(@NonNull MtopResponseCode code, long costTime) {
                        if (AndroidInstantRuntime.support($ipChange, "119316")) {
                            $ipChange.ipc$dispatch("119316", this, code, costTime);
                            return;
                        }
                        // After failure of the last server option, the whole chain ends in an
                        // error.
                        failNoPermission();
                    }

                });
    }

    /**
     * Builds an AMapLocation with an empty provider, error code 12 and a fixed message, so that
     * the error goes through the same LocationError conversion and onError path as a device
     * failure.
     */
    private void failNoPermission() {
        if (AndroidInstantRuntime.support($ipChange, "119297")) {
            $ipChange.ipc$dispatch("119297", this);
            return;
        }
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(12);
        location.setErrorInfo("No Permission.");
        onError(LocationError.fromAMapLocation(location));
    }

    @Override
    public void onLocation(ELMLocation location) {
        if (AndroidInstantRuntime.support($ipChange, "119300")) {
            $ipChange.ipc$dispatch("119300", this, location);
            return;
        }
        // Only a fix from the device request resets the state to 0. Cached and passed-in fixes
        // keep the state their branch set.
        if (locateHandling) {
            ExtlinkState.locateState = 0;
        }
        dispatchLocation(location.getLatitude(), location.getLongitude(), 1);
    }

    /**
     * locateType (1, 2 or 3) goes only into LocateData. The locateType field written to params
     * comes from ExtlinkState.locateState, so on the device path the two differ: argument 1, state
     * 0.
     */
    private void dispatchLocation(double latitude, double longitude, int locateType) {
        if (AndroidInstantRuntime.support($ipChange, "119293")) {
            $ipChange.ipc$dispatch("119293", this, latitude, longitude, locateType);
            return;
        }

        // The reported cost is capped at 10 seconds. For example, 12,500 ms elapsed is recorded as
        // 10,000, and 3,200 ms stays 3,200.
        long costTime = Math.min(ExtlinkUtils.elapsedSince(startTime), 10_000L);
        PagePerfTracker.getInstance().recordLocateResult(true, costTime);
        ExtlinkMonitor.reportLocateEnd("load", true, costTime);

        // Metrics are recorded even if the subscriber has gone. Only the params update and the
        // emission are skipped.
        if (!emitter.isDisposed()) {
            long s = SystemClock.uptimeMillis();
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            if (addressService != null) {
                // addressId becomes an empty string when there is no deliver address. It is not
                // written at all when AddressService is unavailable.
                String addressId = addressService.getDeliverAddress() != null ?addressService.getDeliverAddress().getIdString() : "";
                params.put("addressId", addressId);
            }
            // 设置请求数据
            LatLng latLng = new LatLng(latitude, longitude);
            // 标记位
            boolean blockLocation = PageLoader.consumeBlockLocationObserver(params);
            PageLoader.getInstance().postLocation(new LocateData(locateType, latLng, blockLocation));
            PageLoader.getInstance().setLocation(new String[]{String.valueOf(latitude), String.valueOf(longitude)});
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
            // The key is always removed. It is copied under the new name only when it is
            // non-empty.
            String bcFlSrc = (String) params.remove("bc_fl_src");
            if (!TextUtils.isEmpty(bcFlSrc)) {
                params.put("bcFlSrc", bcFlSrc);
            }
            if (accountService.isLoggedIn()) {
                params.put("onLineFlag", 1);
                params.put("userId", accountService.getUserId());
            }
            // A null result from the state code means no locateType key is added.
            AddressType queryPoiType = ExtlinkUtils.poiSourceFromCode(ExtlinkState.locateState);
            if (queryPoiType != null) {
                params.put("locateType", queryPoiType.value);
            }
            params.put("sceneCode", ExtlinkUtils.getSceneCode(params));

            params.put("pageNum", 1);
            params.put("pageSize", 10);
            params.put("asac", "YOUR_ASAC_CODE");
            params.put("KEY_PRELOAD_TYPE", 5);
            // True only when the config enables it and the user is logged in.
            params.put("needEcode", ExtlinkGuideConfig.getInstance().isNeedEcode() && accountService.isLoggedIn());
            AppLogger.logInfo("eleme_extlink",TAG, true,"load subscribe callback cost:" + ExtlinkUtils.elapsedSince(s) +" total time:"+ExtlinkUtils.elapsedSince(startTime));

            // Checked again because the observer may have disposed while params was being built.
            if (!emitter.isDisposed()) {
                emitter.onNext(params);
                emitter.onComplete();
            }
        }
    }

    /**
     * Logs the error, records the failed result with the same 10-second cost cap as success, and
     * then signals the error as a RuntimeException carrying the error's message.
     */
    @Override
    public void onError(LocationError locationError) {
        if (AndroidInstantRuntime.support($ipChange, "119288")) {
            $ipChange.ipc$dispatch("119288", this, locationError);
            return;
        }

        AppLogger.logErrorFormat("eleme_extlink",TAG,true, "locate failure: %s", locationError);
        long costTime = Math.min(ExtlinkUtils.elapsedSince(startTime), 10000L);
        PagePerfTracker.getInstance().recordLocateResult(false, costTime);
        ExtlinkMonitor.reportLocateEnd("load", false, costTime);

        // If the subscriber has already disposed, nothing is emitted and the failure appears only
        // in the metrics.
        if (!emitter.isDisposed()) {
            emitter.onError(new RuntimeException(locationError.getErrorMessage()));
            emitter.onComplete();
        }
    }
}
