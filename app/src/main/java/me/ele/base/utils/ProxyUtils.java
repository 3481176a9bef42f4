/*
 * Reports whether traffic may pass through a proxy or VPN, by checking the JVM http.proxyHost
 * property first and then the transport type of the active network. The ConnectivityManager is
 * obtained from the first caller's context and cached in a static field for later calls.
 */
package me.ele.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import me.ele.android.network.log.NetworkLogger;

public class ProxyUtils {

    private static final String LOG_TAG = "ProxyHelper";

    private static ConnectivityManager connectivityManager;

    /**
     * Any Throwable from the checks, such as one from a null context or a SecurityException when
     * reading network state, yields false.
     */
    public static boolean isProxyEnabled(Context context) {
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            return isSystemProxySet() || hasProxyTransport(connectivityManager);
        } catch (Throwable ignored) {

        }
        return false;
    }

    /**
     * Only the presence of the host counts; the logged port may be null.
     */
    public static boolean isSystemProxySet() {
        String host = System.getProperty("http.proxyHost");
        if (host != null) {
            String port = System.getProperty("http.proxyPort");
            NetworkLogger.debug(LOG_TAG, "Proxy address: " + host + ", port: " + port);
            return true;
        }
        return false;
    }

    /**
     * From API 23 this checks the active network's capabilities for VPN transport; older versions
     * need a connected active network of type TYPE_VPN.
     */
    public static boolean hasProxyTransport(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_VPN;
        }
    }
}
