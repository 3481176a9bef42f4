/*
 * Supplies location updates to a map container through the AMap location SDK, as a
 * LocationController subclass. doActive creates the client on first use in battery-saving mode,
 * attaches the listener and starts locating. The listener wraps each AMapLocation, with its error
 * code and info, into an H5MapLocation (or null) and hands it to onLocationChange. doStartLocation
 * and doStopLocation restart or pause an existing client. doDeactivate stops and destroys the
 * client and clears the field, so the next doActive builds a fresh one.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyLocation;

/**
 * 高德定位控制器
 */
public class AMapLocationController extends LocationController {

    private static transient IpChange $ipChange;

    protected AMapLocationClient mLocationClient;
    protected AMapLocationClientOption mLocationOption;

    /**
     * Runs for every result from the client, failed ones included, since the error code and info
     * travel inside the H5MapLocation.
     */
    protected AMapLocationListener mAMapLocationListener = new AMapLocationListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            H5MapLocation pointer;
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252535")) {
                change.ipc$dispatch("252535", new Object[]{this, amapLocation});
                return;
            }
            if (amapLocation != null) {
                pointer = new H5MapLocation(amapLocation, amapLocation.getErrorCode(), amapLocation.getErrorInfo());
            } else {
                pointer = null;
            }
            onLocationChange(pointer);
        }
    };

    @Override
    protected boolean doActive() {
        // The whole body is wrapped so that any Throwable, checked or not, is rethrown unchanged
        // through sneakyThrow.
        try {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252220")) {
                return ((Boolean) change.ipc$dispatch("252220", new Object[]{this})).booleanValue();
            }
            // Returns false when the client was just created and started, and true when a client
            // already existed; in that case nothing is restarted here.
            if (mLocationClient == null) {
                //初始化client
                mLocationClient = new AMapLocationClient(mMapContainer.getContext());
                mLocationOption = new AMapLocationClientOption();
                // 定位监听
                mLocationClient.setLocationListener(mAMapLocationListener);
                // Battery-saving mode is set on the option before the option is applied to the
                // client.
                AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Battery_Saving;
                mLocationOption.setLocationMode(mode);
                mLocationClient.setLocationOption(mLocationOption);

                PrivacyLocation.startLocation(mLocationClient);

                return false;
            }

            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected boolean doDeactivate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252237")) {
            return ((Boolean) change.ipc$dispatch("252237", new Object[]{this})).booleanValue();
        }
        // 停止定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            // The client is destroyed after stopping, and the field is cleared even when it was
            // already null. The method always returns false.
            mLocationClient.onDestroy();// 销毁掉定位
        }
        mLocationClient = null;
        return false;
    }

    public AMapLocationController(H5MapContainer container) {
        super(container);
    }

    @Override
    protected boolean hasLocationClient() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252291")) {
            return ((Boolean) change.ipc$dispatch("252291", new Object[]{this})).booleanValue();
        }
        return mLocationClient != null;
    }

    @Override
    protected boolean doStartLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252260")) {
            return ((Boolean) change.ipc$dispatch("252260", new Object[]{this})).booleanValue();
        }
        // Returns true only when a client exists to restart; before doActive, or after
        // doDeactivate, it does nothing and returns false.
        if (mLocationClient != null) {
            PrivacyLocation.startLocation(mLocationClient);
            return true;
        }
        return false;
    }

    @Override
    protected boolean doStopLocation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252278")) {
            return ((Boolean) change.ipc$dispatch("252278", new Object[]{this})).booleanValue();
        }
        if (mLocationClient != null) {
            // Only pauses the client; it stays allocated, so hasLocationClient still reports true.
            mLocationClient.stopLocation();
        }
        return false;
    }

    // 以非受检方式重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
