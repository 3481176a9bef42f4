/*
 * Checks whether a given latitude/longitude pair lies more than 300 m from the device's current
 * position, and invokes a callback only in that case. The check first uses the cached
 * HBLocationManager fix. When that fix is absent, failed, has invalid coordinates, or is rejected
 * by isValidLocation, it requests a fresh high-accuracy fix through LocatorFacade instead. Both
 * paths end in compareOffset. The callback stored by check is shared with the asynchronous path,
 * and reset clears it so late results notify no one.
 */
package me.ele.address.util;

import com.amap.api.location.AMapLocation;

import java.util.Collections;

import me.ele.address.LbsPermissionUtils;
import me.ele.address.location.LocationStatusUtil;
import me.ele.hb.location.HBLocationManager;
import me.ele.hb.location.model.HBLocation;
import me.ele.location.ELMLocation;
import me.ele.location.ELMLocationError;
import me.ele.location.LocatorFacade;
import me.ele.location.request.LocationCallback;
import me.ele.location.api.LocationMode;
import me.ele.location.api.Refresher;
import me.ele.log.LogUtil2;

/**
 * 检测当前定位与给定坐标的偏移是否超过MAX_OFFSET_METERS
 */
public class LocationOffsetChecker {

    /**
     * Compared with a strict greater-than, so exactly 300 m is not an offset.
     */
    public static final int MAX_OFFSET_METERS = 300;

    private static final String TAG = "LocationOffsetChecker";
    private OffsetCallback callback;
    private Refresher locator = null;

    public void check(double[] latLng, OffsetCallback callback) {
        // Without location permission nothing is stored or requested, and the callback is never
        // called.
        if (!LbsPermissionUtils.isLocationPermissionGranted()) {
            return;
        }

        this.callback = callback;

        HBLocation hbLocation = HBLocationManager.getLastLocation();
        LogUtil2.log("Address", TAG, 4, "check, hbLocation=" + hbLocation);
        if (hbLocation == null || hbLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS || !AddressDeliveryUtil.isValidCoordinate(hbLocation.getLatitude(),
                hbLocation.getLongitude())) {
            locateByAmap(latLng);
            return;
        }

        // When isValidLocation returns true, the cached fix is dropped and a fresh fix is
        // requested instead.
        if (HBLocationManager.isValidLocation(hbLocation)) {
            LogUtil2.log("Address", TAG, 4, "check, hbLocation is not positive, abandon");
            locateByAmap(latLng);
            return;
        }

        // Arrays are ordered latitude, longitude, matching the caller's latLng.
        double[] locationB = new double[]{hbLocation.getLatitude(), hbLocation.getLongitude()};
        compareOffset(latLng, locationB);
    }

    /**
     * Any in-flight location result arriving after this finds no callback and is ignored.
     */
    public void reset() {
        callback = null;
    }

    /**
     * Failure paths only log. The caller hears nothing unless an offset is actually found.
     */
    private void locateByAmap(final double[] latLng) {
        locator = LocatorFacade.getLocation(new LocationCallback() {
            @Override
            public void onSuccess(ELMLocation location) {
                stopLocating();

                if (location != null) {
                    AMapLocation aMapLocation = location.getAMapLocation();
                    // Only an AMap error code of 0 is treated as a usable fix.
                    if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                        // 精确定位结果
                        LogUtil2.log("Address", TAG, 4, "amap locate success");
                        compareOffset(latLng, new double[]{aMapLocation.getLatitude(), aMapLocation.getLongitude()});
                        return;
                    }
                    LogUtil2.log("Address", TAG, 4, "amap locate fail: aMapLocation=" + aMapLocation);
                } else {
                    LogUtil2.log("Address", TAG, 4, "amap locate fail: location=null");
                }
            }

            @Override
            public void onFailure(ELMLocationError elmLocationError) {
                LogUtil2.log("Address", TAG, 4, "amap locate fail: errorCode=" + (elmLocationError != null ? elmLocationError
                        .getErrorCode() : ""));
                stopLocating();
            }

            // Calls refresh() on the Refresher returned by getLocation. This runs before the
            // result is examined, on both success and failure.
            private void stopLocating() {
                if (locator != null) {
                    locator.refresh();
                }
            }
        }, LocationMode.Hight_Accuracy, false, Collections.singletonMap("x-thread", "child"));
    }

    /**
     * Expects each array as [latitude, longitude] and leaves the distance math to
     * LocationStatusUtil.
     */
    private void compareOffset(double[] latLngA, double[] latLngB) {
        float distance = LocationStatusUtil.distanceBetween(latLngA, latLngB);

        if (distance > MAX_OFFSET_METERS) {
            if (callback != null) {
                callback.onOffsetDetected();
            }
        }
    }

    public interface OffsetCallback {
        void onOffsetDetected();
    }
}
