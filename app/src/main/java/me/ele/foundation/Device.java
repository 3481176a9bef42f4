/*
 * Reads device, OS, network, SIM, location and identifier facts, mostly as strings, and gathers a
 * set of them into one map in getDeviceInfo. Context-bound lookups go through
 * Application.getApplicationContext and return null, "" or 0 when it is null. Sensitive reads go
 * through the PrivacyApi, PrivacyDevice and PrivacyLocation wrappers, and phone-state and location
 * reads are first gated by PermissionUtil. Apart from the IMEI part cached in
 * getUnreliableDeviceId, every call queries the system afresh.
 */
package me.ele.foundation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.annotations.Beta;
import me.ele.util.PermissionUtil;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;
import p.r.o.x.y.PrivacyLocation;

public class Device {

    /**
     * Dispatch hook checked at the top of every method; when AndroidInstantRuntime.support accepts
     * the method's key, the dispatched result is returned and the body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String PLATFORM = "Android";
    private static final String UNKNOWN = "Unknown";
    /**
     * Cached first part of getUnreliableDeviceId; once it holds a value, including the literal
     * "null" written when the read is empty or not permitted, it is never read again.
     */
    private static String IMEI;

    public static String getOSVersion() {
        if (AndroidInstantRuntime.support($ipChange, "86277")) {
            return (String) $ipChange.ipc$dispatch("86277", new Object[0]);
        }
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        if (AndroidInstantRuntime.support($ipChange, "86240")) {
            return (String) $ipChange.ipc$dispatch("86240", new Object[0]);
        }
        return Build.MODEL;
    }

    public static String getBrand() {
        if (AndroidInstantRuntime.support($ipChange, "86168")) {
            return (String) $ipChange.ipc$dispatch("86168", new Object[0]);
        }
        return Build.BRAND;
    }

    public static String getProduct() {
        if (AndroidInstantRuntime.support($ipChange, "86293")) {
            return (String) $ipChange.ipc$dispatch("86293", new Object[0]);
        }
        return Build.PRODUCT;
    }

    public static String getDisplay() {
        if (AndroidInstantRuntime.support($ipChange, "86179")) {
            return (String) $ipChange.ipc$dispatch("86179", new Object[0]);
        }
        return Build.DISPLAY;
    }

