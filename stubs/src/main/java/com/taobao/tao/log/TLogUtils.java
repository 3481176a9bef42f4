/*
 * Stand-in for the device log SDK's helpers that the program's log interceptor calls.
 */
package com.taobao.tao.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TLogUtils {

    /** Whether the active network is Wi-Fi; false without a context or a network. */
    @SuppressWarnings("deprecation")
    public static boolean checkNetworkIsWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
