package com.ali.user.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;

/**
 * Network state of the device, read through the application context of the login module.
 */
public class NetworkUtil {

    /** True when a network is connected; also true when the state cannot be read, so callers still try. */
    public static boolean isNetworkConnected() {
        Context context = DataProviderFactory.getApplicationContext();
        if (context == null) {
            return true;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return true;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
