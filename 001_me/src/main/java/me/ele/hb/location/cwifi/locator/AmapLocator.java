/*
 * Gets one location fix by creating a fresh AMapLocator for each request, starting it, and
 * handling its single result in an inner callback. That callback tags the location with elapsed
 * time and source, restamps it, and forwards it to the caller. It then shuts the locator down and,
 * on success with a valid current WiFi, stores the coordinates in a per-BSSID cache.
 */
package me.ele.hb.location.cwifi.locator;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.Locale;

import me.ele.hb.location.LocationCallback;
import me.ele.hb.location.amap.AMapLocator;
import me.ele.hb.location.cwifi.store.CWiFiStoreFacade;
import me.ele.hb.location.model.HBLocation;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.util.TimeUtils2;
import me.ele.hb.location.util.WifiUtils;

/**
 * 调用高德定位
 */
public class AmapLocator implements LocationProvider {
    /**
     * Patch hook checked at the start of each method; when the runtime reports a replacement for a
     * method id, the call is dispatched to it and the local body is skipped.
     */
    private static transient IpChange $ipChange;

	@Override
	public void requestLocation(@NonNull final LocationCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68807")) {
            change.ipc$dispatch("68807", new Object[]{this, callback});
        } else {
            // Captured before start so the callback can report round-trip time as result time
            // minus this value.
            final long startTime = TimeUtils2.currentMillis();
            // A new instance per request; the callback stops and destroys it after the first
            // result.
            final AMapLocator amapLocator = new AMapLocator();
            amapLocator.setCallback(new LocationCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onLocationResult(HBLocation location) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "68828")) {
                        change1.ipc$dispatch("68828", new Object[]{this, location});
                        return;
                    }
                    location.putExt("rttTime", TimeUtils2.currentMillis() - startTime);
                    location.putExt("localType", "amap");
                    location.setTimestamp(TimeUtils2.currentMillis());
                    TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位结果: " + location.toString());
                    if (callback != null) {
                        callback.onLocationResult(location);
                    }
                    // The caller is notified before teardown, and teardown runs whatever the error
                    // code.
                    amapLocator.stop();
                    amapLocator.destroy();
                    // Only error code 0 updates the cache; failed fixes leave it untouched.
                    if (location.getErrorCode() == 0) {
                        TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，缓存File3");
                        WiFi wifi = WifiUtils.getCurrentWifi();
                        if (WifiUtils.isValidWifi(wifi)) {
                            // %f gives six decimals, e.g. latitude 31.2 becomes "31.200000", then
                            // longitude, current millis, SSID and BSSID.
                            String newContent = String.format(Locale.getDefault(), "%f,%f,%d,%s,%s", location.getLatitude(),
                                    location.getLongitude(), TimeUtils2.currentMillis(), wifi.getSsid(), wifi.getBssid());
                            // Keyed by BSSID, so each access point has its own entry.
                            CWiFiStoreFacade.saveUserLocalCache(wifi.getBssid(), newContent);
                            TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，file3缓存, " + newContent);
                        } else {
                            TLog.logi("HBLocation", "AmapLocation.高德定位", "高德定位成功后，file3缓存失败，" + (wifi != null ? wifi.toString() : "wifi is null"));
                        }
                    }
                }
            });
            amapLocator.start();
        }
	}
}
