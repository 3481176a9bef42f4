/*
 * Gathers device facts for the app: memory in MB, battery percentage, network type, screen state,
 * a YunOS check, and identifiers such as an MD5 device hash, a hashed Android ID, the umid token
 * and the OAID. The identifier getters cache their values in static fields. The umid token and
 * OAID are also kept in Hawk storage, so later reads can fall back to a saved value. initOaid runs
 * on the ThreadPool, stores a fetched OAID, then rebuilds the x-ele-ua header for MtopSetting and
 * runs the caller's callback in a finally block. getNetworkTypeName builds on getNetworkType,
 * which maps cellular subtypes through getNetworkClass.
 */
package me.ele.base.utils;

import android.Manifest;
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
import me.ele.base.AppChannel;
import me.ele.base.BaseApplication;
import me.ele.android.network.gateway.IdentityProvider;
import me.ele.android.network.gateway.error.DeviceInfo2;
import me.ele.android.network.gateway.error.UserAgent;
import me.ele.base.utils.thread.ThreadPool;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.MtopSetting;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyDevice;

public class DeviceInfoUtils {
    /**
     * Hawk key under which the last non-empty umid token is kept.
     */
    private static final String KEY_UTOKEN = "utoken";
    /**
     * Hawk key for the last non-empty OAID obtained by initOaid.
     */
    private static final String KEY_OAID = "oaid";
    /**
     * Cached MD5 of the Android ID; it stays empty, and is looked up again on each call, while the
     * system returns no ID.
     */
    private static String sAndroidId;
    /**
     * Cached umid token; getUmidToken returns it directly once it is non-empty.
     */
    private static String sUmidToken;
    /**
     * Cached OAID, written by initOaid or loaded from Hawk by getOaid; the header's
     * IdentityProvider also reads it.
     */
    private static String sOaid;

    private DeviceInfoUtils() {
    }

    /**
     * Reads availMem in bytes and divides by 1048576 (1024*1024), so 3,221,225,472 bytes gives
     * 3072 MB; integer division drops any partial MB.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(android.content.Context
                .ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // 返回MB数
        return memoryInfo.availMem / 1048576L;
    }

    /**
     * 获取手机已用内存
     */
    public static long getUsedMemory(Context context) {
        // Both values are whole MB, so the difference is in MB too, e.g. 5842 total minus 3072
        // available gives 2770.
        return getTotalMemory(context) - getAvailMemory(context);
    }

