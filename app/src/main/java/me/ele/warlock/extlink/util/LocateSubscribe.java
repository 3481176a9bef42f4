/*
 * Builds the request parameter map for an extlink load as a one-shot RxJava source. subscribe
 * picks a coordinate source, and every successful source ends in onLocated. onLocated records
 * locate timing, fills requestParams with coordinates, address, user and paging fields, posts the
 * point to PreloadLoader, and emits the map once before completing. Every failure ends in
 * onFailure, which emits an error instead. ExtlinkState.locateState records which source supplied
 * the point and is read again in onLocated to set locateType.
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
import me.ele.base.http.mtop.MtopRetCode;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.LocationRequester;
import me.ele.location.request.LocationCallback;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.AddressType;
import me.ele.warlock.extlink.app.v2.PreloadLoader;
import me.ele.warlock.extlink.entity.MapPoint;

/**
 * 参数获取Subscribe对象<br/>
 * - 开启缓存定位且未传入经纬度时，缓存定位未过期则直接使用缓存定位；<br/>
 * - 传递了经纬度时，直接使用传入的经纬度；<br/>
 * - 有定位权限且GPS已开启时，进行定位；<br/>
 * - 如果是登录用户，请求推荐位置，失败后请求默认位置；<br/>
 * - 否则请求默认位置，失败时以无权限错误结束。<br/>
 */
@SuppressWarnings("unchecked")
public class LocateSubscribe implements ObservableOnSubscribe<ParamMap>, LocationCallback {

    private static transient IpChange $ipChange;

    private static final String TAG = "ExtlinkLocateSubscribe";
    private final AccountFacade accountService;
    private final LocationRequester locationService;
    private final Context appContext = BaseApplication.get();
    /**
     * The same map object is modified in place and then emitted as the result.
     */
    private final ParamMap requestParams;
    private ObservableEmitter<ParamMap> emitter;
    /**
     * Uptime at subscribe; both the success and failure paths measure locate time from it, capped
     * at 10000 ms.
     */
    private long startTime;
    /**
     * Set only on the device-locate path, so onSuccess resets ExtlinkState.locateState to 0 only for a real
     * locate result.
     */
    private boolean handleLocateUsed = false;

    public LocateSubscribe(AccountFacade accountService,
                           LocationRequester locationService, ParamMap requestParams) {
        this.accountService = accountService;
        this.locationService = locationService;
        this.requestParams = requestParams;
    }

