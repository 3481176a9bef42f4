/*
 * Static helpers that the transfer-login code uses to describe the host app and the device and to
 * derive request values. Some parse JSON or read values from AppInfo and DeviceInfo. Others query
 * Android system services for network, storage, memory, battery, CPU and display data, and many of
 * these catch their own failures and return a fallback such as "", null or -1 instead of throwing.
 * The network helpers form a chain: getNetType(Context) calls getNetworkType, which passes mobile
 * connections to getMobileNetworkClass(NetworkInfo) and then to the subtype switch. getDeviceInfo
 * runs the uuid held by TransferInfo through encrypt.
 */
package com.alipay.mobile.transfer.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.transfer.Constant;
import com.alipay.mobile.transfer.model.TransferInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.base.log.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCommonUtil {
    /**
     * Appended to every string passed to encrypt before the MD5 digest is taken, so the output
     * differs from a plain MD5 of the same input.
     */
    private static final String slat = "alipayTransfer";
    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    /**
     * These codes are returned by getNetworkType and getMobileNetworkClass and mapped to text by
     * getNetType(Context). WIFI is 3 while 4G is 4, so their numeric order carries no meaning.
     */
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_WIFI = 3;
    /**
     * Used as case labels in getMobileNetworkClass next to TelephonyManager constants, so they
     * match a NetworkInfo subtype only when they equal the value the platform reports.
     */
    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_LTE = 13;
    public static final int NETWORK_TYPE_HSPAP = 15;
    private static Map<String, String> maps = new HashMap();

    private static final String TAG = "TransferCommonUtil";

    public static boolean isSupportTransfer(Context context){
        // True only when both checks pass: the int from ApkVerifyTool.b is at least
        // Constant.MIN_VERSION_CODE, and isAlipayAppInstalled reports true. The b call is not
        // wrapped in a try, so an exception from it reaches the caller.
        int version = ApkVerifyTool.b(context);

        boolean isInstalled = isAlipayAppInstalled(context);
        if(isInstalled && version >= Constant.MIN_VERSION_CODE){
            return true;
        }
        return false;
    }

    public static boolean isAlipayAppInstalled(Context context){
        boolean isInstalled = false;
        try{
            // Any Throwable from ApkVerifyTool.a is logged and treated as not installed, so
            // callers get false rather than an exception.
            isInstalled = ApkVerifyTool.a(context);
        }catch (Throwable t){
            TransferLogUtil.error(TAG, "isAlipayAppInstalled ex" + t.toString());
        }
        return isInstalled;
    }

    /**
     * Returns a fresh random UUID on every call, so a caller that needs a stable id has to keep
     * the value.
     */
    public static String getUuid(){
        return UUID.randomUUID().toString();
    }

    public static String getBizFrom() {
        String bizFrom = "";
        String bizInfo = AppInfo.a().i();
        try {
            // The biz info string is parsed as a JSON object. If parsing fails, the error is
            // logged and bizFrom stays "", and a missing key also gives "" through the optString
            // default.
            JSONObject jsonObject = new JSONObject(bizInfo);
            bizFrom = jsonObject.optString("bizFrom", "");
        } catch (Exception e) {
            LoggerFactory.f().b(TAG,"getBizFrom error:",e);
        }
        LoggerFactory.f().b(TAG,"getBizFrom bizFrom:"+bizFrom);
        return bizFrom;
    }

    public static String getCpPkg() {
        Context pContext = LauncherApplication.a().getApplicationContext();
        return pContext.getPackageName();
    }
    public static String getTransferAppId() {
        String appId = "";
        String bizInfo = AppInfo.a().i();
        try {
            // Same parsing as getBizFrom but for the appId key, giving "" on a parse failure or a
            // missing key.
            JSONObject jsonObject = new JSONObject(bizInfo);
            appId = jsonObject.optString("appId", "");
        } catch (Exception e) {
            LoggerFactory.f().b(TAG,"getTransferAppId error:",e);
        }
        LoggerFactory.f().b(TAG,"getTransferAppId appId:"+appId);
        return appId;
    }

    public static String getProductId() {
        String pid = "";
        pid = AppInfo.a().e();
        return pid;
    }

    public static String getProductVersion() {
        String pid = "";
        pid = AppInfo.a().g();
        return pid;
    }


    public static String getDomainFromUrl(String url){
        String domain = "";
        try {
            // A string that is not a valid URL throws MalformedURLException, which is caught, so
            // the method returns "".
            URL url1 = new URL(url);
            domain = getDomainName(url1);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        LoggerFactory.f().b(TAG, "");
        return domain;
    }

    public static String getDomainName(URL url){
        String domain = "";
        try {
            String host = url.getHost();
            // The dot is escaped because split takes a regular expression.
            String[] split = host.split("\\.");

            int length = split.length;

            // Keeps the last two dot-separated labels of the host; for example, host a.b.c splits
            // to [a, b, c] and gives b.c. A host with no dot gives a one-element array, so
            // split[length - 2] throws and the catch leaves domain as "".
            domain = split[length - 2] + "." + split[length - 1];
        }catch (Exception e){
            LoggerFactory.f().b(TAG, "transfer info getDomain error :", e);
        }
        return domain;
    }

    public static String getIMEI(){
        return DeviceInfo.a().n();
    }


    public static String getUtdid(){
        return DeviceInfo.a().d();
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
        // A null active network, meaning nothing is connected, counts as not Wi-Fi.
        if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public static String getMGW(String productUrl){
        String mGW = "";
        try {
            if(!TextUtils.isEmpty(productUrl)){
                // indexOf returns -1 when there is no '?', so adding 1 makes the whole string the
                // parameter list.
                String paramStr = productUrl.substring(productUrl.indexOf("?") + 1);
                String params[] = paramStr.split("&");
                for(int i=0; i<params.length; i++){
                    String param = params[i];
                    // Only the first parameter beginning with env is used, because of the break
                    // below. substring(4) drops the four characters of env=, so env=pre gives pre.
                    // An unknown value leaves mGW as "". A parameter that is exactly env makes
                    // substring throw, which is caught and also gives "".
                    if(param.startsWith("env")){
                        String env = param.substring(4);
                        if("dev".equals(env)){
                            mGW = "http://mobilegw.stable.alipay.net";
                        }else if("test".equals(env)){
                            mGW = "http://mobilegw.test.alipay.net";
                        }else if("pre".equals(env)){
                            mGW = "https://mobilegwpre.alipay.com";
                        }else if("online".equals(env)){
                            mGW = "https://mobilegw.alipay.com";
                        }
                        break;
                    }
                }
            }
        }catch (Exception e){
            LoggerFactory.f().b(TAG, "transfer login getMGW error", e);
        }
        LoggerFactory.f().b(TAG, "transfer login getMGW str:" + mGW);
        return mGW;
    }

    public static long getAvailableInternalMemorySize(Context context) {
        if (context == null) {
            /* SUPPRESS CHECKSTYLE */
            return -1;
        }
        long simpleAvailableSize = -1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Free bytes on the data partition, computed as available blocks times block size in
            // long arithmetic. The result stays -1 if StatFs throws.
            simpleAvailableSize = availableBlocks * blockSize;
        } catch (Throwable t) {
            LoggerFactory.f().e(TAG, " getAvailableInternalMemorySize t:"+t);
        }
        return simpleAvailableSize;
    }

    /**
     * 获得机身内存
     * @return
     */
    public static long getTotalInternalMemorySize(Context context) {
        if (context == null) {
            /* SUPPRESS CHECKSTYLE */
            return -1;
        }
        long simpleTotalSize = -1;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            // Total bytes on the data partition, computed as block count times block size; both
            // are long, so a large partition does not overflow int.
            simpleTotalSize = totalBlocks * blockSize;
        } catch (Throwable t) {
            LoggerFactory.f().e(TAG, " getTotalInternalMemorySize t:"+t);
        }
        return simpleTotalSize;
    }

    /**
     * 获取剩余电量
     * @return
     */
    public static int getBatteryLevel(Context context) {
        if (context == null) {
            /* SUPPRESS CHECKSTYLE */
            return -1;
        }
        int remainSize = -1;
        // BatteryManager.getIntProperty exists only from Lollipop, so older devices always get -1.
        // The capacity property is the remaining charge as a percentage from 0 to 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                remainSize = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Throwable t) {
                LoggerFactory.f().e(TAG, " getBatteryLevel t:"+t);
            }
        }
        return remainSize;
    }

    /**
     * 获取系统内存总大小
     * @return
     */
    public static long getTotalRamMemorySize(Context context){
        if (context == null) {
            /* SUPPRESS CHECKSTYLE */
            return -1;
        }
        long totalSize = -1;
        try {
            ActivityManager manager= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info=new ActivityManager.MemoryInfo();
            if (manager != null) {
                manager.getMemoryInfo(info);
                // totalMem is read only on Jelly Bean and later. On older devices, or when the
                // ActivityManager is null, the result stays -1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    totalSize = info.totalMem;
                }
            }
        } catch (Throwable t) {
            LoggerFactory.f().e(TAG, " getTotalRamMemorySize t:"+t);
        }
        return totalSize;
    }

    public static boolean isDeviceSupported64Bit() {
        final boolean is64bit;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // SUPPORTED_64_BIT_ABIS exists only from Lollipop, so earlier devices are reported
                // as not 64-bit. A non-empty list means at least one 64-bit ABI is supported.
                is64bit = Build.SUPPORTED_64_BIT_ABIS.length > 0;
            } else {
                is64bit = false;
            }
        } catch (Throwable t) {
            LoggerFactory.f().e(TAG, " isDeviceSupported64Bit t:"+t);
            return false;
        }

        return is64bit;
    }

    public static String getNetType(Context ctx, boolean withSecondQuery) {
        String result = null;
        try {
            final ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            final NetworkInfo netInfo = conMan.getActiveNetworkInfo();
            // Returns null when there is no active or available network. If the active network's
            // type name is WIFI it returns the SIM operator code, otherwise the network's extra
            // info, and it returns the string error if anything throws.
            if (netInfo == null || !netInfo.isAvailable()) {
                return result;
            }

            if (netInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                result = getSimOperator(ctx);
            } else {
                result = netInfo.getExtraInfo();
            }
        } catch (Throwable t) {
            TransferLogUtil.warn(TAG, "getNetType error" + t);
            result = "error";
        }
        return result;
    }

    private static String getSimOperator(Context ctx) {
        if (ctx == null) {
            /* SUPPRESS CHECKSTYLE */
            return "";
        }

        TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(Context
                .TELEPHONY_SERVICE));
        // getSimOperator returns the MCC and MNC digits of the SIM as one string, or an empty
        // string when they are unknown.
        String operators = telephonyManager.getSimOperator();

        TransferLogUtil.debug(TAG, "sim-operator : " + operators);

        return operators;
    }

    public static String getDeviceInfo(){
        String deviceInfo = "";
        try {
            // The result is the salted MD5 hex of the TransferInfo uuid, so the same uuid always
            // maps to the same value.
            deviceInfo = encrypt(TransferInfo.getInstance().getUuid());
        } catch (Exception e) {
            deviceInfo = encrypt(TransferInfo.getInstance().getUuid());
            TransferLogUtil.error(TAG, "getDeviceInfo uuid");
        }
        TransferLogUtil.debug(TAG, "transfer login getDeviceInfo deviceInfo:" + deviceInfo);
        return deviceInfo;
    }

    public static String encrypt(String algorithmsrc) {
        // The input is joined with slat before hashing. A null input becomes the text null
        // followed by slat, because Java string concatenation converts null to null.
        algorithmsrc += slat;
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            e.update(algorithmsrc.getBytes("UTF8"));
            byte s[] = e.digest();
            String result = "";
            for (int i = 0; i < s.length; i++) {
                // & binds tighter than |, so each byte is masked to 0..255 and then given ffffff
                // in its high bits. toHexString therefore always yields eight characters, and
                // substring(6) keeps the last two. For example, byte 0x0A becomes ffffff0a and
                // then 0a, so a 16-byte digest becomes 32 lowercase hex digits.
                result += Integer.toHexString(0xFF & s[i] | 0xFFFFFF00).substring(6);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing MD5 algorithm or UTF8 charset ends here and returns an empty string
            // instead of a hash.
            return "";
        }
    }
    public static String getNetType(Context ctx) {
        String result = "";
        int type = getNetworkType(ctx);
        // NETWORK_TYPE_INVALID, and any other code, matches no case and leaves the result as "".
        switch (type) {
            case NETWORK_TYPE_2G:
                result = "2g";
                break;
            case NETWORK_TYPE_3G:
                result = "3g";
                break;
            case NETWORK_TYPE_WIFI:
                result = "wifi";
                break;
            case NETWORK_TYPE_4G:
                result = "4g";
                break;
        }
        return result;
    }

    public static int getNetworkType(Context ctx) {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            if (null != connectivity) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();

                if (null != info) {
                    // A network that exists but is not connected counts as invalid. So do types
                    // other than Wi-Fi and mobile, and any Throwable, which is swallowed by the
                    // empty catch.
                    if (!info.isConnected()) {
                        return NETWORK_TYPE_INVALID;
                    } else {
                        int type = info.getType();
                        if (type == ConnectivityManager.TYPE_WIFI) {
                            return NETWORK_TYPE_WIFI;
                        } else if (type == ConnectivityManager.TYPE_MOBILE) {
                            return getMobileNetworkClass(info);
                        }
                    }
                }
            }
        } catch (Throwable t) {

        }
        return NETWORK_TYPE_INVALID;
    }

    public static int getMobileNetworkClass(int subType){
        // Sorts platform subtype codes into 2G, 3G and 4G classes. For example, an LTE subtype
        // returns NETWORK_TYPE_4G (4), which getNetType(Context) turns into 4g. Any subtype not
        // listed falls to NETWORK_TYPE_INVALID.
        switch (subType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD:
                return NETWORK_TYPE_3G;
            case NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;
            default:
                return NETWORK_TYPE_INVALID;
        }
    }

    public static int getMobileNetworkClass(NetworkInfo info) {
        // A null NetworkInfo is classed as invalid before its subtype is read.
        if (info == null) {
            return NETWORK_TYPE_INVALID;
        }

        int subType = info.getSubtype();
        return getMobileNetworkClass(subType);
    }

    public static void removeStickyCast() {
        try {
            Intent intent = new Intent("com.alipay.transfer.login");
            intent.putExtra("cpPkg", getCpPkg());

            // Removes a sticky broadcast with this action and extra through the application
            // context. Any Throwable, for example from missing permission, is logged and not
            // rethrown.
            LauncherApplication.a().getApplicationContext().removeStickyBroadcast(intent);
            TransferLogUtil.debug(TAG, "transfer login removeStickyCast success");
        } catch (Throwable t) {
            TransferLogUtil.error(TAG, "transfer login removeStickyCast error" + t);
        }

    }
    /**
     * 获取系统版本号
     * @return String
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取cpu信息包括类型和核数
     * @return String
     */
    public static String getCpuInfo() {
        JSONObject cpu = new JSONObject();

        try {
            // Builds an object with type set to the CPU name and size set to the core count. When
            // getCpuName returns null, JSONObject.put removes the type key instead of storing
            // null.
            cpu.put("type", getCpuName());
            cpu.put("size", getCPUCoreNum());
            return cpu.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取分辨率
     * @return String
     */
    public static String getResolution() {
        try {
            Context context = LauncherApplication.a().getApplicationContext();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Joins the default display's width and height with *, for example 1080*1920. Any
            // failure returns "".
            return windowManager.getDefaultDisplay().getWidth() + "*" + windowManager.getDefaultDisplay().getHeight();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * 获取cpu类型
     * @return String
     */
    public static String getCpuName() {
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // Splits the first line of /proc/cpuinfo once, at a colon followed by whitespace, so a
            // line Processor : X gives X. A line without such a colon makes array[1] throw, and an
            // empty file makes readLine return null so split throws; both are caught and give
            // null, as does an unreadable file.
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;

    }

    /**
     * 获取机型
     * @return String
     */
    public static String getMachineType() {
        return Build.MODEL;
    }


    /**
     * 获取cpu核数
     * @return int
     */
    public static int getCPUCoreNum() {
        // Counts the processors available to the JVM when the method is called, which can be fewer
        // than the device's physical cores.
        int cores = Runtime.getRuntime().availableProcessors();
        return cores;
    }

    /**
     * 获取内存信息
     */
    public static String getMemoryInfo() {
        long memNumber = 0;
        LauncherApplication helper = LauncherApplication.a();
        ActivityManager activityManager = (ActivityManager) helper.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mem);
        // totalMem needs API 16, so older devices report 0MB. The integer division truncates: for
        // example, 3,000,000,000 bytes / 1024 / 1024 = 2861, giving 2861MB.
        if (Build.VERSION.SDK_INT > 15) {
            memNumber = mem.totalMem / 1024 / 1024;
        }
        LogUtil2.verbose(TAG, "getMemoryInfo total memory " + memNumber);
        return memNumber + "MB";
    }

}
