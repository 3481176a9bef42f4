/*
 * Reports details of the current Wi-Fi connection and sorts the active network into this class's
 * codes: 0 invalid, 1 2G, 2 3G, 3 Wi-Fi and 4 4G. getInstance creates one instance on first use
 * and keeps the WifiManager taken from the first Context it is given, and the Wi-Fi getters read
 * that manager's connection info afresh on each call. getNetType calls getNetworkType, which asks
 * ConnectivityManager for the active network and, for a mobile link, passes its subtype to
 * getMobileNetworkClass to group it by radio generation. Each method first checks the $ipChange
 * hook, and when the hook claims the method id the call is forwarded to it and the body is
 * skipped.
 */
package com.alipay.user.mobile.info;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.alipay.user.mobile.log.AliUserLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class NetWorkInfo {
    /**
     * Checked at the top of every method: while AndroidInstantRuntime.support accepts a method's
     * id, ipc$dispatch receives the receiver (for instance methods) and the arguments, and its
     * result is returned in place of the body's.
     */
    private static transient IpChange $ipChange;

    //-----------------     NetworkType     -----------------
    public static final int NETWORK_TYPE_INVALID = 0;
    /**
     * getNetworkType and getMobileNetworkClass return these codes; getNetType turns 1 to 4 into
     * text and gives an empty string for anything else.
     */
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_4G = 4;
    /**
     * These work out to 13, 15 and 14, the TelephonyManager subtype values for LTE, HSPA+ and
     * eHRPD. They are compared with NetworkInfo.getSubtype(), not with this class's codes, and
     * getMobileNetworkClass uses HSPAP and EHRPD as case labels.
     */
    public static final int NETWORK_TYPE_LTE = NETWORK_TYPE_4G + 9;
    public static final int NETWORK_TYPE_HSPAP = NETWORK_TYPE_3G + 13;
    public static final int NETWORK_TYPE_EHRPD = NETWORK_TYPE_3G + 12;


    private static NetWorkInfo instance;
    private final WifiManager wifiManager;

    static {
        ReportUtil.addClassCallTime(-562268229);
    }

    // prevent instance from programmer
    private NetWorkInfo(Context context) {
        // Only the WifiManager is kept; the Context itself is not stored.
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static NetWorkInfo getInstance(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162091")) {
            return (NetWorkInfo) change.ipc$dispatch("162091", new Object[]{context});
        }
        // The class lock makes the null check and the creation one step, so concurrent first calls
        // build a single instance; the creating call's Context fixes the WifiManager, and contexts
        // passed later are ignored.
        synchronized (NetWorkInfo.class) {
            if (instance == null) {
                instance = new NetWorkInfo(context);
            }
        }
        return instance;
    }

    public String getWifiMac() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162167")) {
            return (String) change.ipc$dispatch("162167", new Object[]{this});
        }
        // A missing connection info gives an empty string rather than null; otherwise the
        // platform's value is returned unchanged.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return "";
        }
        String macAddress = info.getMacAddress();
        return macAddress;
    }

    public String getWifiNodeName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162180")) {
            return (String) change.ipc$dispatch("162180", new Object[]{this});
        }
        // Returns the same value as getSsid, because both read getSSID() from the same connection
        // info.
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return "";
        }
        String ssid = info.getSSID();
        return ssid;
    }

    public String getBssid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162060")) {
            return (String) change.ipc$dispatch("162060", new Object[]{this});
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return "";
        }
        String bssid = info.getBSSID();
        return bssid;
    }

    public String getSsid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162163")) {
            return (String) change.ipc$dispatch("162163", new Object[]{this});
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        if (null == info) {
            return "";
        }
        String ssid = info.getSSID();
        return ssid;

    }

    public String getActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162038")) {
            return (String) change.ipc$dispatch("162038", new Object[]{this});
        }
        // The result is the text "true" only when Wi-Fi is enabled and the connection reports a
        // nonzero IPv4 address; without connection info ip stays 0, so the result is "false".
        boolean isActive = false;
        WifiInfo info = wifiManager.getConnectionInfo();
        int ip = 0;
        if (null != info) {
            ip = info.getIpAddress();
        }
        if (wifiManager.isWifiEnabled() && 0 != ip) {
            isActive = true;
        }
        // Concatenating the boolean with "" yields the string "true" or "false".
        return isActive + "";
    }

    public String getIPAddress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162073")) {
            return (String) change.ipc$dispatch("162073", new Object[]{this});
        }
        try {
            // Interfaces and their addresses are scanned in the order the platform lists them, and
            // the first non-loopback address is returned; it may be IPv4 or IPv6 text. If none is
            // found the method returns null.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception during the scan is logged and the method returns null, as it does when
            // no address is found.
            AliUserLog.e("WifiPreference IpAddress", ex.toString());
        }
        return null;
    }

    public String getNetType(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162137")) {
            return (String) change.ipc$dispatch("162137", new Object[]{this, context});
        }
        // Example: a mobile link with subtype HSDPA gives code 2, which returns "3g"; code 0
        // matches no case, so ret's empty string is returned.
        String ret = "";
        switch (getNetworkType(context)) {
            case NETWORK_TYPE_4G:
                return "4g";
            case NETWORK_TYPE_3G:
                return "3g";
            case NETWORK_TYPE_2G:
                return "2g";
            case NETWORK_TYPE_WIFI:
                return "wifi";
        }

        return ret;
    }

    public int getNetworkType(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162153")) {
            return (Integer) change.ipc$dispatch("162153", new Object[]{this, context});
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, info is null and the method ends with NETWORK_TYPE_INVALID.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if (null != info) {
            if (!info.isConnected()) {
                return NETWORK_TYPE_INVALID;
            }

            // A connected network whose type is neither Wi-Fi nor mobile, such as Ethernet, also
            // ends as NETWORK_TYPE_INVALID.
            int netType = info.getType();
            if (netType == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_TYPE_WIFI;
            } else if (netType == ConnectivityManager.TYPE_MOBILE) {
                return getMobileNetworkClass(info);
            }
        }
        return NETWORK_TYPE_INVALID;
    }

    public static int getMobileNetworkClass(NetworkInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162106")) {
            return (Integer) change.ipc$dispatch("162106", new Object[]{info});
        }
        // This null check lets callers pass a missing NetworkInfo and get 0 back instead of an
        // exception.
        if (null == info)
            return NETWORK_TYPE_INVALID;

        return getMobileNetworkClass(info.getSubtype());
    }

    public static int getMobileNetworkClass(int networkType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162127")) {
            return (Integer) change.ipc$dispatch("162127", new Object[]{networkType});
        }
        // Subtypes are grouped by radio generation: EDGE gives 1, HSDPA gives 2 and LTE gives 4.
        // Any subtype not listed falls through to NETWORK_TYPE_INVALID.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_TYPE_2G;

            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            // This class's own constants stand in here for the eHRPD (14) and HSPA+ (15) subtype
            // values.
            case NETWORK_TYPE_EHRPD:
            case NETWORK_TYPE_HSPAP:
                return NETWORK_TYPE_3G;

            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_TYPE_4G;

            default:
                break;
        }

        return NETWORK_TYPE_INVALID;
    }

    /**
     * Apart from the hook check the body is empty, so calling it changes nothing on this instance.
     */
    public void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "162189")) {
            change.ipc$dispatch("162189", new Object[]{this, context});
        }
    }
}
