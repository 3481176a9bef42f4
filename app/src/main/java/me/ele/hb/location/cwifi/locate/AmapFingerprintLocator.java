/*
 * Gets a location fix from an AMapLocationProvider and tags it with elapsed time and source before
 * passing it to the caller. A new provider is created on each call and is stopped and released
 * inside its result callback. A successful fix is also paired with the connected WiFi and saved as
 * a local cache entry keyed by BSSID.
 */
package me.ele.hb.location.cwifi.locate;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.util.Locale;

import me.ele.hb.location.amap.AMapLocationProvider;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;

public class AmapFingerprintLocator implements Locator {
    @Override
    public void deliverLocation(@NonNull me.ele.hb.location.LocationCallback callback) {
        // Taken before the provider is built, so rttTime also covers provider setup; a start at
        // 1000 and a result at 3400 give 2400.
        final long startTime = TimeUtils2.currentMillis();
        final AMapLocationProvider provider = new AMapLocationProvider();
        provider.setCallback(new me.ele.hb.location.LocationCallback() {

            @Override
            public void onLocation(HBLocation location) {
                location.putExt("rttTime", TimeUtils2.currentMillis() - startTime);
                location.putExt("localType", "amap");
                // Replaces any timestamp the provider set with the time the result arrived.
                location.setTimestamp(TimeUtils2.currentMillis());
                TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位结果: " + location.toString());
                // The extras are set before the caller sees the location, and the caller is
                // notified before cleanup and caching.
                if (callback != null) {
                    callback.onLocation(location);
                }
                // Stopping and releasing here makes the provider single use; only this callback
                // and the local variable refer to it.
                provider.stop();
                provider.release();

                // 高德定位成功后，用当前定位、时间和Wifi生成file3缓存
                if (location.getErrorCode() == 0) {
                    TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，缓存File3");
                    WiFi currentWifi = WifiUtils.getCurrentWifi();
                    if (WifiUtils.isValidWifi(currentWifi)) {
                        // Comma separated as latitude, longitude, current millis, SSID and BSSID;
                        // %f prints six decimals, so 30.5 becomes 30.500000.
                        String strMacVal = String.format(Locale.getDefault(), "%f,%f,%d,%s,%s"
                            , location.getLatitude()
                            , location.getLongitude()
                            , TimeUtils2.currentMillis()
                            , currentWifi.getSsid()
                            , currentWifi.getBssid()
                        );
                        // Keyed by BSSID, so later successful fixes on the same access point use
                        // the same key.
                        CWiFiStoreFacade.saveUserLocalCache(currentWifi.getBssid(), strMacVal);
                        TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，file3缓存, " + strMacVal);
                    } else {
                        // Logs the rejected WiFi, or notes that none was returned; nothing is
                        // cached on this path.
                        TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，file3缓存失败，" + (currentWifi != null ? currentWifi.toString() : "wifi is null"));
                    }
                }
            }
        });
        provider.start();
    }
}
