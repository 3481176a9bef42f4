package com.tmall.android.dai.internal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tmall.android.dai.internal.SdkContext;

/**
 * Which networks DAI may download on, and whether the current network is allowed.
 */
public class NetworkUtil {

    public enum NetworkState {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_ALL
    }

    /** True when the current network is below what the config allows. */
    public static boolean isLimit() {
        NetworkState allow = SdkContext.getInstance().getAllowNetwork();
        if (allow == null || allow == NetworkState.NETWORK_ALL) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) SdkContext.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return true;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return false;
        }
        if (allow == NetworkState.NETWORK_WIFI) {
            return true;
        }
        int subtype = info.getSubtype();
        return subtype != TelephonyManager.NETWORK_TYPE_LTE && subtype != TelephonyManager.NETWORK_TYPE_NR;
    }
}
