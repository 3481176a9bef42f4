/*
 * Stand-in for the payment SDK's IoT helpers (com.alipay.android.phone.inside.commonbiz.iot.util.IotBaseUtils):
 * the network check, from the system's connectivity state.
 */
package com.alipay.android.phone.inside.commonbiz.iot.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class IotBaseUtils {
    private IotBaseUtils() {
    }

    public static boolean isNetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
