// Stand-in for the web container's utility of the same name (android.taobao.windvane.util): the container SDK is not had here.
package android.taobao.windvane.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

/** Reads the device's current network from the system connectivity service. */
public class NetWork {

    /** True when there is an active network that is available. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    /**
     * The active network as "type" (NONE, WIFI, 2G, 3G, 4G or UNKNOWN) and "message" (the
     * system's name for the network or its subtype; "" when there is none).
     */
    public static Map<String, String> getNetWorkSubTypeMap(Context context) {
        Map<String, String> result = new HashMap<>();
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            result.put("type", "NONE");
            result.put("message", "");
            return result;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            result.put("type", "WIFI");
            result.put("message", info.getTypeName() == null ? "" : info.getTypeName());
            return result;
        }
        String type = "UNKNOWN";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    type = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = "4G";
                    break;
                default:
                    break;
            }
        }
        String name = info.getSubtypeName();
        result.put("type", type);
        result.put("message", name == null ? "" : name);
        return result;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
