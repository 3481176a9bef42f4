/*
 * Reads Wi-Fi scan results and the current connection from the system WifiManager and turns them
 * into WiFi model objects, optionally filtered by age and sorted by signal strength. The three
 * list builders share one pattern: fetch results through PrivacyLocation, return an empty list
 * when there are none, and copy BSSID, SSID, level and scan timestamp into each WiFi along with
 * the current time from TimeUtils2. Separate helpers check location permission, the Wi-Fi switch
 * and connection state, and decide whether a BSSID is usable by rejecting fixed placeholder values
 * and the blacklist from CWifiConfig.
 */
package me.ele.hb.location.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taobao.mrt.utils.Md5;
import com.taobao.tao.log.TLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.foundation.Application;
import me.ele.hb.location.cwifi.CWifiConfig;
import me.ele.hb.location.model.WiFi;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class WifiUtils {

    /**
     * Returns every non-null scan result with no age filter and no sorting; the result is an empty
     * list, not null, when the scan gives nothing.
     */
    public static List<WiFi> getWifiList(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = PrivacyLocation.getScanResults(wifiManager);
        List<WiFi> wifiList = new ArrayList<>();
        if (null == scanResults || scanResults.size() <= 0) {
            return wifiList;
        }

        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanResult = scanResults.get(i);
            if (null != scanResult) {
                // The last argument is the wall-clock moment of conversion, while
                // scanResult.timestamp stays in microseconds since boot.
                wifiList.add(new WiFi(scanResult.BSSID, scanResult.SSID, scanResult.level, scanResult.timestamp, TimeUtils2.currentMillis()));
            }
        }
        return wifiList;
    }


    /**
     * 返回 timeGapMillis 毫秒内扫描到的 WiFi，按信号强度从强到弱排序
     *
     * ScanResult.timestamp 是开机以来的时间，单位为微秒，因此除以 1000 后与 SystemClock.elapsedRealtime 比较
     *
     * @param timeGapMillis  The gap is elapsedRealtime() - timestamp的结果，该结果单位为毫秒
     */
    public static List<WiFi> getSortedWifiList(Context context, long timeGapMillis) {

        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = PrivacyLocation.getScanResults(wifiManager);

        if (CollectionUtils2.isEmpty(scanResults)) {
            return new ArrayList<>();
        }

        // Sorts the list returned by the scan in place, strongest level first, so the filtered
        // output keeps that order.
        Collections.sort(scanResults, (ScanResult o1, ScanResult o2) -> compareByLevel(o1, o2));

        List<WiFi> wifiList = new ArrayList<>();
        if (null == scanResults || scanResults.size() <= 0) {
            return wifiList;
        }

        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanResult = scanResults.get(i);
            // Worked example: a timestamp of 5,000,000,000 µs becomes 5,000,000 ms; with
            // elapsedRealtime at 5,003,000 the gap is 3,000 ms, so the entry is kept only if
            // timeGapMillis is at least 3,000.
            long timeGap = SystemClock.elapsedRealtime() - scanResult.timestamp / 1000;
            if (null != scanResult && timeGap <= timeGapMillis) {
                wifiList.add(new WiFi(scanResult.BSSID, scanResult.SSID, scanResult.level, scanResult.timestamp, TimeUtils2.currentMillis()));
            }
        }
        return wifiList;
    }

    /**
     * Arguments are compared in reverse so higher (less negative) dBm levels come first, e.g. -40
     * before -70; Integer.compare avoids the overflow a subtraction could produce.
     */
    private static int compareByLevel(ScanResult o1, ScanResult o2) {
        return Integer.compare(o2.level, o1.level);
    }


    /**
     * 返回 timeGapMillis 毫秒内扫描到的 WiFi
     *
     * ScanResult.timestamp 是开机以来的时间，单位为微秒，因此除以 1000 后与 SystemClock.elapsedRealtime 比较
     *
     * @param timeGapMillis          The gap is elapsedRealtime() - timestamp的结果，该结果单位为毫秒
     * @param maxGetWiFiSize         未使用
     */
    public static List<WiFi> getRecentWifiList(Context context, long timeGapMillis, int maxGetWiFiSize) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> scanResults = PrivacyLocation.getScanResults(wifiManager);

        List<WiFi> wifiList = new ArrayList<>();
        if (null == scanResults || scanResults.size() <= 0) {
            return wifiList;
        }

        // Same age filter as getSortedWifiList, but results stay in the order the scan returned
        // them.
        for (int i = 0; i < scanResults.size(); i++) {
            ScanResult scanResult = scanResults.get(i);
            long timeGap = SystemClock.elapsedRealtime() - scanResult.timestamp / 1000;
            if (null != scanResult && timeGap <= timeGapMillis) {
                wifiList.add(new WiFi(scanResult.BSSID, scanResult.SSID, scanResult.level, scanResult.timestamp, TimeUtils2.currentMillis()));
            }
        }
        return wifiList;
    }

    /**
     * 定位权限
     */
    public static boolean hasLocationPermission() {
        boolean perm = true;
        // Below API 23 permissions are granted at install time, so perm stays true; from API 23
        // either the coarse or the fine location grant is enough.
        if (Build.VERSION.SDK_INT >= 23) {
            perm = (Application.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    Application.getApplicationContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        }

        if (!perm) {
            TLog.logw("HBLocation", "WIFIUtils", "isHavePermission: no android.permission.ACCESS_FINE_LOCATION permission");
        }
        return perm;
    }

    /**
     * wifi开关状态
     */
    public static boolean isWifiEnabled2() {

        try {
            WifiManager wm = (WifiManager) Application.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Any exception, including one from a null manager, is reported as disabled instead of
            // being thrown.
            return wm.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * wifi是否连接wifi
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Application.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo returns null when the device has no Wi-Fi network type, and that case
        // counts as not connected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    @Nullable
    public static WiFi getCurrentWifi() {

        try {
            Context ctx = Application.getApplicationContext();
            if (ctx != null) {
                Object wifiManagerObj = ctx.getSystemService(Context.WIFI_SERVICE);
                if (wifiManagerObj instanceof WifiManager) {
                    WifiInfo wifiInfo = PrivacyLocation.getConnectionInfo((WifiManager) wifiManagerObj);
                    if (wifiInfo != null) {
                        // The connected network gets zero scan and capture times because it does
                        // not come from a scan; its SSID has the surrounding quotes removed.
                        return new WiFi(wifiInfo.getBSSID(), unquoteSsid(wifiInfo.getSSID()), PrivacyApi.getRssi(wifiInfo), 0L, 0L);
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure is logged at info level and ends in null, the same result as a missing
            // context, manager or connection info.
            TLog.logi("HBLocation", "getCurrentWifiMac: ", throwable.getMessage());
        }
        return null;
    }

    /**
     * 生成 MD5 key
     */
    public static String buildMd5Key(String bssid, String mac) {
        // bssid, the fixed separator and mac are concatenated before hashing, so a null argument
        // contributes the text "null" instead of failing.
        String key = Md5.md5Hex(bssid + "Labo" + mac);
        return key;
    }

    public static String unquoteSsid(String ssid) {
        // From API 17 WifiInfo reports a UTF-8 SSID wrapped in double quotes; only a value that
        // both starts and ends with a quote is stripped, e.g. "Home" in quotes becomes Home. ssid
        // must not be null on API 17 and later.
        if (Build.VERSION.SDK_INT >= 17
                && ssid.startsWith("\"")
                && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * addr是否有效
     */
    public static boolean isValidWifi(WiFi wiFi) {
        // A null WiFi is invalid; otherwise only its BSSID decides.
        if (wiFi == null) {
            return false;
        }
        return isValidBssid(wiFi.getBssid());
    }

    public static boolean isValidBssid(String bssid) {
        if (TextUtils.isEmpty(bssid)) {
            return false;
        }
        // Trimmed so that surrounding whitespace does not defeat the comparisons below.
        String addr = bssid.trim();
        // Rejects fixed placeholder addresses and literal text spellings; the numeric values are
        // compared case-sensitively, which makes no difference because they contain no letters.
        if (addr.equals("00:00:00:00:00:00")
                || addr.equalsIgnoreCase("unknow")
                || addr.equalsIgnoreCase("null")
                || addr.equals("02:00:00:00:00:00")
                || addr.equalsIgnoreCase("ff:ff:ff:ff:ff:ff")) {
            return false;
        }
        // Each CWifiConfig blacklist entry is matched case-insensitively against the trimmed
        // address; a null or empty list rejects nothing further.
        String[] blackList = CWifiConfig.getWifiAddrBlackList();
        if (blackList != null && blackList.length > 0) {
            for (String black : blackList) {
                if (addr.equalsIgnoreCase(black)) {
                    return false;
                }
            }
        }
        return true;
    }
}