    /**
     * 获取手机总内存
     */
    public static long getTotalMemory(Context context) {
        // MemoryInfo.totalMem exists only from API 16; older releases fall back to parsing
        // /proc/meminfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context.getSystemService(android.content
                    .Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            // 返回MB数
            return memoryInfo.totalMem / 1048576L;
        } else {
            long result = 0;
            String memInfoPath = "/proc/meminfo";// /proc/meminfo读出的内核信息进行解释
            try {
                FileReader reader = new FileReader(memInfoPath);
                BufferedReader bufferedReader = new BufferedReader(
                        reader, 8192);
                // Only the first line is read and its token at index 1 is taken as total KB, e.g.
                // "MemTotal:   2048000 kB" splits into ["MemTotal:", "2048000", "kB"].
                String line = bufferedReader.readLine();
                String[] parts = line.split("\\s+");
                result = Long.valueOf(parts[1]).longValue() * 1024;// 获得系统总内存，单位是KB，乘以1024转换为Byte
                bufferedReader.close();
            } catch (Exception e) {
                // Any read or parse failure leaves result at 0, so the method then returns 0 MB.
                e.printStackTrace();
            }
            // Bytes back to MB: 2048000 KB * 1024 = 2,097,152,000 bytes, divided by 1048576 gives
            // 2000 MB.
            return result / (1024 * 1024);
        }

    }

    /**
     * 获取电池电量
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns its
        // last Intent without subscribing to later updates.
        Intent batteryInfoIntent = context.getApplicationContext().registerReceiver
                (null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = batteryInfoIntent.getIntExtra("level", -1);
        int scale = batteryInfoIntent.getIntExtra("scale", -1);

        // 电量信息缺失或无效时返回-1
        if (level < 0 || scale <= 0) {
            return -1;
        }

        // The percentage is truncated, not rounded: level 57 of scale 200 gives 28.5, which is
        // returned as 28.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    /**
     * Builds "deviceId#serial#androidId#brand#model", putting a placeholder in each empty part,
     * and returns its MD5; any Throwable gives an empty string.
     */
    public static String getDeviceHash(Context context) {

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);

            String deviceIdStr = null;
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                deviceIdStr = PrivacyDevice.getDeviceId(telephonyManager);
            }
            if (TextUtils.isEmpty(deviceIdStr)) {
                deviceIdStr = "NoDeviceId";
            }
            String serialStr = null;
            // From API 26 the serial is read only with READ_PHONE_STATE granted; earlier releases
            // read Build.SERIAL directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED) {
                    serialStr = PrivacyDevice.getSerial();
                }
            } else {
                serialStr = Build.SERIAL;
            }
            if (TextUtils.isEmpty(serialStr)) {
                serialStr = "NoSerial";
            }
            String androidIdStr = PrivacyDevice.getSecureString(context.getContentResolver(), Settings.Secure
                    .ANDROID_ID);
            if (TextUtils.isEmpty(androidIdStr)) {
                androidIdStr = "NoAndroidId";
            }
            // The brand carries its own trailing '#', so brand X and model Y end the string as
            // "X#Y", while a missing model ends it as "X#NoModel#".
            String brand = TextUtils.isEmpty(Build.BRAND) ? "NoBrand#" : Build.BRAND + "#";
            String model = TextUtils.isEmpty(Build.MODEL) ? "NoModel#" : Build.MODEL;

            String deviceString = deviceIdStr + "#" + serialStr + "#" + androidIdStr + "#" +
                    brand + model;
            return StringUtils2.md5(deviceString);
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getModel() {
        return StringUtils2.nullToEmpty(Build.MODEL);
    }

    public static String getBrand() {
        return StringUtils2.nullToEmpty(Build.BRAND);
    }

    public static String getNetworkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        return PrivacyApi.getNetworkOperator(tm);
    }

    /**
     * Returns 1 for connected Wi-Fi and 2, 3 or 4 for 2G, 3G or 4G cellular subtypes. It returns 5
     * for any other connected network, including subtypes that getNetworkClass reports as Unknown.
     * It returns 0 when nothing is connected, when there is no ConnectivityManager, or when an
     * exception occurs.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo != null && netInfo.isConnected()) {
                    // The type name is compared case-insensitively; any other connected network is
                    // classified by its subtype.
                    if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                        return 1;
                    }
                    String net = getNetworkClass(netInfo.getSubtype());
                    if ("3G".equals(net)) {
                        return 3;
                    }
                    if ("2G".equals(net)) {
                        return 2;
                    }
                    if ("4G".equals(net)) {
                        return 4;
                    }

                    return 5;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * getNetworkType is called again for each comparison; codes 5 and 0 both fall through to
     * "UNKNOWN".
     */
    public static String getNetworkTypeName(Context context) {
        if (getNetworkType(context) == 1) {
            return "WIFI";
        } else if (getNetworkType(context) == 2) {
            return "2G";
        } else if (getNetworkType(context) == 3) {
            return "3G";
        } else if (getNetworkType(context) == 4) {
            return "4G";
        }
        return "UNKNOWN";
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is used from API 21; older releases use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return powerManager.isInteractive();
        } else {
            return powerManager.isScreenOn();
        }
    }

    /**
     * Reads system properties by reflection on SystemProperties.get(String), called as a static
     * method with a null receiver.
     */
    public static boolean isYunOS() {
        boolean isYunOS = false;
        String vmName = null;
        String version = null;

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            version = (String) PrivacyApi.invoke(get, null, "ro.yunos.version");
            vmName = (String) PrivacyApi.invoke(get, null, "java.vm.name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Either a VM name containing "lemur" or any non-blank ro.yunos.version counts as YunOS;
        // if reflection fails, both stay null and the result is false.
        if ((vmName != null && vmName.toLowerCase().contains("lemur"))
                || (version != null && version.trim().length() > 0)) {
            isYunOS = true;
        }

        return isYunOS;
    }

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(sAndroidId)) {
            sAndroidId = PrivacyDevice.getSecureString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // Only a non-empty ID is hashed, so an empty or null result is returned as it came.
            if (!TextUtils.isEmpty(sAndroidId)) {
                sAndroidId = StringUtils2.md5(sAndroidId);
            }
        }
        return sAndroidId;
    }

    /**
     * Returns the cached token when set. Otherwise it asks DeviceInfo2.getUmid and saves a
     * non-empty result to Hawk. When the result is empty, it falls back to the last saved token,
     * or null if none was saved.
     */
    public static String getUmidToken(Context context) {
        if (!TextUtils.isEmpty(DeviceInfoUtils.sUmidToken)) return DeviceInfoUtils.sUmidToken;
        // The fetch and the storage step are wrapped in separate trace sections.
        AltriaXTrace.beginSection("Paganini#getUmidToken");
        sUmidToken = DeviceInfo2.getUmid();
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("Hawk#get");
        if (TextUtils.isEmpty(sUmidToken)) {
            DeviceInfoUtils.sUmidToken = Hawk.get(KEY_UTOKEN, null);
        } else {
            Hawk.put(KEY_UTOKEN, DeviceInfoUtils.sUmidToken);
        }
        AltriaXTrace.endSection();

        return sUmidToken;
    }

    /**
     * Only reads the cache or Hawk, while initOaid does the fetching; until an OAID has been
     * stored, this returns null.
     */
    public static String getOaid(Context context) {
        if (TextUtils.isEmpty(DeviceInfoUtils.sOaid)) {
            sOaid = Hawk.get(KEY_OAID, null);
        }
        return sOaid;
    }


    /**
     * 异步获取OAID并更新请求头中的x-ele-ua，完成后执行回调
     */
    public static void initOaid(final Runnable callback) {
        ThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty result leaves sOaid, the Hawk entry and the UT global property
                    // unchanged.
                    String oaid = PrivacyDevice.getOAID(BaseApplication.get());
                    boolean hasOAID = !TextUtils.isEmpty(oaid);
                    if (hasOAID) {
                        sOaid = oaid;
                        Hawk.put(KEY_OAID, sOaid);
                        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("oaid", sOaid);
                    }

                    // getOaid reads sOaid when it is called, so the header gets the new OAID or,
                    // when none was found, the earlier cached value.
                    IdentityProvider identityProvider = new IdentityProvider() {
                        @Override
                        public String getImei() {
                            return me.ele.android.device.DeviceInfo2.getImei(BaseApplication.get());
                        }

                        @Override
                        public String getOaid() {
                            return sOaid;
                        }
                    };

                    BaseApplication application = BaseApplication.get();
                    // The user agent is URL-encoded as UTF-8 before it is set as the x-ele-ua
                    // header in MtopSetting.
                    MtopSetting.setParam("INNER", "HEADER", "x-ele-ua",
                            encodeHeaderValue(true, "x-ele-ua", UserAgent.getUserAgent(application, AppChannel.getChannel(application), identityProvider)));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The callback runs even when the fetch or the header building throws.
                    if (callback != null) callback.run();
                }
            }
        });
    }

    /**
     * With toURL false the value passes through unchanged; a null value stays null, and if
     * encoding throws, the error is logged and the unencoded value is returned.
     */
    public static String encodeHeaderValue(boolean toURL, String key, String value) {
        if (toURL) {
            try {
                value = (value != null) ? URLEncoder.encode(value, "utf-8") : null;
            } catch (Exception e) {
                TBSdkLog.e("EleUA", "[buildRequestHeaders]urlEncode " + key + " = " + value +
                        "error");
            }
        }
        return value;
    }

    /**
     * Maps network subtype codes to a generation label; any code not listed, such as 0 or 16 and
     * above, gives "Unknown".
     */
    public static String getNetworkClass(int netSubtype) {
        switch (netSubtype) {
            case 1:     //NETWORK_TYPE_GPRS:
            case 2:     //NETWORK_TYPE_EDGE:
            case 4:     //NETWORK_TYPE_CDMA:
            case 7:     //NETWORK_TYPE_1xRTT:
            case 11:    //NETWORK_TYPE_IDEN:
                return "2G";
            case 3:     //NETWORK_TYPE_UMTS:
            case 5:     //NETWORK_TYPE_EVDO_0:
            case 6:     //NETWORK_TYPE_EVDO_A:
            case 8:     //NETWORK_TYPE_HSDPA:
            case 9:     //NETWORK_TYPE_HSUPA:
            case 10:     //NETWORK_TYPE_HSPA:
            case 12:     //NETWORK_TYPE_EVDO_B:
            case 14:     //NETWORK_TYPE_EHRPD:
            case 15:     //NETWORK_TYPE_HSPAP:
                return "3G";
            case 13:    //NETWORK_TYPE_LTE:
                return "4G";
            default:    //NETWORK_TYPE_UNKNOWN
                return "Unknown";
        }
    }

    public interface Callback2 {
        void onDone();
    }
}
