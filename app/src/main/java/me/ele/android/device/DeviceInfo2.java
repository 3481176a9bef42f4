/*
 * Static helpers that read device facts from Android system services, system properties and /proc,
 * such as memory, battery, network, screen state and hardware or SIM identifiers. Most identifier
 * getters cache their result in a static field on first read, so later calls skip the system
 * service. Calls that need a runtime permission first go through hasPermissions and return the
 * cached value, often null, when it is denied. The OAID is the one asynchronous value: loadOaid
 * fetches it on a new thread and stores it in Hawk, and getOaid reads it back.
 */
package me.ele.android.device;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.openid.OpenDeviceId;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class DeviceInfo2 {
    /**
     * Tag used by hasPermissions when it logs each denied permission.
     */
    private static String logTag = DeviceInfo2.class.getSimpleName();

    /**
     * Lazily filled caches for the identifier getters below; they live as long as the process and
     * are never cleared.
     */
    private static String hashedAndroidId;
    private static String rawAndroidId;
    private static String deviceId;
    private static String subscriberId;
    private static String simSerial;
    private static String simOperator;
    private static String cachedToken;
    private static final String utokenKey = "utoken";
    /**
     * Hawk key under which loadOaid stores the OAID so that getOaid can read it back, including in
     * a later run.
     */
    private static final String oaidKey = "oaid";
    /**
     * Written by loadOaid's background thread and read by getOaid on any thread.
     */
    private static String oaid;

    /**
     * Only static members, so instances are not meant to be created.
     */
    private DeviceInfo2() {
    }


    /**
     * Return a device's available memory.
     * @param context
     * @return available memory, unit with MB
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(mi);
        // Bytes to whole MB by integer division, for example 3221225472 / 1048576 = 3072.
        return mi.availMem / (1024 * 1024);
    }

    /**
     * Return a device's used RAM size.
     * @param context
     * @return used size of RAM, unit with MB
     */
    public static long getUsedMemory(Context context) {
        return getTotalMemory(context) - getAvailableMemory(context);
    }

    public static long getTotalMemory(Context context) {
        long totalRam = 0;

        // From Jelly Bean on, MemoryInfo exposes totalMem directly; older devices fall back to
        // parsing /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memInfo);
            totalRam = memInfo.totalMem;
        } else {
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
                String line = localBufferedReader.readLine();
                // Only the first line is read, and its second whitespace-separated token is taken
                // as a kB count: "MemTotal: 3906250 kB" gives 3906250 * 1024 bytes, which becomes
                // 3814 MB below. If this fails, totalRam stays 0.
                String[] arrayOfString = line.split("\\s+");
                totalRam = Long.valueOf(arrayOfString[1]) * 1024;
                localBufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return totalRam / (1024 * 1024);
    }

    public static int getBatteryLevel(Context context) {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Only a non-negative level and a positive scale produce a percentage, truncated toward
        // zero (level 1, scale 3 gives 33). Otherwise the result is -1.
        if (level >= 0 && scale > 0) {
            return (int)(((float) level / (float) scale) * 100.0f);
        }

        return -1;
    }

    public static String getDeviceUniqueId(Context context) {
        // Joins IMEI, serial, Android ID, brand and model with '#' and MD5-hashes the result. Each
        // missing part gets a placeholder, and the serial already carries "NoSerial" from
        // getSerialNumber, so a denied permission changes the hash but does not fail it. A null
        // context or any throwable gives "".
        if (context != null) {
            try {
                String imei = getImei(context);
                String serialNumber = getSerialNumber(context);
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                androidId = TextUtils.isEmpty(androidId) ? "NoAndroidId" : androidId;
                imei = TextUtils.isEmpty(imei) ? "NoDeviceId" : imei;
                return HashUtils.md5(imei + "#" + serialNumber + "#" + androidId + "#"
                        + (TextUtils.isEmpty(Build.BRAND)?"NoBrand#":Build.BRAND+"#")
                        + (TextUtils.isEmpty(Build.MODEL)?"NoModel#":Build.MODEL)
                );
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getModel() {
        return HashUtils.normalizeSpaces(Build.MODEL);
    }

    public static String getBrand() {
        return HashUtils.normalizeSpaces(Build.BRAND);
    }

    public static String getNetworkOperator2(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperator();
    }

    public static int getNetworkType(Context context) {
        // Codes returned: 0 for no context, missing permission, no connected network or an
        // exception; 1 for Wi-Fi; 2, 3 or 4 for the mobile generation; 5 for a mobile subtype that
        // getNetworkGeneration reports as "Unknown".
        if (context != null && hasPermissions(context, "android.permission.ACCESS_NETWORK_STATE")) {
            try {
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connManager != null) {
                    NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                    if (networkInfo != null && networkInfo.isConnected()) {
                        if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                            return 1;
                        } else {
                            String network2G3G = getNetworkGeneration(networkInfo.getSubtype());
                            return "3G".equals(network2G3G) ?
                                    3 : ("2G".equals(network2G3G) ?
                                    2 : ("4G".equals(network2G3G) ?
                                            4 : 5));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static String getNetworkTypeName(Context context) {
        // Maps getNetworkType's codes back to labels; both 0 and 5 come out as "UNKNOWN".
        return
                getNetworkType(context) == 1 ?
                "WIFI" : (
                getNetworkType(context) == 2 ?
                "2G" : (
                getNetworkType(context) == 3 ?
                "3G" : (
                getNetworkType(context) == 4 ?
                "4G" : "UNKNOWN")));
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive replaces the older isScreenOn from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return pm.isInteractive();
        } else {
            return pm.isScreenOn();
        }
    }

    public static boolean isYunOs() {
        String version = null;
        String vmName = null;

        try {
            // SystemProperties is a hidden class, so its get method is looked up by reflection; if
            // that fails, both values stay null and the result is false.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            version = (String)get.invoke(null, "ro.yunos.version");
            vmName = (String)get.invoke(null, "java.vm.name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // && binds tighter than ||, so either a VM name containing "lemur" or any non-blank
        // ro.yunos.version is enough.
        boolean isYunOs = vmName != null && vmName.toLowerCase().contains("lemur") || version != null && version.trim().length() > 0;
        return isYunOs;
    }

    // md5(Settings.Secure.ANDROID_ID)
    public static String getHashedAndroidId(Context context) {
        // An empty result is not cached, so the next call queries Settings again; a non-empty ID
        // is hashed once and then reused.
        if (TextUtils.isEmpty(hashedAndroidId)) {
            hashedAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(hashedAndroidId)) {
                hashedAndroidId = HashUtils.md5(hashedAndroidId);
            }
        }
        return hashedAndroidId;
    }

    // Settings.Secure.ANDROID_ID
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(rawAndroidId)) {
            rawAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return rawAndroidId;
    }

    public static String getOaid(Context context) {
        // Falls back to the value persisted by an earlier loadOaid; before any successful load
        // this returns null.
        if (TextUtils.isEmpty(oaid)) {
            oaid = Hawk.get(oaidKey, null);
        }
        return oaid;
    }

    /**
     * Runs the OAID lookup off the calling thread; the result is only kept when non-empty, so a
     * failed lookup leaves any earlier value in place.
     */
    public static void loadOaid(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String oaidTemp = OpenDeviceId.getOAID(context);
                    if (!TextUtils.isEmpty(oaidTemp)) {
                        oaid = oaidTemp;
                        Hawk.put(oaidKey, oaid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getImei(Context context) {
        // Strictly above P (so P itself still reads it) and only with READ_PHONE_STATE; otherwise
        // it returns whatever an earlier call cached, possibly null.
        if (context != null
                && !isAboveAndroidP()
                && hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            // A null result from getDeviceId is not really cached, so the next permitted call asks
            // again.
            if (deviceId == null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            }
        }

        return deviceId;
    }

    public static String getImsi(Context context) {
        if (context != null
                && hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            // Same caching as getImei but without the API level check.
            if (subscriberId == null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                subscriberId = tm.getSubscriberId();
            }
        }

        return subscriberId;
    }

    public static String getSimSerialNumber2(Context context) {
        if (context != null && hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            if (simSerial == null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                simSerial = tm.getSimSerialNumber();
            }
        }

        return simSerial;
    }

    public static String getSimOperatorName(Context context) {
        if (context != null && hasPermissions(context, "android.permission.READ_PHONE_STATE")) {
            if (simOperator == null) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                simOperator = tm.getSimOperator();
            }
        }

        return simOperator;
    }

    /**
     * Not cached; Build.getSerial is used from O on, where the Build.SERIAL field is no longer
     * used. An empty result, or a denied permission, becomes "NoSerial".
     */
    public static String getSerialNumber(Context context) {
        String serial = null;
        if (context != null && hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        }
        serial = TextUtils.isEmpty(serial) ? "NoSerial" : serial;
        return serial;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        boolean granted = true;
        // Below Marshmallow, permissions are granted at install, so this always returns true
        // there; empty permission names are skipped, and an empty list also yields true.
        if (isAtLeastMarshmallow()) {
            // every denied permission is logged, not only the first one
            for (String permission : permissions) {
                if (!TextUtils.isEmpty(permission) && context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    Log.e(logTag, "permission " + permission + " denied");
                    granted = false;
                }
            }
        }

        return granted;
    }

    public static boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAboveAndroidP() {
        return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P;
    }

    /**
     * Any exception is swallowed; an empty or unavailable address comes back as null.
     */
    public static String getMacAddress2(Context context) {
        if (context != null) {
            try {
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                String mac = info.getMacAddress();
                if (!TextUtils.isEmpty(mac)) {
                    return mac;
                }
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Buckets the mobile subtype code into a generation; codes not listed, such as 0, give
     * "Unknown".
     */
    public static String getNetworkGeneration(int networkType) {
        switch (networkType) {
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
                return "Unknown";
        }
    }
}
