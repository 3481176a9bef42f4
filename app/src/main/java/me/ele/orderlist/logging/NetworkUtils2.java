/*
 * Reports whether the device has an active network that is connected or still connecting, and
 * answers false when there is no such network.
 */
package me.ele.orderlist.logging;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

/**
 * 网络状态工具类。
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /**
     * 判断设备是否已联网。
     *
     * @param context Context 对象
     * @return 是否已联网
     */
    public static boolean isNetworkConnected(@NonNull Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any Throwable from the lookup is swallowed and falls through to the false result below.
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Throwable ignored) {

        }

        return false;
    }
}