    @Override
    public void subscribe(ObservableEmitter<ParamMap> emitter) throws Exception {

        if(AndroidInstantRuntime.support($ipChange,"148355")){
            $ipChange.ipc$dispatch("148355",new Object[]{this, emitter});
            return;
        }
        AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start locate");
        // Stored before any branch because every outcome, including a synchronous cache hit, reads
        // it in onLocated or onFailure.
        this.emitter = emitter;
        LaunchPerfTracker.getInstance().markLocateLoading();
        ExtLinkMonitor.startLocate("load");
        startTime = SystemClock.uptimeMillis();
        String latitude = (String) requestParams.get("latitude");
        String longitude = (String) requestParams.get("longitude");
        // The cache is consulted only when the config enables it and at least one coordinate is
        // missing; freshness uses getLocationCacheTime with 180 as its default.
        if (GuideConfig.getInstance().isUserCacheLocation() && (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude))) {
            ELMLocation location = LocatorFacade.getLastLocation();
            if (location != null && location.isFresh(GuideConfig.getInstance().getLocationCacheTime(180))) {
                AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start locate " + " useCacheLocation");
                // handleLocateUsed is still false here, so onSuccess keeps this state at 1.
                ExtlinkState.locateState = 1;
                onSuccess(location);
                return;
            }
        }
        //使用传入的经纬度
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            // States 4 and 5, set elsewhere, survive passed-in coordinates; any other value
            // becomes 1. A non-numeric string makes parseDouble throw NumberFormatException out of
            // subscribe.
            if(ExtlinkState.locateState != 5 && ExtlinkState.locateState != 4){
                ExtlinkState.locateState = 1;
            }
            ELMLocation elmLocation = new ELMLocation();
            elmLocation.setLatitude(Double.parseDouble(latitude));
            elmLocation.setLongitude(Double.parseDouble(longitude));
            onSuccess(elmLocation);
        } else if (ExtlinkUtils.hasLocationPermission() && ExtlinkUtils.isGpsEnabled(appContext)) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start handleLocate locate");
            // Set before locate so that a synchronous callback also sees it.
            handleLocateUsed = true;
            //has permission and gps enabled
            locationService.locate(this);
        } else if (accountService.isLogin()) {
            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start requestRecommendAddress ");
            requestRecommendAddress();
        } else {
            AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe start requestDefaultAddress ");
            requestDefaultAddress();
        }
    }

    /**
     * 登录用户请求推荐地址
     */
    private void requestRecommendAddress() {

        if(AndroidInstantRuntime.support($ipChange,"148349")){
            $ipChange.ipc$dispatch("148349",new Object[]{this});
            return;
        }
        // Used only to log the request cost in the callbacks.
        final long requestStart = SystemClock.uptimeMillis();
        MtopRequests.asyncPOIRequest(ExtlinkMtopParams.of("mtop.alsc.location.recommendPoiAddress")
                .setNeedAuth(true), new LatLngMapper(),
                new MtopRequests.ResultCallback<LatLng>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull LatLng result, long cacheAge) {

                        if(AndroidInstantRuntime.support($ipChange,"148388")){
                            $ipChange.ipc$dispatch("148388",new Object[]{this, result, cacheAge});
                            return;
                        }
                        AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestRecommendAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(requestStart));
                        // The same code is stored in ExtlinkState.locateState and passed on as the MapPoint
                        // code: 2 for a recommended address, 3 for the default address, 1 for any
                        // ELMLocation.
                        ExtlinkState.locateState = 2;
                        onLocated(result.latitude, result.longitude, 2);
                    }

                    @Override
                    public void onFailure(@NonNull MtopRetCode error, long cacheAge) {

                        if(AndroidInstantRuntime.support($ipChange,"148385")){
                            $ipChange.ipc$dispatch("148385",new Object[]{this, error, cacheAge});
                            return;
                        }
                        // 请求推荐地址失败，尝试请求默认地址
                        requestDefaultAddress();
                    }
                });
    }

    /**
     * 请求服务端默认地址
     */
    private void requestDefaultAddress() {

        if(AndroidInstantRuntime.support($ipChange,"148344")){
            $ipChange.ipc$dispatch("148344",new Object[]{this});
            return;
        }
        final long requestStart = SystemClock.uptimeMillis();
        MtopRequests.asyncPOIRequest(ExtlinkMtopParams.of("mtop.alsc.homepage.visitor.location.get")
                        .putData("scene", "app:homepage"),
                new DefaultLocateMapper(),
                new MtopRequests.ResultCallback<LatLng>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull LatLng result, long cacheAge) {

                        if(AndroidInstantRuntime.support($ipChange,"148373")){
                            $ipChange.ipc$dispatch("148373",new Object[]{this, result, cacheAge});
                            return;
                        }
                        AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe  requestDefaultAddress onSuccess cost:" + ExtlinkUtils.elapsedSince(requestStart));
                        // Default-address code, matching the MapPoint code passed below.
                        ExtlinkState.locateState = 3;
                        onLocated(result.latitude, result.longitude, 3);
                    }

                    @Override
                    public void onFailure(@NonNull MtopRetCode error, long cacheAge) {

                        if(AndroidInstantRuntime.support($ipChange,"148367")){
                            $ipChange.ipc$dispatch("148367",new Object[]{this, error, cacheAge});
                            return;
                        }
                        // 请求默认地址失败，按无权限处理
                        onLocationPermissionDenied();
                    }
                });
    }

    /**
     * 以无定位权限错误结束定位
     */
    private void onLocationPermissionDenied() {

        if(AndroidInstantRuntime.support($ipChange,"148334")){
            $ipChange.ipc$dispatch("148334",new Object[]{this});
            return;
        }
        // Builds a synthetic error so this last fallback fails through the same onFailure path as
        // a real locate error.
        AMapLocation aMapLocation = new AMapLocation("");
        aMapLocation.setErrorCode(12);
        aMapLocation.setErrorInfo("No Permission.");
        onFailure(ELMLocationError.fromAMapLocation(aMapLocation));
    }

    @Override
    public void onSuccess(ELMLocation location) {

        if(AndroidInstantRuntime.support($ipChange,"148338")){
            $ipChange.ipc$dispatch("148338",new Object[]{this, location});
            return;
        }
        // Cache hits and passed-in coordinates arrive with the flag false, so their state (1, 4 or
        // 5) is kept.
        if(handleLocateUsed){
            ExtlinkState.locateState = 0;
        }
        // Code 1 is used for every ELMLocation, whether it came from the device, the cache or the
        // passed-in values.
        onLocated(location.getLatitude(), location.getLongitude(), 1);
    }

    /**
     * 成功定位，放入参数列表
     */
    private void onLocated(double latitude, double longitude, int code) {

        if(AndroidInstantRuntime.support($ipChange,"148312")){
            $ipChange.ipc$dispatch("148312",new Object[]{this, latitude, longitude, code});
            return;
        }
        // Capped elapsed time, e.g. 14200 ms is recorded as 10000. Metrics are recorded even when
        // the subscriber is already gone.
        long elapsedSince = Math.min(ExtlinkUtils.elapsedSince(startTime), 10000L);
        LaunchPerfTracker.getInstance().recordLocateResult(true, elapsedSince);
        ExtLinkMonitor.endLocate("load", true, elapsedSince);
        if (emitter.isDisposed()) {
            return;
        }
        long requestStart = SystemClock.uptimeMillis();
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService != null) {
            // When no deliver address is set, addressId is ""; the key is omitted only when
            // AddressService is unavailable.
            String addressId = "";
            if (addressService.getDeliverAddress() != null) {
                addressId = addressService.getDeliverAddress().getIdString();
            }
            requestParams.put("addressId", addressId);
        }
        final LatLng latLng = new LatLng(latitude, longitude);
        // Read before latitude and longitude are overwritten below.
        boolean locationBlocked = PreloadLoader.consumeLocationBlocked(requestParams);
        MapPoint preloadPoint = new MapPoint(code, latLng, locationBlocked);
        PreloadLoader.getInstance().postLocation(preloadPoint);
        PreloadLoader.getInstance().setCoordinates(new String[]{String.valueOf(latitude), String.valueOf(longitude)});
        requestParams.put("latitude", String.valueOf(latitude));
        requestParams.put("longitude", String.valueOf(longitude));

        // Renames bc_fl_src to bcFlSrc; an empty or missing value is removed and not re-added.
        String bcFlSrc = (String) requestParams.remove("bc_fl_src");
        if (!TextUtils.isEmpty(bcFlSrc)) {
            requestParams.put("bcFlSrc", bcFlSrc);
        }
        if (accountService.isLogin()) {
            requestParams.put("onLineFlag", 1);
            requestParams.put("userId", accountService.getUserId());
        }
        // Mapped from the state as it stands now, e.g. 2 after a recommended address succeeded.
        AddressType locSrc = ExtlinkUtils.locationSourceOf(ExtlinkState.locateState);
        if (locSrc != null) {
            requestParams.put("locateType", locSrc.value);
        }
        requestParams.put("sceneCode", ExtlinkUtils.getSceneCode(requestParams));

        // Always requests the first page of 10 items.
        requestParams.put("pageNum", 1);
        requestParams.put("pageSize", 10);
        requestParams.put("asac", "ASAC_PLACEHOLDER");
        requestParams.put("KEY_PRELOAD_TYPE", 5);
        // True only when the config asks for it and the user is logged in.
        requestParams.put("needEcode", GuideConfig.getInstance().isEcodeNeeded() && accountService.isLogin());

        AppLogger.logInfo("eleme_extlink", TAG, true, "load subscribe callback cost:" + ExtlinkUtils.elapsedSince(requestStart) + " total time:" + ExtlinkUtils.elapsedSince(startTime));
        // Checked again because building the map takes time and the subscriber may have disposed
        // meanwhile.
        if (emitter.isDisposed()) {
            return;
        }
        emitter.onNext(requestParams);
        emitter.onComplete();
    }

    @Override
    public void onFailure(ELMLocationError error) {

        if(AndroidInstantRuntime.support($ipChange,"148306")){
            $ipChange.ipc$dispatch("148306",new Object[]{this, error});
            return;
        }
        AppLogger.logErrorFormat("eleme_extlink", TAG, true, "locate failure: %s", error);
        // Same 10000 ms cap as on success, so both outcomes report on one scale.
        long elapsedSince = Math.min(ExtlinkUtils.elapsedSince(startTime), 10000L);
        LaunchPerfTracker.getInstance().recordLocateResult(false, elapsedSince);
        ExtLinkMonitor.endLocate("load", false, elapsedSince);
        if (emitter.isDisposed()) {
            return;
        }
        // The subscriber receives the error message from ELMLocationError wrapped in a
        // RuntimeException.
        emitter.onError(new RuntimeException(error.getErrorMessage()));
        emitter.onComplete();
    }
}