    public static String getNetworkOperator() {
        if (AndroidInstantRuntime.support($ipChange, "86247")) {
            return (String) $ipChange.ipc$dispatch("86247", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext != null) {
            // Returns whatever the PrivacyApi wrapper gives for the TelephonyManager; null comes
            // only from a missing application context.
            return PrivacyApi.getNetworkOperator((TelephonyManager) applicationContext.getSystemService("phone"));
        }
        return null;
    }

    public static int getNetworkType() {
        if (AndroidInstantRuntime.support($ipChange, "86255")) {
            return ((Integer) $ipChange.ipc$dispatch("86255", new Object[0])).intValue();
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext != null) {
            return ((TelephonyManager) applicationContext.getSystemService("phone")).getNetworkType();
        }
        // 0 is the no-context result; otherwise the TelephonyManager value is returned unmapped.
        return 0;
    }

    public static int getPhoneType() {
        if (AndroidInstantRuntime.support($ipChange, "86280")) {
            return ((Integer) $ipChange.ipc$dispatch("86280", new Object[0])).intValue();
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext != null) {
            return ((TelephonyManager) applicationContext.getSystemService("phone")).getPhoneType();
        }
        return 0;
    }

    public static String getNetworkTypeAsString() {
        if (AndroidInstantRuntime.support($ipChange, "86260")) {
            return (String) $ipChange.ipc$dispatch("86260", new Object[0]);
        }
        try {
            Context applicationContext = Application.getApplicationContext();
            if (applicationContext == null) {
                return UNKNOWN;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService("connectivity");
            if (connectivityManager == null) {
                return UNKNOWN;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isConnected()) {
                    // A connected network whose type name is WIFI in any letter case reports
                    // "WIFI"; every other connected network is classed by its subtype, so subtype
                    // 13 gives "4G".
                    if (activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                        return "WIFI";
                    }
                    return getNetworkTypeSimple(activeNetworkInfo.getSubtype());
                }
            }
            // Reached when there is no active network or it is not connected.
            return UNKNOWN;
        } catch (Exception e) {
            e.printStackTrace();
            return UNKNOWN;
        }
    }

    public static String getResolution() {
        if (AndroidInstantRuntime.support($ipChange, "86296")) {
            return (String) $ipChange.ipc$dispatch("86296", new Object[0]);
        }
        try {
            Context applicationContext = Application.getApplicationContext();
            if (applicationContext != null) {
                Display defaultDisplay = ((WindowManager) applicationContext.getSystemService("window")).getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                defaultDisplay.getMetrics(displayMetrics);
                // Width and height in pixels joined by "x", such as 1080x1920; any Throwable or a
                // missing context gives the empty string.
                return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static String getDensity() {
        if (AndroidInstantRuntime.support($ipChange, "86172")) {
            return (String) $ipChange.ipc$dispatch("86172", new Object[0]);
        } else if (Application.getApplicationContext() == null) {
            return "";
        } else {
            // Known dpi buckets map to names; any other value is returned as its number, so a 420
            // dpi screen reports "420".
            switch (Application.getApplicationContext().getResources().getDisplayMetrics().densityDpi) {
                case 120:
                    return "LDPI";
                case 160:
                    return "MDPI";
                case 213:
                    return "TVDPI";
                case 240:
                    return "HDPI";
                case 320:
                    return "XHDPI";
                case 400:
                    return "XMHDPI";
                case 480:
                    return "XXHDPI";
                case 640:
                    return "XXXHDPI";
                default:
                    return String.valueOf(Application.getApplicationContext().getResources().getDisplayMetrics().densityDpi);
            }
        }
    }

    public static String getLocale() {
        if (AndroidInstantRuntime.support($ipChange, "86223")) {
            return (String) $ipChange.ipc$dispatch("86223", new Object[0]);
        }
        Locale locale = Locale.getDefault();
        // Language and country joined by an underscore, such as zh_CN; a locale with no country
        // gives a trailing underscore, as in "en_".
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getSIMSerialNumber() {
        String serialNumber = null;
        if (AndroidInstantRuntime.support($ipChange, "86315")) {
            return (String) $ipChange.ipc$dispatch("86315", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        // Without READ_PHONE_STATE the serial stays null, the same result as having no context.
        if (PermissionUtil.checkPermission(applicationContext, "android.permission.READ_PHONE_STATE")) {
            serialNumber = PrivacyDevice.getSimSerialNumber((TelephonyManager) applicationContext.getSystemService("phone"));
        }
        return serialNumber;
    }

    public static int getSIMState() {
        if (AndroidInstantRuntime.support($ipChange, "86327")) {
            return ((Integer) $ipChange.ipc$dispatch("86327", new Object[0])).intValue();
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext != null) {
            return ((TelephonyManager) applicationContext.getSystemService("phone")).getSimState();
        }
        return 0;
    }

    public static String getIMSI() {
        String imsi = null;
        if (AndroidInstantRuntime.support($ipChange, "86187")) {
            return (String) $ipChange.ipc$dispatch("86187", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        // As with the SIM serial, a denied READ_PHONE_STATE gives null rather than an empty
        // string.
        if (PermissionUtil.checkPermission(applicationContext, "android.permission.READ_PHONE_STATE")) {
            imsi = PrivacyDevice.getSubscriberId((TelephonyManager) applicationContext.getSystemService("phone"));
        }
        return imsi;
    }

    public static String getUnreliableDeviceId() {
        if (AndroidInstantRuntime.support($ipChange, "86337")) {
            return (String) $ipChange.ipc$dispatch("86337", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        try {
            // Only the IMEI part is cached; the serial and android_id below are read on every
            // call.
            if (IMEI == null) {
                if (PermissionUtil.checkPermission(applicationContext, "android.permission.READ_PHONE_STATE")) {
                    IMEI = PrivacyDevice.getDeviceId((TelephonyManager) applicationContext.getSystemService("phone"));
                }
                if (TextUtils.isEmpty(IMEI)) {
                    IMEI = "null";
                }
            }
            // The serial comes from PrivacyDevice.getSerial only when READ_PHONE_STATE is granted
            // and the API level is at least 26; otherwise Build.SERIAL is used.
            String serial = (!PermissionUtil.checkPermission(applicationContext, "android.permission.READ_PHONE_STATE") || Build.VERSION.SDK_INT < 26) ? Build.SERIAL : PrivacyDevice.getSerial();
            if (TextUtils.isEmpty(serial)) {
                serial = "null";
            }
            String secureString = PrivacyDevice.getSecureString(applicationContext.getContentResolver(), "android_id");
            if (TextUtils.isEmpty(secureString)) {
                secureString = "null";
            }
            // Three parts joined by #, each empty part written as the text "null", so a device
            // with no permission and no serial gives null#null# followed by its android_id; any
            // exception returns "".
            return IMEI + "#" + serial + "#" + secureString;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMacAddress() {
        if (AndroidInstantRuntime.support($ipChange, "86231")) {
            return (String) $ipChange.ipc$dispatch("86231", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext != null) {
            try {
                // Connection info comes from the WifiManager through PrivacyLocation and the
                // address from PrivacyDevice; an empty address, an exception or no context all
                // give null.
                String macAddress = PrivacyDevice.getMacAddress(PrivacyLocation.getConnectionInfo((WifiManager) applicationContext.getSystemService("wifi")));
                if (!TextUtils.isEmpty(macAddress)) {
                    return macAddress;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getInternalIpAddress() {
        if (AndroidInstantRuntime.support($ipChange, "86191")) {
            return (String) $ipChange.ipc$dispatch("86191", new Object[0]);
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Walks every interface and address in enumeration order and returns the first
            // non-loopback IPv4 host address; IPv6 addresses are passed over, and null means none
            // was found or an exception was thrown.
            while (networkInterfaces.hasMoreElements()) {
                Enumeration<InetAddress> inetAddresses = PrivacyApi.getInetAddresses(networkInterfaces.nextElement());
                while (inetAddresses.hasMoreElements()) {
                    InetAddress address = inetAddresses.nextElement();
                    if (!address.isLoopbackAddress()) {
                        if (address instanceof Inet4Address) {
                            return PrivacyApi.getHostAddress(address);
                        }
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Location getLastLocation() {
        if (AndroidInstantRuntime.support($ipChange, "86213")) {
            return (Location) $ipChange.ipc$dispatch("86213", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext == null) {
            return null;
        }
        // Providers are tried in the order getAllProviders lists them and the first non-null
        // last-known fix wins; no fix, no context or no permission all give null.
        if (PermissionUtil.checkPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
            LocationManager locationManager = (LocationManager) applicationContext.getSystemService("location");
            for (String provider : locationManager.getAllProviders()) {
                Location lastKnownLocation = PrivacyLocation.getLastKnownLocation(locationManager, provider);
                if (lastKnownLocation != null) {
                    return lastKnownLocation;
                }
            }
        }
        return null;
    }

    public static String getAppUUID() {
        if (AndroidInstantRuntime.support($ipChange, "86165")) {
            return (String) $ipChange.ipc$dispatch("86165", new Object[0]);
        }
        Context applicationContext = Application.getApplicationContext();
        if (applicationContext == null) {
            return "";
        }
        // When the running package name equals this literal, the id comes from
        // DeviceUUID.getDeviceUUID with this store name and key; any other package uses
        // getFoundationDeviceId, so in getDeviceInfo both device_id and foundation_device_id come
        // from DeviceUUID.get.
        return "me.ele".equals(applicationContext.getPackageName()) ? DeviceUUID.getDeviceUUID("me.ele_device_id", "me.ele_device_id") : getFoundationDeviceId();
    }

    public static String getFoundationDeviceId() {
        if (AndroidInstantRuntime.support($ipChange, "86184")) {
            return (String) $ipChange.ipc$dispatch("86184", new Object[0]);
        }
        // Delegates to DeviceUUID.get, which passes the application context to DeviceIdentifier.
        return DeviceUUID.get();
    }

    public static Map<String, Object> getDeviceInfo() {
        if (AndroidInstantRuntime.support($ipChange, "86177")) {
            return (Map) $ipChange.ipc$dispatch("86177", new Object[0]);
        }
        // Each entry is computed by a fresh call, so the map is a snapshot; network_operator,
        // hardware_id and mac_address can be null, which HashMap stores as is, and platform
        // matches getPlatform.
        HashMap hashMap = new HashMap();
        hashMap.put("device_id", getAppUUID());
        hashMap.put("foundation_device_id", getFoundationDeviceId());
        hashMap.put("network_type", getNetworkTypeAsString());
        hashMap.put("network_operator", getNetworkOperator());
        hashMap.put("platform", "Android");
        hashMap.put("os_version", getOSVersion());
        hashMap.put("brand", getBrand());
        hashMap.put("model", getModel());
        hashMap.put("resolution", getResolution());
        hashMap.put("hardware_id", getUnreliableDeviceId());
        hashMap.put("mac_address", getMacAddress());
        return hashMap;
    }

    public static synchronized String getKernelVersion() {
        if (AndroidInstantRuntime.support($ipChange, "86204")) {
            return (String) $ipChange.ipc$dispatch("86204", new Object[0]);
        }
        // Holds the Device class lock while reading the os.version system property; Unknown is
        // returned when the property is absent.
        return System.getProperty("os.version", UNKNOWN);
    }

    @Beta
    public static boolean rooted() {
        if (AndroidInstantRuntime.support($ipChange, "86350")) {
            return ((Boolean) $ipChange.ipc$dispatch("86350", new Object[0])).booleanValue();
        }
        // Returns true as soon as a file named su exists in any of these directories, checked in
        // this order; no such file gives false.
        String[] suDirectories = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        int length = suDirectories.length;
        int i = 0;
        while (i < length) {
            File file = new File(suDirectories[i] + "su");
            if (file == null || !file.exists()) {
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    private static String getNetworkTypeSimple(int subtype) {
        if (AndroidInstantRuntime.support($ipChange, "86269")) {
            return (String) $ipChange.ipc$dispatch("86269", new Object[]{Integer.valueOf(subtype)});
        }
        // Subtypes 1, 2, 4, 7 and 11 count as 2G, subtypes 3, 5, 6, 8, 9, 10, 12, 14 and 15 as 3G,
        // and 13 as 4G; 0 and every other number fall to Unknown.
        switch (subtype) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3G";
            case 13:
                return "4G";
            default:
                return UNKNOWN;
        }
    }

    public static String getPlatform() {
        if (AndroidInstantRuntime.support($ipChange, "86283")) {
            return (String) $ipChange.ipc$dispatch("86283", new Object[0]);
        }
        // Same literal as the platform entry in getDeviceInfo.
        return "Android";
    }
}
