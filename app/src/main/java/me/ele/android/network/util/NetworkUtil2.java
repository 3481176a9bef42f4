/*
 * Classifies the current connection as "WIFI", a cellular generation from "2G" to "5G", "Unknown"
 * or an empty string, using ConnectivityManager through the context held by NetworkGlobalConfig.
 * getActiveNetworkType runs the system query, and subtypeToGeneration maps a mobile subtype number
 * to a label. The other methods compare that result against fixed labels. Nothing is cached, so
 * every call queries the system again.
 */
package me.ele.android.network.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.network.config.NetworkGlobalConfig;

public class NetworkUtil2 {

    private static transient IpChange $ipChange;

    public static boolean isWifi() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "166851") ? ((Boolean) ipChange.ipc$dispatch("166851", new Object[0])).booleanValue() : "WIFI".equals(getActiveNetworkType());
    }

    public static boolean isCellular() {
        IpChange ipChange = $ipChange;
        // Each comparison calls getNetworkType again, so up to four system queries run; "Unknown"
        // and the empty string both make this false.
        return AndroidInstantRuntime.support(ipChange, "166829") ? ((Boolean) ipChange.ipc$dispatch("166829", new Object[0])).booleanValue() : "2G".equals(getNetworkType()) || "3G".equals(getNetworkType()) || "4G".equals(getNetworkType()) || "5G".equals(getNetworkType());
    }

    public static String getNetworkType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "166792") ? (String) ipChange.ipc$dispatch("166792", new Object[0]) : getActiveNetworkType();
    }

    public static String getActiveNetworkType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166772")) {
            return (String) ipChange.ipc$dispatch("166772", new Object[0]);
        }
        // Stays empty when there is no connectivity service, no active network, the network is not
        // connected, or the lookup throws.
        String str = "";
        try {
            // A null context from NetworkGlobalConfig makes this line throw, and the catch turns
            // that into the empty result.
            Context applicationContext = NetworkGlobalConfig.getContext().getApplicationContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) (applicationContext != null ? applicationContext.getSystemService("connectivity") : null);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    // Any connected network whose type name is not WIFI, ignoring case, is
                    // classified by its subtype, so non-mobile types other than Wi-Fi also go
                    // through the generation mapping.
                    if (activeNetworkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                        return "WIFI";
                    }
                    str = subtypeToGeneration(activeNetworkInfo.getSubtype());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String subtypeToGeneration(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166808")) {
            return (String) ipChange.ipc$dispatch("166808", new Object[]{Integer.valueOf(i)});
        }
        // Subtype values follow Android's TelephonyManager network-type numbering. For example, 20
        // gives "5G", 13 gives "4G", 3 gives "3G" and 1 gives "2G"; anything not listed, such as
        // 0, gives "Unknown".
        if (i != 20) {
            switch (i) {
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
        return "5G";
    }
}
