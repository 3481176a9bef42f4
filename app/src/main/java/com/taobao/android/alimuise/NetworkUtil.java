/*
 * Classifies the device's current connection as "wifi", "4g", "3g", "2g" or "none" using
 * ConnectivityManager and TelephonyManager. getNetworkState checks these in order: a non-null
 * context, the ACCESS_NETWORK_STATE permission, an available active network, then the Wi-Fi state,
 * and only then the cellular network type. Any check that fails returns "none".
 */
package com.taobao.android.alimuise;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class NetworkUtil {
	
    /**
     * The only strings getNetworkState returns.
     */
    public static final String NETWORK_NONE = "none";
    public static final String NETWORK_WIFI = "wifi";
    public static final String NETWORK_4G = "4g";
    public static final String NETWORK_3G = "3g";
    public static final String NETWORK_2G = "2g";

    public static String getNetworkState(Context context){
        String netStatus = NETWORK_NONE;
        if (context == null) {
            return netStatus;
        }

        // getActiveNetworkInfo needs this permission, so without it the method reports "none"
        // instead of throwing SecurityException.
        if (ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            return netStatus;
        }

        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager == null) {
            return netStatus;
        }

        NetworkInfo aNetworkinfo= connectManager.getActiveNetworkInfo();
        // An active network that is not available counts as no connection.
        if(aNetworkinfo == null || !aNetworkinfo.isAvailable()){
            return netStatus;
        }

        // Wi-Fi takes precedence over cellular whenever it is connected or still connecting,
        // whatever type the active network is.
        NetworkInfo mobNetInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null) {
            NetworkInfo.State state = mobNetInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return NETWORK_WIFI;
            }
        }
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mTelephonyManager == null) {
            return netStatus;
        }
        // Maps radio technologies to generations, e.g. NETWORK_TYPE_HSPAP gives "3g" and
        // NETWORK_TYPE_LTE gives "4g"; any type not listed, including NETWORK_TYPE_UNKNOWN, goes
        // to default and yields "none" even though a network was found available.
        int networkType = mTelephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netStatus = NETWORK_2G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                netStatus = NETWORK_4G;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netStatus = NETWORK_3G;
                break;
            default:
                netStatus = NETWORK_NONE;
                break;
        }
        return netStatus;
    }
}
