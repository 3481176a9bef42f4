/*
 * Small helpers for the current Wi-Fi BSSID and for classifying flow-limit errors.
 */
package me.ele.address.util;

import android.net.wifi.WifiInfo;

import me.ele.location.util.LocationUtils;

/**
 * 描述：Wifi工具类
 *
 */
public class WifiUtils {

    /**
     * 得到当前wifi信息
     *
     * @return wifi信息
     **/
    public static WifiInfo getWifiInfo() {
        return LocationUtils.getCurrentWifiInfo();
    }

    /**
     * 得到当前wifi的mac地址
     *
     * @return mac地址
     **/
    public static String getBssid() {
        WifiInfo currentWifiInfo = getWifiInfo();
        if (currentWifiInfo != null) {
            return currentWifiInfo.getBSSID();
        }

        // Returns an empty string instead of null when no Wi-Fi info is available.
        return "";
    }

    /**
     * 是否被mtop限流
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     * @return 是否有被限流
     */
    public static boolean isNotRateLimited(int errorCode, String errorMsg) {
        // True when the message matches one of the three codes below, ignoring case, or when the
        // code is 420; a null message is handled because the literal is the receiver.
        return "ANDROID_SYS_API_FLOW_LIMIT_LOCKED".equalsIgnoreCase(errorMsg)
                || "ANDROID_SYS_API_41X_ANTI_ATTACK".equalsIgnoreCase(errorMsg)
                || "FAIL_SYS_TRAFFIC_LIMIT".equalsIgnoreCase(errorMsg)
                || errorCode == 420;
    }
}
