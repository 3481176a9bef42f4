/*
 * Answers connectivity questions by fetching ConnectivityManager, and TelephonyManager in one
 * case, from the application context held by AppUtils on every call. Nothing is cached, so each
 * result reflects the moment of the call. The boolean checks report whether some network, or the
 * active one, is connected or of a given type. checkNetStatus folds mobile and Wi-Fi state into
 * the int codes, and netExceptionReason maps a network failure to a user-facing Chinese message.
 */
package com.valravel.ebai.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.net.ConnectException;

import org.apache.http.conn.ConnectTimeoutException;

@SuppressWarnings("WeakerAccess")
public class NetworkUtils {
    /**
     * Status codes for checkNetStatus, which returns only 0, 1 or 2.
     */
    public static final int DISCONNECTED_NETWORK = 0;
    public static final int MOBILE_CONNECTED = 1;
    public static final int WIFI_CONNECTED = 2;
    public static final int MOBILE_CONNECTED_UNDER_3G = 3;

    @SuppressWarnings("unused")
    public static boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager)AppUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connMgr != null) {
            NetworkInfo[] mNetworkInfo = connMgr.getAllNetworkInfo();
            if(mNetworkInfo != null) {
                // Returns true as soon as any network of any type is CONNECTED; CONNECTING does
                // not count, and a null manager or a null array gives false.
                for(int i = 0; i < mNetworkInfo.length; i++) {
                    if(mNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isWifiEnabled() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager telephonyManager = (TelephonyManager) AppUtils
                .getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        // True when the active network is connected, whatever its type, or when the telephony
        // network type is UMTS even without an active connection; getActiveNetworkInfo is called
        // twice, so the two calls can see different states.
        if ((connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
                || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS) {
            return true;
        }

        return false;
    }

    /**
     * @name 判断网络是否为WIFI连接
     */
    public static boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when offline, gives false instead of throwing.
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) ? true : false;
    }

    /**
     * @name 判断网络是否为移动网络
     */
    public static boolean is3G() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // TYPE_MOBILE matches any cellular connection, not only 3G.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static int checkNetStatus() {
        // With no application context the method reports a mobile connection instead of failing.
        if (null == AppUtils.getApplicationContext()) {
            return MOBILE_CONNECTED;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) AppUtils
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is tested before Wi-Fi, so with both up the result is MOBILE_CONNECTED;
        // CONNECTING counts as connected in both checks.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State state;
        if (networkInfo != null) {
            state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return MOBILE_CONNECTED;
            }
        }
        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null) {
            state = networkInfo.getState();
            if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                return WIFI_CONNECTED;
            }
        }
        return DISCONNECTED_NETWORK;
    }

    public static String netExceptionReason(Throwable e) {
        // A null throwable yields an empty string, not a message.
        if (e == null) return "";
        String reason;
        // ConnectTimeoutException is itself an IOException, so it must be tested before the
        // IOException branch or it would get the generic failure message.
        if (e instanceof ConnectTimeoutException) {
            reason = "网络连接超时，请稍后再试";
        } else if (e instanceof ConnectException || e instanceof IOException) {
            reason = "网络连接失败，请稍后再试";
        } else {
            reason = "未知错误，请刷新重试";
        }
        return reason;
    }
}
