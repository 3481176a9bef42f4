/*
 * Reports what kind of connection the device is using (none, Wi-Fi, or a 2G/3G/4G mobile class),
 * whether any network is up, and the system default HTTP proxy. Context-based methods all go
 * through getActiveNetworkInfo. getNetworkType separates Wi-Fi from mobile and passes mobile
 * subtypes to getMobileNetworkClass, and the isXxx helpers compare its result with one constant.
 * Every method first asks the static $ipChange whether it supports that method's key; if so, it
 * returns ipc$dispatch's result instead of running its own body.
 */
package com.alipay.user.mobile.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.alipay.user.mobile.log.AliUserLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.apache.http.HttpHost;

import java.lang.reflect.Method;

public class NetworkUtils {
    private static transient IpChange $ipChange;

    /**
     * Result codes of getNetworkType. 4G is 4 rather than 3 because 3 is already Wi-Fi, so
     * getMobileNetworkClass turns the platform's 4G class (3) into 4 before returning it.
     */
    public static final int NETWORK_TYPE_INVALID = 0;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_4G = 4;
    public static final int NETWORK_TYPE_WIFI = 3;

    /**
     * Class values as returned by TelephonyManager.getNetworkClass. Values 1 and 2 equal
     * NETWORK_TYPE_2G and NETWORK_TYPE_3G, so they pass through unchanged; only 3 needs
     * converting.
     */
    public static final int ANDROID_NETWORK_CLASS_2_G = 1;
    public static final int ANDROID_NETWORK_CLASS_3_G = 2;
    public static final int ANDROID_NETWORK_CLASS_4_G = 3;

    public static final int NETWORK_TYPE_EHRPD = 14;
    public static final int NETWORK_TYPE_HSPAP = 15;
    public static final int NETWORK_TYPE_LTE = 13;

    static {
        ReportUtil.addClassCallTime(-207176560);
    }

    /**
     * True only when the active network is connected and its mobile subtype maps to class 1. A
     * null context returns false before any system lookup.
     */
    public static boolean is2GMobileNetwork(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161730")) {
            return (Boolean) change.ipc$dispatch("161730", new Object[]{context});
        }

