/*
 * Supplies location updates to a map container from Android's LocationManager, as a
 * LocationController subclass. doActive sets mActiveState, picks a low-power, coarse provider on
 * first use and requests updates every 3000 ms or 3 metres. The listener ignores callbacks while
 * inactive and converts each fix from WGS-84 to GCJ-02 through WGS before passing it to
 * onLocationChange. doDeactivate clears the flag and removes the updates. Status and provider
 * callbacks only log.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyLocation;

/**
 * Android定位控制器
 */
public class AndroidLocationController extends LocationController {

    private static transient IpChange $ipChange;

    protected LocationManager mLocationManager;
    protected String mLocationProvider;

    /**
     * True from a successful doActive until doDeactivate. It makes both methods idempotent and
     * lets the listener drop late callbacks.
     */
    protected boolean mActiveState;

    protected LocationListener mLocationListener = new LocationListener() {

        private static transient IpChange $ipChange;

        @Override
        public void onLocationChanged(Location location) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252311")) {
                change.ipc$dispatch("252311", new Object[]{this, location});
                return;
            }
            // Callbacks that arrive after deactivation are dropped, and onLocationChange is not
            // called.
            if (!mActiveState) {
                return;
            }
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onLocationChanged: " + location);
            H5MapLocation hlocation = null;
            if (location != null) {
                // Platform fixes are always wrapped with error code 0 and no error info.
                int errorCode = 0;
                String errorInfo = null;
                hlocation = new H5MapLocation(location, errorCode, errorInfo);
            }

            if (hlocation != null) {
                // WGS.LatLng takes latitude first, then longitude.
                WGS.LatLng originLatLng = new WGS.LatLng(hlocation.getLatitude(), hlocation.getLongitude());
                WGS.LatLng gcjLatLng = WGS.wgs84ToGcj02(originLatLng);
                //坐标转换结果可能为null，此时保留原始坐标
                if (gcjLatLng != null) {
                    RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + originLatLng.latitude + "," + originLatLng.longitude + " -> " + gcjLatLng.latitude + "," + gcjLatLng.longitude);
                    hlocation.setLatitude(gcjLatLng.latitude);
                    hlocation.setLongitude(gcjLatLng.longitude);
                }
            }

            // A null platform location is forwarded as null.
            onLocationChange(hlocation);
        }

        @Override
        public void onStatusChanged(String providerStr, int status, Bundle arg2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252358")) {
                change.ipc$dispatch("252358", new Object[]{this, providerStr, Integer.valueOf(status), arg2});
            } else {
                RVLogger.d("RVEmbedMapView", "AndroidLocationController.onStatusChanged: " + providerStr + " " + status);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252349")) {
                change.ipc$dispatch("252349", new Object[]{this, provider});
                return;
            }
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "252340")) {
                change.ipc$dispatch("252340", new Object[]{this, provider});
                return;
            }
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderDisabled: " + provider);
        }
    };

    /**
     * @return true表示已激活，false表示未激活
     */
    @Override
    @SuppressLint("MissingPermission")
    protected boolean doActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252457")) {
            return ((Boolean) change.ipc$dispatch("252457", new Object[]{this})).booleanValue();
        }
        // A second call while active returns false and does not register again. The flag is set
        // before the manager is obtained, so true is returned even if no manager could be created.
        if (!mActiveState) {
            mActiveState = true;

            // The manager and provider are looked up once and reused across later activate and
            // deactivate cycles.
            if (mLocationManager == null) {
                initLocationManager();
            }
            // 参数1，位置提供器
            // 参数2，位置信息更新周期(单位毫秒)
            // 参数3，位置变化最小距离：当位置距离变化超过此值时，将更新位置信息(单位米)
            // 参数4，监听器(LocationListener)
            if (mLocationManager != null) {
                // Requests updates every 3000 ms or every 3 metres of movement for the provider
                // chosen in initLocationManager.
                PrivacyLocation.requestLocationUpdates(mLocationManager, mLocationProvider, 3000, 3, mLocationListener);
            }
            return true;
        }
        return false;
    }

    /**
     * @return true表示已停用，false表示未停用
     */
    @Override
    @SuppressLint("MissingPermission")
    protected boolean doDeactivate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252462")) {
            return ((Boolean) change.ipc$dispatch("252462", new Object[]{this})).booleanValue();
        }
        // Returns true only on the first call after an activation; later calls return false and do
        // nothing.
        if (mActiveState) {
            mActiveState = false;
            if (mLocationManager != null) {
                mLocationManager.removeUpdates(mLocationListener);
            }
            return true;
        }
        return false;
    }


    /**
     * Any failure is logged, and the manager may then stay null, in which case doActive skips the
     * update request.
     */
    protected void initLocationManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252471")) {
            change.ipc$dispatch("252471", new Object[]{this});
            return;
        }
        try {
            Context context = mMapContainer.getContext();
            if (context != null) {
                // 获取位置管理服务
                mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                // 查找到服务信息
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
                criteria.setAltitudeRequired(false);
                criteria.setBearingRequired(false);
                criteria.setCostAllowed(true);
                criteria.setPowerRequirement(Criteria.POWER_LOW); // 低功耗

                // Passing true limits the choice to providers that are currently enabled.
                mLocationProvider = mLocationManager.getBestProvider(criteria, true); // 获取最佳位置提供器
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    public AndroidLocationController(H5MapContainer container) {
        super(container);
    }
}
