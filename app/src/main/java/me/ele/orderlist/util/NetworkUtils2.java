/*
 * Reports whether the active network, as given by ConnectivityManager, is connected or connecting;
 * any failure reads as no network.
 */
package me.ele.orderlist.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;

public final class NetworkUtils2 {

    private NetworkUtils2() {
        //no instance
    }
    
    public static boolean isNetworkAvailable(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // If getSystemService returns null, the NullPointerException from the next call is caught
        // here and gives false.
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                return true;
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }

}
