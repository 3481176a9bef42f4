package com.alipay.mobile.rapidsurvey;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alipay.mobile.columbus.ColumbusService;

/**
 * Network state of the app, for the device info sent with a questionnaire.
 */
public class NetworkUtil {

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "NONE" when no network is
     * connected.
     */
    public static String getNetworkType() {
        ConnectivityManager connectivity = (ConnectivityManager) ColumbusService.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getTypeName();
    }
}
