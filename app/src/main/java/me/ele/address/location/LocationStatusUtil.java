/*
 * Answers device-state questions for location features: whether GPS or network providers, system
 * location, Wi-Fi or an active network are on. It also opens the system location or Wi-Fi settings
 * screens. The provider, Wi-Fi and network checks return false for a null context or a missing
 * system service. isLocationEnabled and the settings openers need a non-null context.
 * isLocationServiceEnabled takes its context from BaseApplication and picks its strategy by API
 * level. Every method first offers the call to the $ipChange hook under a string key.
 */
package me.ele.address.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.amap.api.location.AMapLocation;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class LocationStatusUtil {
    private static transient IpChange $ipChange;

    public static boolean isAnyProviderEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90156")) {
            return ((Boolean) change.ipc$dispatch("90156", new Object[]{context})).booleanValue();
        }
        // Short-circuits, so the network provider is only queried when GPS is reported off.
        return isGpsProviderEnabled(context) || isNetworkProviderEnabled(context);
    }

    public static boolean isGpsProviderEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90149")) {
            return ((Boolean) change.ipc$dispatch("90149", new Object[]{context})).booleanValue();
        }
        LocationManager locationManager;
        // A null context or a missing location service yields false instead of an exception.
        if (context == null || (locationManager = (LocationManager) context.getSystemService("location")) == null) {
            return false;
        }
        return locationManager.isProviderEnabled("gps");
    }

    public static boolean isNetworkProviderEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90150")) {
            return ((Boolean) change.ipc$dispatch("90150", new Object[]{context})).booleanValue();
        }
        LocationManager locationManager;
        if (context == null || (locationManager = (LocationManager) context.getSystemService("location")) == null) {
            return false;
        }
        return locationManager.isProviderEnabled("network");
    }

    public static boolean isLocationEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90151")) {
            return ((Boolean) change.ipc$dispatch("90151", new Object[]{context})).booleanValue();
        }
        // From API 28, LocationManager reports the master location switch directly. The context is
        // not null-checked on either branch, so callers must pass one.
        if (Build.VERSION.SDK_INT >= 28) {
            return ((LocationManager) context.getSystemService("location")).isLocationEnabled();
        }
        // Older releases read the secure location_mode setting. A missing entry falls back to 3,
        // which is nonzero and so counts as enabled; only a stored 0 means off.
        return Settings.Secure.getInt(context.getContentResolver(), "location_mode", 3) != 0;
    }

    public static boolean isLocationServiceEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90152")) {
            return ((Boolean) change.ipc$dispatch("90152", new Object[0])).booleanValue();
        }
        // Uses the application context, so no caller-supplied context is needed; a null context
        // yields false.
        Context context = BaseApplication.get().getApplicationContext();
        boolean z = false;
        if (context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager locationManager = (LocationManager) context.getSystemService("location");
                try {
                    // isLocationEnabled is looked up and called reflectively through
                    // PrivacyApi.invoke. If that call fails, the answer is true, unlike the outer
                    // catch, which answers false.
                    return ((Boolean) PrivacyApi.invoke(locationManager.getClass().getMethod("isLocationEnabled"), locationManager)).booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                // Same location_mode rule as isLocationEnabled: only a stored 0 counts as off.
                if (Settings.Secure.getInt(context.getContentResolver(), "location_mode", 3) != 0) {
                    z = true;
                }
                return z;
            } else {
                // Before API 19, location counts as on only when the device lists at least one
                // provider and the location_providers_allowed secure string is non-empty.
                List<String> allProviders = ((LocationManager) context.getSystemService("location")).getAllProviders();
                if (!(allProviders == null || allProviders.isEmpty())) {
                    return !PrivacyDevice.getSecureString(context.getContentResolver(), "location_providers_allowed").isEmpty();
                }
                return false;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90153")) {
            return ((Boolean) change.ipc$dispatch("90153", new Object[]{context})).booleanValue();
        }
        NetworkInfo activeNetworkInfo;
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // unavailable. A non-null context is assumed to provide a ConnectivityManager.
        if (context == null || (activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo()) == null) {
            return false;
        }
        return activeNetworkInfo.isAvailable();
    }

    public static boolean isWifiEnabled(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90157")) {
            return ((Boolean) change.ipc$dispatch("90157", new Object[]{context})).booleanValue();
        }
        WifiManager wifiManager;
        if (context == null || (wifiManager = (WifiManager) context.getSystemService("wifi")) == null) {
            return false;
        }
        return wifiManager.isWifiEnabled();
    }

    public static void openLocationSettings(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90147")) {
            change.ipc$dispatch("90147", new Object[]{context});
            return;
        }
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when the given context is
        // not an Activity.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public static void openWifiSettings(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90148")) {
            change.ipc$dispatch("90148", new Object[]{context});
            return;
        }
        Intent intent = new Intent("android.settings.WIFI_SETTINGS");
        // Same NEW_TASK flag as in openLocationSettings, for the same reason.
        intent.setFlags(268435456);
        context.startActivity(intent);
    }

    public static float distanceBetween(double[] dArr, double[] dArr2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "90146")) {
            return ((Float) change.ipc$dispatch("90146", new Object[]{dArr, dArr2})).floatValue();
        }
        // Each array holds latitude at index 0 and longitude at index 1. The inherited Location
        // helper writes the distance in meters into fArr[0] and the initial bearing into fArr[1],
        // and only the distance is returned.
        float[] fArr = new float[2];
        AMapLocation.distanceBetween(dArr[0], dArr[1], dArr2[0], dArr2[1], fArr);
        return fArr[0];
    }
}
