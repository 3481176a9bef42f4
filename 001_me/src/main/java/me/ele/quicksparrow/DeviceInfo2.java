/*
 * Static device-state queries, most of them native, plus one Java method, getDeviceId, that picks
 * a device identifier by Android version and caches it. cachedDeviceId, cachedSsid and wifiManager
 * are shared static state set to null when the class loads. getDeviceId calls the native
 * hasPhonePermission first, so it depends on the native methods being bound.
 */
package me.ele.quicksparrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import p.r.o.x.y.PrivacyDevice;

public class DeviceInfo2 {
    private static transient IpChange $ipChange;

    /**
     * Last identifier stored by getDeviceId. A null or empty value makes the next call read the id
     * again.
     */
    public static String cachedDeviceId;
    public static String cachedSsid;
    public static WifiManager wifiManager;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
        cachedDeviceId = null;
        cachedSsid = null;
        wifiManager = null;
    }

    public static native boolean hasLocationPermission(Context context);

    public static native boolean isGpsEnabled(Context context);

    public static native boolean hasPhonePermission(Context context);

    public static native boolean isWifiEnabled(Context context);

    public static native boolean isWifiConnected(Context context);

    public static native boolean isMobileDataEnabled(Context context);

    public static native boolean isAirplaneModeOn(Context context);

    public native static List<CellInfo> getAllCellInfo(Context context);

    public native static CellLocation getCellLocation(Context context);

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "147595")) {
            return (String) ipChange.ipc$dispatch("147595", new Object[]{context});
        }
        // Without phone permission the result is an empty string, and the cache is neither read
        // nor written.
        if (!hasPhonePermission(context)) {
            return "";
        }
        String cached = DeviceInfo2.cachedDeviceId;
        // A non-empty cached id is returned at once, without touching any system service.
        if (cached != null && !cached.isEmpty()) {
            return DeviceInfo2.cachedDeviceId;
        }
        String deviceId = null;
        int sdkInt = Build.VERSION.SDK_INT;
        // Branches by API level. 29 and up reads android_id only. 23 to 28 reads a hardware id
        // when READ_PHONE_STATE is granted. Below 23 nothing is read, so deviceId stays null.
        if (sdkInt >= 29) {
            // From Android 10 on only the Android ID is read.
            deviceId = PrivacyDevice.getSecureString(context.getContentResolver(), "android_id");
        } else {
            try {
                // A checkPermission result of 0 is treated as granted, which matches
                // PackageManager.PERMISSION_GRANTED.
                if (sdkInt >= 23 && PermissionUtil.checkPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                    assert telephonyManager != null;
                    // getDeviceId is probed only to choose the path. When it yields an id, API 26
                    // and up prefers the IMEI and then the MEID, while older versions keep the
                    // device id. When it yields null, android_id is used. Example: on API 27 with
                    // a null IMEI, the MEID is returned.
                    if (PrivacyDevice.getDeviceId(telephonyManager) != null) {
                        if (sdkInt >= 26) {
                            deviceId = PrivacyDevice.getImei(telephonyManager);
                            if (deviceId == null) {
                                deviceId = PrivacyDevice.getMeid(telephonyManager);
                            }
                        } else {
                            deviceId = PrivacyDevice.getDeviceId(telephonyManager);
                        }
                    } else {
                        deviceId = PrivacyDevice.getSecureString(context.getContentResolver(), "android_id");
                    }
                }
            } catch (Exception e) {
                // The id stays null when it cannot be read.
            }
        }
        // The result, even null, replaces the cache under the class lock. A null here means the
        // next call reads the id again.
        synchronized (DeviceInfo2.class) {
            DeviceInfo2.cachedDeviceId = deviceId;
            return deviceId;
        }
    }

    public native static List<ScanResult> getScanResults(Context context);

    @SuppressLint("MissingPermission")
    public native static String getSsid(Context context);

    @SuppressLint("MissingPermission")
    public native static String getBssid(Context context);

    public native static boolean isNetworkAvailable(Context context);
}
