/*
 * Reports the current connection as a label, using the ConnectivityManager from the globally
 * configured context. getNetworkName returns WIFI for a connected Wi-Fi network; otherwise it maps
 * the active network's subtype to a 2G to 5G generation label. isWifi and isMobile compare that
 * label, and getCurrentNetworkType simply returns it.
 */
package me.ele.android.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import me.ele.android.network.config.NetworkGlobalConfig;

/**
 * 网络 Util
 */

public class NetworkUtils2 {

    /**
     * Return whether network is wifi
     */
    public static boolean isWifi() {
        return "WIFI".equals(getNetworkName());
    }

    public static boolean isMobile() {
        // Each comparison calls getCurrentNetworkType again, so the connectivity query can run up
        // to four times. An Unknown or empty label gives false.
        return "2G".equals(getCurrentNetworkType())
                || "3G".equals(getCurrentNetworkType())
                || "4G".equals(getCurrentNetworkType())
                || "5G".equals(getCurrentNetworkType());
    }

    /**
     * 获取当前链接网络类型
     */
    public static String getCurrentNetworkType() {
        return getNetworkName();
    }

    public static String getNetworkName() {
        try {
            // Any exception here, including one from a null global context, is printed and falls
            // through to the empty-string result.
            Context context = NetworkGlobalConfig.getContext()
                    .getApplicationContext();
            ConnectivityManager manager = (ConnectivityManager) (context != null ? context
                    .getSystemService(Context.CONNECTIVITY_SERVICE) : null);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();

                // With no active network, or one that is not connected, the method returns the
                // empty string, which isWifi and isMobile treat as neither.
                if (info != null && info.isConnected()) {
                    if (info.getTypeName().equalsIgnoreCase("WIFI")) {
                        return "WIFI";
                    } else {
                        // For a connection that is not Wi-Fi, such as one with subtype 13, the
                        // result is 4G.
                        return mapSubtypeToGeneration(info.getSubtype());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String mapSubtypeToGeneration(int type) {
        // Groups subtype numbers into generation labels. Any number not listed, including 0,
        // yields Unknown.
        switch (type) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2G";
            case 20:
                return "5G";
            case 13:
                return "4G";
            case 8:
            case 10:
            case 9:
            case 12:
            case 6:
            case 3:
            case 5:
            case 15:
            case 14:
                return "3G";
            default:
                return "Unknown";
        }
    }
}
