/*
 * Wraps the AMap SDK location client as a LocationService that produces single high-accuracy
 * fixes. The constructor builds and configures the client. start registers this object as the SDK
 * listener and begins locating, stop unregisters it and halts, and destroy releases the client.
 * Each fix arrives in onLocationChanged, which hands a converted copy to the registered
 * LocationCallback and the raw AMapLocation to an optional external listener.
 */
package me.ele.hb.location.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.taobao.tao.log.TLog;

import me.ele.foundation.Application;
import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.service.LocationService;
import me.ele.hb.location.util.LocationConverter;

public class AMapLocator implements AMapLocationListener, LocationService {

    private AMapLocationClient client;
    private LocationCallback callback;
    private AMapLocationListener externalListener;

    public AMapLocator() {
        try {
            // The privacy disclosure and consent flags are set before the client is created. If
            // anything in this block throws, client stays null, and start, stop and destroy then
            // do nothing.
            AMapLocationClient.updatePrivacyShow(Application.getApplicationContext(),true,true);
            AMapLocationClient.updatePrivacyAgree(Application.getApplicationContext(),true);

            client = new AMapLocationClient(Application.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            //设置定位模式
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //是否返回地址信息
            option.setNeedAddress(false);
            //是否单次定位
            option.setOnceLocation(true);
            //是否强制刷新WIFI
            option.setWifiActiveScan(true);
            //是否允许模拟位置
            option.setMockEnable(false);
            //设置超时时间
            option.setHttpTimeOut(25000);
            client.setLocationOption(option);
        } catch (Exception e) {
            TLog.loge("HBLocation", "HBAMapLocation", "init", e);
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if (client != null) {
                client.setLocationListener(this);
                client.startLocation();
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "HBAMapLocation", "start", e);
        }
    }

    public void setExternalListener(AMapLocationListener externalListener) {
        this.externalListener = externalListener;
    }

    @Override
    public void setCallback(LocationCallback locationCallback) {
        this.callback = locationCallback;
    }

    @Override
    public void stop() {
        try {
            if (client != null) {
                client.unRegisterLocationListener(this);
                client.stopLocation();
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "HBAMapLocation", "stop", e);
        }
    }

    @Override
    public void destroy() {
        try {
            if (client != null) {
                client.onDestroy();
                // Nulling client makes any later start or stop a no-op, so locating again needs a
                // new locator.
                client = null;
                callback = null;
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "HBAMapLocation", "destroy", e);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The field is copied to a local so that a concurrent destroy nulling it cannot cause a
        // null dereference between the check and the call.
        LocationCallback callback = this.callback;
        if (callback != null) {
            callback.onLocationUpdate(LocationConverter.fromAMapLocation(aMapLocation));
        }
        // Only the external listener call is wrapped, so its failures are logged and do not
        // propagate out of this callback.
        try {
            if (externalListener != null) {
                externalListener.onLocationChanged(aMapLocation);
            }
        } catch (Throwable e) {
            TLog.loge("HBLocation", "HBAMapLocation", "onLocationChanged amap log", e);
        }
    }
}
