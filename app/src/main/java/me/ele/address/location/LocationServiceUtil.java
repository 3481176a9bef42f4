/*
 * Answers yes/no questions about the device's location and network state from Android system
 * services and settings, opens the location and Wi-Fi settings screens, and measures the distance
 * between two coordinate pairs. Every method is static and keeps no state of its own. Each method
 * first asks AndroidInstantRuntime whether $ipChange handles its string id, and if so returns the
 * dispatched result instead of running its body. isAnyProviderEnabled combines the two provider
 * checks. isLocationSwitchOn and isLocationServiceOn read the master location switch, and the
 * latter uses the application context with separate paths per API level.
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

public class LocationServiceUtil {
    /**
     * Hook consulted at the top of every method; when support() accepts a method's id, the call
     * goes to ipc$dispatch with the arguments boxed in an Object array, and the returned object is
     * unboxed as the method's result.
     */
    private static transient IpChange $ipChange;

    public static boolean isAnyProviderEnabled(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118438")) {
            return ((Boolean) $ipChange.ipc$dispatch("118438", new Object[]{context})).booleanValue();
        }
        // Short-circuits, so the network provider is queried only when GPS is off; a null context
        // makes both checks return false.
        return isGpsEnabled(context) || isNetworkProviderEnabled(context);
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager;
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118401")) {
            return ((Boolean) $ipChange.ipc$dispatch("118401", new Object[]{context})).booleanValue();
        }
        // A null context or an absent LocationManager reports the provider as disabled instead of
        // throwing.
        if (context == null || (locationManager = (LocationManager) context.getSystemService("location")) == null) {
            return false;
        }
        return locationManager.isProviderEnabled("gps");
    }

    public static boolean isNetworkProviderEnabled(Context context) {
        LocationManager locationManager;
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118407")) {
            return ((Boolean) $ipChange.ipc$dispatch("118407", new Object[]{context})).booleanValue();
        }
        if (context == null || (locationManager = (LocationManager) context.getSystemService("location")) == null) {
            return false;
        }
        return locationManager.isProviderEnabled("network");
    }

    public static boolean isLocationSwitchOn(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118408")) {
            return ((Boolean) $ipChange.ipc$dispatch("118408", new Object[]{context})).booleanValue();
        }
        // Context must be non-null here. From API 28 the platform reports the master switch
        // directly; earlier, a location_mode of 0 means off, and a missing setting falls back to a
        // nonzero default, so it counts as on.
        if (Build.VERSION.SDK_INT >= 28) {
            return ((LocationManager) context.getSystemService("location")).isLocationEnabled();
        }
        return Settings.Secure.getInt(context.getContentResolver(), "location_mode", 3) != 0;
    }

    public static boolean isLocationServiceOn() {
        if (AndroidInstantRuntime.support($ipChange, "118411")) {
            return ((Boolean) $ipChange.ipc$dispatch("118411", new Object[0])).booleanValue();
        }
        // Uses the application-wide context, so callers need none; if that context is null the
        // service is reported off.
        Context context = BaseApplication.get().getApplicationContext();
        if (context == null) {
            return false;
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                LocationManager lm = (LocationManager) context.getSystemService("location");
                try {
                    // Looks up and calls isLocationEnabled reflectively through PrivacyApi.invoke;
                    // if the lookup or the call throws, including when lm is null, the switch is
                    // assumed to be on.
                    return (Boolean) PrivacyApi.invoke(lm.getClass().getMethod("isLocationEnabled"), lm);
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= 19) {
                return Settings.Secure.getInt(context.getContentResolver(), "location_mode", 3) != 0;
            } else {
                LocationManager l = (LocationManager) context.getSystemService("location");
                // Before API 19: off when the device lists no providers, otherwise on only when
                // the location_providers_allowed setting string is non-empty.
                List<String> providers = l.getAllProviders();
                if (providers == null || providers.isEmpty()) {
                    return false;
                }
                return !PrivacyDevice.getSecureString(context.getContentResolver(), "location_providers_allowed").isEmpty();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118422")) {
            return ((Boolean) $ipChange.ipc$dispatch("118422", new Object[]{context})).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Reports whether the active network is available, not whether it is connected; with no
        // active network getActiveNetworkInfo gives null and the result is false.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    public static boolean isWifiEnabled(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118444")) {
            return ((Boolean) $ipChange.ipc$dispatch("118444", new Object[]{context})).booleanValue();
        }
        if (context == null) {
            return false;
        }
        WifiManager wm = (WifiManager) context.getSystemService("wifi");
        if (wm != null) {
            return wm.isWifiEnabled();
        }
        return false;
    }

    public static void openLocationSettings(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118396")) {
            $ipChange.ipc$dispatch("118396", new Object[]{context});
            return;
        }
        // Context must be non-null; the screen is started and the caller gets nothing back.
        Intent i = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        i.setFlags(268435456);
        context.startActivity(i);
    }

    public static void openWifiSettings(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118398")) {
            $ipChange.ipc$dispatch("118398", new Object[]{context});
            return;
        }
        Intent i = new Intent("android.settings.WIFI_SETTINGS");
        i.setFlags(268435456);
        context.startActivity(i);
    }

    public static float computeDistance(double[] pointA, double[] pointB) {
        if (AndroidInstantRuntime.support(
                $ipChange,
                "118392")) {
            return ((Float) $ipChange.ipc$dispatch("118392", new Object[]{pointA, pointB})).floatValue();
        }
        // Each point needs at least two elements, read as [0] and [1] in the same order for both
        // points; the library writes into results, and only the first value, the distance, is
        // returned.
        float[] results = new float[2];
        AMapLocation.distanceBetween(pointA[0], pointA[1], pointB[0], pointB[1], results);
        return results[0];
    }
}