        if (context == null) {
            return false;
        }
        if (getNetworkType(context) == NETWORK_TYPE_2G) {
            return true;
        }
        return false;
    }

    public static boolean is3GMobileNetwork(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161756")) {
            return (Boolean) change.ipc$dispatch("161756", new Object[]{context});
        }

        if (context == null) {
            return false;
        }
        if (getNetworkType(context) == NETWORK_TYPE_3G) {
            return true;
        }
        return false;
    }

    /**
     * Works on a NetworkInfo the caller already holds and checks only its subtype, without looking
     * at connection state or whether the network is mobile.
     */
    public static boolean is3GMobileNetwork(NetworkInfo networkInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161770")) {
            return (Boolean) change.ipc$dispatch("161770", new Object[]{networkInfo});
        }

        if (networkInfo == null) {
            return false;
        }
        if (getMobileNetworkClass(networkInfo) == ANDROID_NETWORK_CLASS_3_G) {
            return true;
        }
        return false;
    }

    /**
     * Compares with NETWORK_TYPE_4G (4), the value getMobileNetworkClass returns for the 4G class.
     * Like the 3G overload, it ignores connection state and network type.
     */
    public static boolean is4GMobileNetwork(NetworkInfo networkInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161793")) {
            return (Boolean) change.ipc$dispatch("161793", new Object[]{networkInfo});
        }

        if (networkInfo == null) {
            return false;
        }
        if (getMobileNetworkClass(networkInfo) == NETWORK_TYPE_4G) {
            return true;
        }
        return false;
    }

    public static boolean is4GMobileNetwork(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161831")) {
            return (Boolean) change.ipc$dispatch("161831", new Object[]{context});
        }

        if (context == null) {
            return false;
        }
        if (getNetworkType(context) == NETWORK_TYPE_4G) {
            return true;
        }
        return false;
    }

    /**
     * Returns NETWORK_TYPE_INVALID when there is no active network, when it is not connected, or
     * when its type is neither Wi-Fi nor mobile. Otherwise it returns 3 for Wi-Fi or the mobile
     * class. A null context also gives INVALID, because getActiveNetworkInfo catches the failure
     * and returns null.
     */
    public static int getNetworkType(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161705")) {
            return (Integer) change.ipc$dispatch("161705", new Object[]{context});
        }

        NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        if ((activeNetworkInfo != null)) {
            // A network that is still connecting counts as no network here, unlike in
            // isNetworkAvailable.
            if (!activeNetworkInfo.isConnected()) {
                return NETWORK_TYPE_INVALID;
            }
            int theType = activeNetworkInfo.getType();
            if (theType == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            }
            else if (theType == ConnectivityManager.TYPE_MOBILE) {
                // Can still be NETWORK_TYPE_INVALID when the subtype maps to none of the three
                // classes.
                return getMobileNetworkClass(activeNetworkInfo);
            }
            return NETWORK_TYPE_INVALID;
        }
        else {
            return NETWORK_TYPE_INVALID;
        }
    }

    /**
     * Gives the system default proxy as an HttpHost, or null when there is no active network, it
     * is not available, or no default host is set.
     */
    public static HttpHost getProxy(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161711")) {
            return (HttpHost) change.ipc$dispatch("161711", new Object[]{context});
        }
        NetworkInfo mNetWorkInfo = null;
        try {
            mNetWorkInfo = getActiveNetworkInfo(context);
        }
        catch (Throwable e) {
            AliUserLog.e("NetworkUtils",e);
        }
        // Checks isAvailable rather than isConnected, so a proxy can be returned for a network
        // that is not yet connected.
        if (mNetWorkInfo != null && mNetWorkInfo.isAvailable()) {
            String host = Proxy.getDefaultHost();
            int port = Proxy.getDefaultPort();
            if (host != null) {
                return new HttpHost(host, port);
            }
        }
        return null;
    }

    /**
     * Any failure, including a null context or a missing connectivity service, is logged and
     * turned into null, so callers need only a null check.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161608")) {
            return (NetworkInfo) change.ipc$dispatch("161608", new Object[]{context});
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            return connectivity.getActiveNetworkInfo();
        }
        catch (Throwable e) {
            AliUserLog.e("NetworkUtils","getActiveNetworkInfo exception ", e);
            return null;
        }
    }

    /**
     * Returns the raw ConnectivityManager type constant (such as TYPE_WIFI or TYPE_MOBILE) rather
     * than this class's codes, and -1 when there is no active network.
     */
    public static int getNetType(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161693")) {
            return (Integer) change.ipc$dispatch("161693", new Object[]{context});
        }
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo == null) {
            return -1;
        }
        return networkInfo.getType();
    }

    @TargetApi(3)
    public static boolean isNetworkAvailable(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161847")) {
            return (Boolean) change.ipc$dispatch("161847", new Object[]{context});
        }
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            // Counts a network that is still connecting as available, so this can be true while
            // getNetworkType gives NETWORK_TYPE_INVALID.
            if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting())) {
                return true;
            }
        }
        catch (Exception e) {
            AliUserLog.w("NetworkUtils","isNetworkAvailable exception : " + e.toString());
        }
        return false;
    }

    public static boolean isWiFiMobileNetwork(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161869")) {
            return (Boolean) change.ipc$dispatch("161869", new Object[]{context});
        }

        if (context == null) {
            return false;
        }
        if (getNetworkType(context) == NETWORK_TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Uses only the subtype. A null NetworkInfo gives NETWORK_TYPE_INVALID (0).
     */
    @TargetApi(3)
    public static int getMobileNetworkClass(NetworkInfo networkInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161647")) {
            return (Integer) change.ipc$dispatch("161647", new Object[]{networkInfo});
        }
        if (networkInfo == null) {
            return NETWORK_TYPE_INVALID;
        }
        return getMobileNetworkClass(networkInfo.getSubtype());
    }

    /**
     * Maps a TelephonyManager subtype to 1 (2G), 2 (3G), 4 (4G) or 0. The platform method is tried
     * first, and the table below is used only when that attempt throws. A platform class other
     * than 1, 2 or 3 therefore returns 0 without the table being consulted.
     */
    public static int getMobileNetworkClass(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161666")) {
            return (Integer) change.ipc$dispatch("161666", new Object[]{type});
        }
        try {
            // TelephonyManager#getNetworkClass is hidden, so it is called via reflection
            Method m = TelephonyManager.class.getMethod("getNetworkClass", new Class[] { Integer.TYPE });
            // A null result makes intValue throw, which lands in the catch and so in the fallback
            // table.
            Integer tempType = (Integer) m.invoke(TelephonyManager.class, new Object[] { Integer.valueOf(type) });
            if (tempType.intValue() == ANDROID_NETWORK_CLASS_2_G) {
                return ANDROID_NETWORK_CLASS_2_G;
            }
            else if (tempType.intValue() == ANDROID_NETWORK_CLASS_3_G) {
                return ANDROID_NETWORK_CLASS_3_G;
            }
            else if (tempType.intValue() == ANDROID_NETWORK_CLASS_4_G) {
                // Class 3 is returned as 4 so it matches NETWORK_TYPE_4G and is not mistaken for
                // NETWORK_TYPE_WIFI (3).
                return NETWORK_TYPE_4G;
            }

        }
        catch (Throwable e) {
            AliUserLog.w("NetworkUtils","TelephonyManager#getNetworkClass exception: " + e.toString());
            // Fallback table: the 2G group gives 1, the 3G group (including subtype 18) gives 2,
            // and only LTE gives 4. For example, LTE (13) gives 4 on this path. Any other subtype
            // breaks out and returns 0.
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_CDMA:// 4
                case TelephonyManager.NETWORK_TYPE_1xRTT:// 7
                case TelephonyManager.NETWORK_TYPE_EDGE:// 2
                case TelephonyManager.NETWORK_TYPE_IDEN:// 11
                case TelephonyManager.NETWORK_TYPE_GPRS:// 1
                    return ANDROID_NETWORK_CLASS_2_G;

                case TelephonyManager.NETWORK_TYPE_UMTS:// 3
                case TelephonyManager.NETWORK_TYPE_HSPA:// 10
                case TelephonyManager.NETWORK_TYPE_HSPAP:// 15
                case TelephonyManager.NETWORK_TYPE_HSDPA:// 8
                case TelephonyManager.NETWORK_TYPE_HSUPA:// 9
                case TelephonyManager.NETWORK_TYPE_EHRPD:// 14
                case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5
                case TelephonyManager.NETWORK_TYPE_EVDO_A:// 6
                case TelephonyManager.NETWORK_TYPE_EVDO_B:// 12
                case 18:
                    return ANDROID_NETWORK_CLASS_3_G;

                case TelephonyManager.NETWORK_TYPE_LTE:// 13
                    return NETWORK_TYPE_4G;

                default:
                    break;
            }
        }

        // Reached both for platform classes that match none of the three and for subtypes the
        // table does not list.
        return NETWORK_TYPE_INVALID;
    }

}
