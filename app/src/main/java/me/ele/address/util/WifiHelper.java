/*
 * Reads the current Wi-Fi info and BSSID through LocationUtils2, and classifies mtop failures as
 * throttling by error flag or HTTP status.
 */
package me.ele.address.util;

import android.net.wifi.WifiInfo;

import me.ele.location.cache.LocationUtils2;

public class WifiHelper {
    public static WifiInfo getWifiInfo() {

        return LocationUtils2.getValidWifiInfo();
    }

    public static String getBssid() {
        WifiInfo wifiInfo = getWifiInfo();
        // Returns an empty string rather than null when no valid Wi-Fi info is available.
        return wifiInfo != null ? wifiInfo.getBSSID() : "";
    }

    // 命中限流错误标识或状态码为420时返回true
    public static boolean isNotRateLimited(int statusCode, String mtopErrorFlag) {
        String flowLimitLocked = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";
        String antiAttack = "ANDROID_SYS_API_41X_ANTI_ATTACK";
        String trafficLimit = "FAIL_SYS_TRAFFIC_LIMIT";
        // Flags are compared case-insensitively. A null flag matches none of them, so the result
        // then depends only on statusCode being 420.
        return !(!flowLimitLocked.equalsIgnoreCase(mtopErrorFlag)
                && !antiAttack.equalsIgnoreCase(mtopErrorFlag)
                && !trafficLimit.equalsIgnoreCase(mtopErrorFlag)
                && statusCode != 420);
    }
}
