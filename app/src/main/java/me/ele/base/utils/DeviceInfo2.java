/*
 * Static helpers that report device and network facts: memory in megabytes, battery percentage,
 * connection type, screen state, whether the OS is YunOS, and several device identifiers. The
 * hashed Android ID, umid token and OAID are cached in static fields once a non-empty value is
 * found, and the umid token and OAID are also persisted through Hawk so that an empty fresh lookup
 * can fall back to the stored value. initUserAgent runs on a thread pool, refreshes the OAID,
 * builds a user-agent string and installs it URL-encoded as an mtop header, then runs the caller's
 * callback. getOaid only reads what initUserAgent has cached or persisted.
 */
package me.ele.base.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.orhanobut.hawk.Hawk;
import com.ut.mini.UTAnalytics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.URLEncoder;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.android.network.gateway.RequestInfo;
import me.ele.android.network.gateway.error.UserAgentBuilder;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.utils.threads.ThreadPools;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.MtopSetting;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class DeviceInfo2 {

    /**
     * Hawk key under which getUmidToken persists a freshly fetched token and reads it back when
     * the fetch returns empty.
     */
    private static final String UTOKEN_KEY = "utoken";
    /**
     * Hawk key written by initUserAgent and read by getOaid.
     */
    private static final String OAID_KEY = "oaid";
    /**
     * Static caches: null or empty means not yet resolved, so the lookup is repeated on every call
     * until a non-empty value is obtained.
     */
    private static String androidId;
    private static String umidToken;
    private static String oaid;

    private DeviceInfo2() {
    }

    /**
     * Maps a TelephonyManager subtype constant to exactly "2G", "3G", "4G" or "Unknown";
     * getNetworkType compares against these strings, so changing them changes its codes. Any
     * subtype not listed here, including newer radio types, falls to the default and yields
     * "Unknown".
     */
    public static String getNetworkGeneration(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_CDMA: {
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_EDGE: {
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_GPRS: {
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_HSPA: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                return "Unknown";
            }
            case TelephonyManager.NETWORK_TYPE_EHRPD: { //14
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {//12
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_HSPAP: {//15 HSPA+
                return "3G";
            }
            case TelephonyManager.NETWORK_TYPE_IDEN: {//11
                return "2G";
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {//13 4G
                return "4G";
            }
            default:
                return "Unknown";
        }
    }

    /**
     * availMem is in bytes and the division truncates, e.g. 1,610,612,999 bytes gives 1536.
     */
    public static long getAvailableMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem / (1024 * 1024);// 将获取的内存大小规格转换成M
    }

    public static long getUsedMemory(Context context) {// 获取android当前已用内存大小
        // Both terms are already truncated to whole megabytes and read at slightly different
        // moments, so the difference is approximate.
        return getTotalMemory(context) - getAvailableMemory(context);
    }

    public static long getTotalMemory(Context context) {// 获取android内存总量
        long totalMem = 0;
        // From Jelly Bean on, MemoryInfo.totalMem is used; older systems parse /proc/meminfo
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            totalMem = mi.totalMem;// 获得手机的内存总量
        } else {
            try {
                FileReader fr = new FileReader("/proc/meminfo");
                BufferedReader br = new BufferedReader(fr, 8192);
                // The first line looks like "MemTotal:  2048000 kB"; splitting on whitespace gives
                // "2048000" at index 1, times 1024 is 2,097,152,000 bytes, which the final
                // division turns into 2000. If reading or parsing throws, totalMem stays 0 and the
                // method returns 0.
                totalMem = Long.valueOf(br.readLine().split("\\s+")[1]) * 1024;
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return totalMem / (1024 * 1024);
    }

    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky battery broadcast only returns the last
        // broadcast Intent; nothing stays registered.
        Intent batteryIntent = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int rawlevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        int level = -1;
        if (rawlevel >= 0 && scale > 0) {
            // Percentage is truncated, e.g. level 1 with scale 3 gives 33; it stays -1 when either
            // extra is missing or scale is 0.
            level = (int) ((rawlevel / (float) scale) * 100);
        }
        return level;
    }

    /**
     * 设备指纹
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceFingerprint(Context context) {
        String deviceId = "";
        String serial = "";
        String androidId = "";
        String brand = "";
        String model = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = PrivacyDevice.getDeviceId(tm);
            }
            deviceId = TextUtils.isEmpty(deviceId) ? "NoDeviceId" : deviceId;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    serial = PrivacyDevice.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
            serial = TextUtils.isEmpty(serial) ? "NoSerial" : serial;
            androidId = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            androidId = TextUtils.isEmpty(androidId) ? "NoAndroidId" : androidId;
            brand = TextUtils.isEmpty(Build.BRAND) ? "NoBrand#" : Build.BRAND + "#";
            model = TextUtils.isEmpty(Build.MODEL) ? "NoModel#" : Build.MODEL;
            return StringUtils2.md5(deviceId + "#" + serial + "#" + androidId + "#" + brand + model);
        } catch (Throwable t) {
            t.printStackTrace();
            return "";
        }
    }

    /**
     * supported by android.os.Build
     */
    public static String getDeviceModel() {
        return StringUtils2.replaceWhitespaceWithUnderscore(android.os.Build.MODEL);
    }

    /**
     * supported by android.os.Build
     */
    public static String getDeviceBrand() {
        return StringUtils2.replaceWhitespaceWithUnderscore(android.os.Build.BRAND);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return PrivacyApi.getNetworkOperator(telManager);
    }

    /**
     * supported by connectivity
     *
     * @return int, 0 no network, 1 Wifi, 2 2G, 3 3G, 4 4G, 5 Unknown
     */
    public static int getNetworkType(Context context) {
        int netType = 0;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectMgr != null) {
                NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    String typeName = netInfo.getTypeName();
                    if (typeName.equalsIgnoreCase("WIFI")) {
                        netType = 1;
                    } else {
                        String generation = getNetworkGeneration(netInfo.getSubtype());
                        if ("3G".equals(generation)) {
                            netType = 3;
                        } else if ("2G".equals(generation)) {
                            netType = 2;
                        } else if ("4G".equals(generation)) {
                            netType = 4;
                        } else {
                            netType = 5;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * supported by connectivity
     *
     * @return String, WIFI, 2G, 3G, 4G, UNKNOWN
     */
    public static String getNetworkTypeName(Context context) {
        // Codes 0 (no network) and 5 (unknown generation) both end up as "UNKNOWN".
        String netType = "UNKNOWN";
        if (getNetworkType(context) == 1) {
            netType = "WIFI";
        } else if (getNetworkType(context) == 2) {
            netType = "2G";
        } else if (getNetworkType(context) == 3) {
            netType = "3G";
        } else if (getNetworkType(context) == 4) {
            netType = "4G";
        }
        return netType;
    }

    @SuppressLint("NewApi")
    public static boolean isScreenOn(Context context) {
        // isInteractive is used from Lollipop on; older versions fall back to isScreenOn.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return pm.isInteractive();
        }
        return pm.isScreenOn();
    }

    public static boolean isYunOs() {
        String YUN_OS_KEY = "ro.yunos.version";
        String yunOsVersion = null;
        String yunVmName = null;
        try {
            // Reads two values through reflection on android.os.SystemProperties.get, invoked
            // statically via PrivacyApi. If either lookup throws, the values stay null and that
            // test counts as false.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getMethod("get", new Class<?>[]{String.class});
            yunOsVersion = (String) PrivacyApi.invoke(getMethod, null, new Object[]{YUN_OS_KEY});
            yunVmName = (String) PrivacyApi.invoke(getMethod, null, new Object[]{"java.vm.name"});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // True when the VM name contains "lemur" case-insensitively, or when the YunOS version
        // property is non-blank after trimming.
        return (yunVmName != null && yunVmName.toLowerCase().contains("lemur")) || (yunOsVersion != null && yunOsVersion.trim().length() > 0);
    }

    public static String getAndroidId(Context context) {
        // The cache holds the MD5 of the Android ID, never the raw value; an empty lookup is not
        // hashed and is retried on the next call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                androidId = StringUtils2.md5(androidId);
            }
        }
        return androidId;
    }

    public static String getUmidToken(Context context) {
        // The in-memory value is returned first, so once a token is found neither the fetch nor
        // Hawk is touched again.
        if (!TextUtils.isEmpty(umidToken)) {
            return umidToken;
        }
        AltriaXTrace.beginSection("Paganini#getUmidToken");
        // Fetches from the gateway module's class of the same simple name, hence the fully
        // qualified call; the AltriaXTrace sections bracket the fetch and the Hawk access
        // separately for tracing.
        umidToken = me.ele.android.network.gateway.error.DeviceInfo2.getUmid();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("Hawk#get");
        // An empty fetch falls back to the last persisted token, which is null if none was ever
        // stored; a non-empty fetch overwrites the persisted copy.
        if (TextUtils.isEmpty(umidToken)) {
            umidToken = Hawk.get(UTOKEN_KEY, null);
        } else {
            Hawk.put(UTOKEN_KEY, umidToken);
        }
        AltriaXTrace.endSection();
        return umidToken;
    }

    /**
     * 获取oaid
     */
    public static String getOaid(Context context) {
        // Never queries the device itself: it returns null until initUserAgent has stored a
        // non-empty OAID in memory or Hawk, including from an earlier run.
        if (TextUtils.isEmpty(oaid)) {
            oaid = Hawk.get(OAID_KEY, null);
        }
        return oaid;
    }

    /**
     * Returns immediately; the work runs on a ThreadPools worker, and the callback, if not null,
     * runs on that worker in the finally block, so it runs once the attempt ends whether or not an
     * Exception was thrown.
     */
    public static void initUserAgent(final Runnable callback) {

        ThreadPools.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String tempOaid = PrivacyDevice.getOAID(BaseApplication.get());
                    // Only a non-empty OAID replaces the cache, is persisted, and is set as the UT
                    // global "oaid" property; otherwise the previous value stays in use.
                    if (!TextUtils.isEmpty(tempOaid)) {
                        oaid = tempOaid;
                        Hawk.put(OAID_KEY, oaid);
                        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("oaid", oaid);
                    }

                    // The anonymous RequestInfo answers getMethod with the device ID and getUrl
                    // with the current OAID, which may be null, before being handed to
                    // UserAgentBuilder.
                    RequestInfo requestInfo = new RequestInfo() {
                        @Override
                        public String getMethod() {
                            return me.ele.android.network.gateway.error.DeviceInfo2.getDeviceId(BaseApplication.get());
                        }

                        @Override
                        public String getUrl() {
                            return oaid;
                        }

                        // No extra user-agent fields.
                        @Override
                        public java.util.Map<String, String> getHeaders() {
                            return null;
                        }
                    };
                    String newUa = UserAgentBuilder.buildUserAgent(BaseApplication.get(), ChannelInfo.getChannel(BaseApplication.get()), requestInfo);
                    // The user agent is URL-encoded before being set as the "x-ele-ua" header in
                    // the mtop INNER settings.
                    MtopSetting.setParam("INNER", "HEADER", "x-ele-ua", DeviceInfo2.encodeHeaderValue(true, "x-ele-ua", newUa));//自定义ua
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (callback != null) {
                        callback.run();
                    }
                }
            }
        });
    }

    /**
     * With the flag set, encodes the value as UTF-8 form data, e.g. "a b/c" becomes "a+b%2Fc";
     * null stays null. If encoding throws, the failure is logged and the unencoded value is
     * returned. With the flag clear the value is returned as is.
     */
    public static String encodeHeaderValue(boolean isNeedEncoder, String name, String value) {
        if (isNeedEncoder) {
            try {
                value = value != null ? URLEncoder.encode(value, "utf-8") : null;
            } catch (Exception e) {
                TBSdkLog.e("EleUA", "[buildRequestHeaders]urlEncode " + name + " = " + value + "error");
            }
        }
        return value;
    }

    public interface Callback2 {
        void onComplete();
    }


}
