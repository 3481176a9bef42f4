/*
 * Detects whether app traffic may pass through an intermediary, either a JVM-level HTTP proxy set
 * in system properties or a VPN on the active network. isNetworkProxied lazily keeps a
 * ConnectivityManager from the first context it receives in a static field. It checks the proxy
 * properties first, queries VPN state only when no proxy host is set, and turns any Throwable into
 * false.
 */
package me.ele.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.log.NetworkLog;

public class NetworkProxyUtils {
    private static transient IpChange $ipChange;
    private static final String logTag = "ProxyHelper";
    /**
     * Filled once from whichever context first reaches isNetworkProxied and reused for all later
     * calls.
     */
    private static ConnectivityManager connectivityManager;

    public static boolean isNetworkProxied(Context activeContext) {
        if (AndroidInstantRuntime.support($ipChange, "106557")) {
            return (Boolean) $ipChange.ipc$dispatch("106557", new Object[]{activeContext});
        }
        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) activeContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            boolean isSet = isSystemProxySet() || isVpnConnected(connectivityManager);
            return isSet;
        } catch (Throwable throwable) {
            // Any failure, including a null context or a missing system service, reports no proxy
            // instead of propagating.
            return false;
        }
    }

    public static boolean isSystemProxySet() {
        if (AndroidInstantRuntime.support($ipChange, "106542")) {
            return (Boolean) $ipChange.ipc$dispatch("106542", new Object[0]);
        }
        String proxyUrl = System.getProperty("http.proxyHost");
        // Only the host decides the result; the port is read just for the error log and may be
        // null.
        if (proxyUrl != null) {
            String proxyPort = System.getProperty("http.proxyPort");
            NetworkLog.error(logTag, "Proxy address: " + proxyUrl + ", port: " + proxyPort);
            return true;
        }
        return false;
    }

    public static boolean isVpnConnected(ConnectivityManager connectivityManager) {
        if (AndroidInstantRuntime.support($ipChange, "106572")) {
            return (Boolean) $ipChange.ipc$dispatch("106572", new Object[]{connectivityManager});
        }
        // From API 23 (M) the active Network and its capabilities can be queried; older releases
        // fall back to the NetworkInfo type check.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network net = connectivityManager.getActiveNetwork();
            // no capabilities are reported when there is no active network
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(net);
            boolean vpnState = capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            return vpnState;
        } else {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Counts as VPN only when an active network exists, is connected and reports TYPE_VPN;
            // no active network gives false.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()
                    && activeNetworkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                return true;
            } else {
                return false;
            }
        }
    }
}
