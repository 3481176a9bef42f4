/*
 * Wraps an AMap location client as a LocationController. The constructor sets up a one-shot,
 * high-accuracy client with address lookup, mock locations and sensors off. start registers this
 * object as the listener and starts the client. Each fix is first converted to an HBLocation for
 * the callback, then passed unchanged to the external listener. stop unregisters and stops the
 * client. release destroys the client and clears the callback, after which start, stop and release
 * do nothing.
 */
package me.ele.hb.location.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.tao.log.TLog;

import me.ele.foundation.Application;
import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.c.LocationController;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.util.LocationUtils2;

import p.r.o.x.y.PrivacyLocation;

/**
 * 高德定位实现
 *
 */
public class AMapLocationProvider implements AMapLocationListener, LocationController {

    /**
     * Stays null if the constructor failed and becomes null after release; every method checks it
     * before use.
     */
    private AMapLocationClient client;
    private LocationCallback callback;
    private AMapLocationListener externalListener;

    public AMapLocationProvider() {
        try {
            // The privacy flags are set before the client is built because the AMap SDK refuses to
            // construct a client until privacy consent is recorded.
            AMapLocationClient.updatePrivacyShow(Application.getApplicationContext(),true, true);
            AMapLocationClient.updatePrivacyAgree(Application.getApplicationContext(), true);
            client = new AMapLocationClient(Application.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(false);
            // With one-shot mode the client stops after a single fix, so each further fix needs
            // another start.
            option.setOnceLocation(true);
            option.setWifiActiveScan(true);
            option.setMockEnable(false);
            option.setSensorEnable(false);
            // 25 * 1000 gives a 25000 ms network timeout.
            option.setHttpTimeOut(25 * 1000);
            client.setLocationOption(option);
        } catch (Exception ex) {
            TLog.loge("HBLocation", "HBAMapLocation", "init", ex);
            ex.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if (client != null) {
                // The listener is added again on every start because stop removes it.
                client.setLocationListener(this);
                PrivacyLocation.startLocation(client);
            }
        } catch (Throwable tx) {
            TLog.loge("HBLocation", "HBAMapLocation", "start", tx);
        }
    }

    /**
     * Not cleared by release, but it gets no events once the client is gone.
     */
    public void setExternalListener(AMapLocationListener listener) {
        this.externalListener = listener;
    }

    @Override
    public void setCallback(LocationCallback locationCallback) {
        callback = locationCallback;
    }

    @Override
    public void stop() {
        try {
            if (client != null) {
                client.unRegisterLocationListener(this);
                client.stopLocation();
            }
        } catch (Throwable tx) {
            TLog.loge("HBLocation", "HBAMapLocation", "stop", tx);
        }
    }

    @Override
    public void release() {
        try {
            if (client != null) {
                client.onDestroy();
                client = null;
                // The callback is cleared only when a client existed, alongside destroying it.
                callback = null;
            }
        } catch (Throwable tx) {
            TLog.loge("HBLocation", "HBAMapLocation", "destroy", tx);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Reading the field once into a local guards against release nulling it between the check
        // and the call.
        LocationCallback callback = this.callback;
        if (callback != null) {
            HBLocation hbLocation = LocationUtils2.fromAMapLocation(aMapLocation);
            callback.onLocation(hbLocation);
        }
        // Only the external listener is wrapped in try, so its failures are logged, while an
        // exception from the callback above propagates to the caller.
        try {
            if (externalListener != null) {
                externalListener.onLocationChanged(aMapLocation);
            }
        } catch (Throwable tx) {
            TLog.loge("HBLocation", "HBAMapLocation", "onLocationChanged amap log", tx);
        }
    }

}
