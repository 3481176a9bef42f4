package me.ele.hb.location.support;

import android.content.Context;

import com.alibaba.ability.result.ErrorResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.foundation.Application;
import me.ele.hb.location.model.WiFi;
import me.ele.hb.location.model2.LocationCallback;
import me.ele.hb.location.model2.WifiAccessPoint;
import me.ele.hb.location.util.WifiUtils;

/**
 * Samples Wi-Fi for the mega location: the scanned access points, or the connected one. The answer
 * comes through the callback: onLocated with the access points, or onError.
 */
public final class MegaWifiSampler {

    private MegaWifiSampler() {
    }

    /** All scanned access points, in scan order. */
    public static void requestScan(String scene, LocationCallback callback) {
        try {
            Context context = Application.getApplicationContext();
            if (context == null) {
                callback.onError(new ErrorResult("NO_CONTEXT", "no application context: " + scene));
                return;
            }
            List<WifiAccessPoint> points = new ArrayList<>();
            for (WiFi wifi : WifiUtils.getWifiList(context)) {
                points.add(toAccessPoint(wifi));
            }
            callback.onLocated(points);
        } catch (Throwable e) {
            callback.onError(new ErrorResult("SCAN_FAILED", String.valueOf(e.getMessage())));
        }
    }

    /** The connected access point as a one-item list, or an empty list when none is connected. */
    public static void requestWifi(String scene, LocationCallback callback) {
        try {
            WiFi wifi = WifiUtils.getCurrentWifi();
            callback.onLocated(wifi == null ? Collections.<WifiAccessPoint>emptyList()
                    : Collections.singletonList(toAccessPoint(wifi)));
        } catch (Throwable e) {
            callback.onError(new ErrorResult("WIFI_FAILED", String.valueOf(e.getMessage())));
        }
    }

    private static WifiAccessPoint toAccessPoint(WiFi wifi) {
        return new WifiAccessPoint(wifi.getBssid(), wifi.getSsid(), wifi.getLevel(), wifi.getTimestamp(),
                wifi.getCurrentTimestamp());
    }
}
