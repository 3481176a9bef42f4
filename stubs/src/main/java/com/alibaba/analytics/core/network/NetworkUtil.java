/* Stand-in for the analytics SDK's network helper: the device's connection, as the connectivity service tells it. */
package com.alibaba.analytics.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {
    public static final String WIFI = "Wi-Fi";
    public static final String UNKNOWN = "Unknown";

    private static NetworkInfo info(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnectInternet(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo ni = info(context);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "Wi-Fi", "2G", "3G", "4G", "5G", or "Unknown" when not connected or the kind is not known. */
    public static String getAccess(Context context) {
        NetworkInfo ni = info(context);
        if (ni == null || !ni.isConnected()) {
            return UNKNOWN;
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return WIFI;
        }
        if (ni.getType() != ConnectivityManager.TYPE_MOBILE) {
            return UNKNOWN;
        }
        switch (ni.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return UNKNOWN;
            default:
                return "3G";
        }
    }

    /** The connection kind of the running application, as getAccess gives it. */
    public static String getNetworkType() {
        return getAccess(currentApplication());
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
