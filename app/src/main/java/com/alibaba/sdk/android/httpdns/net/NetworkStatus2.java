/*
 * Keeps one process-wide snapshot of the device's connection: a type code, a network name and a
 * Wi-Fi BSSID. The snapshot changes only when refresh is called with a Context. refresh classifies
 * the active network through ConnectivityManager, then reads the SSID and BSSID for Wi-Fi or the
 * SIM operator for cellular. The getters return whatever the last refresh stored, so callers
 * refresh first to get current values. Every method except the constructor first checks the
 * instant-run hook and, when it is supported, returns the dispatched result instead.
 */
package com.alibaba.sdk.android.httpdns.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkStatus2 {
    // Instant-run patch hook, set by the runtime through reflection
    private static transient IpChange $ipChange;
    /**
     * Holds one of the type constants below, and stays UNKNOWN_TYPE until the first refresh.
     */
    private int networkType = UNKNOWN_TYPE;
    /**
     * After a refresh this is the SSID on Wi-Fi or the SIM operator on cellular, and it is never
     * null or empty because updateNetworkState swaps those for "UNKNOWN".
     */
    private String networkName = "UNKNOWN";
    /**
     * Written only on a Wi-Fi refresh, so it keeps the last Wi-Fi value after switching to
     * cellular, and it can become null because readWifiBssid has no fallback.
     */
    private String bssid = "UNKNOWN";

    static {
        ReportUtil.addClassCallTime(1778902801);
    }

    /**
     * The JVM initializes this holder class once, on first use in getInstance, which makes the
     * singleton lazy without any locking.
     */
    private static final class InstanceHolder {
        private static final NetworkStatus2 INSTANCE;

        static {
            ReportUtil.addClassCallTime(128609166);
            INSTANCE = new NetworkStatus2();
        }
    }

    private NetworkStatus2() {
    }

    public static NetworkStatus2 getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190071")) {
            return (NetworkStatus2) change.ipc$dispatch("190071", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the operator code from TelephonyManager, or "0" when it is empty or anything throws,
     * for example a null service.
     */
    private String readSimOperator(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190075")) {
            return (String) change.ipc$dispatch("190075", new Object[]{this, context});
        }
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telephony.getSimOperator();
            if (!TextUtils.isEmpty(operator)) {
                return operator;
            }
        } catch (Throwable t) {
        }
        return String.valueOf(0);
    }

    /**
     * Uses the application context's WifiManager and returns null when there is no connection info
     * or any call throws.
     */
    private String readWifiSsid(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190098")) {
            return (String) change.ipc$dispatch("190098", new Object[]{this, context});
        }
        String ssid = null;
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
                return ssid;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Mirrors readWifiSsid but reads the BSSID, again returning null on missing info or any
     * failure.
     */
    private String readWifiBssid(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190117")) {
            return (String) change.ipc$dispatch("190117", new Object[]{this, context});
        }
        String bssid = null;
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            if (info != null) {
                bssid = info.getBSSID();
                return bssid;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Only the Wi-Fi and cellular branches write fields, so UNKNOWN_TYPE and NO_NETWORK_TYPE keep
     * the previous name and BSSID. For example, an LTE connection yields type 4, and networkName
     * becomes the SIM operator code.
     */
    private void updateNetworkState(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190121")) {
            change.ipc$dispatch("190121", new Object[]{this, context});
            return;
        }
        networkType = detectNetworkType(context);
        switch (networkType) {
            case UNKNOWN_TYPE:
                break;
            case WIFI_TYPE:
                networkName = readWifiSsid(context);
                bssid = readWifiBssid(context);
                break;
            case NO_NETWORK_TYPE:
                break;
            case CARRIER_TYPE_2G:
            case CARRIER_TYPE_3G:
            case CARRIER_TYPE_4G:
                networkName = readSimOperator(context);
                break;
            default:
                break;
        }
        // Covers a null SSID, or "0" never reaching here, so the name is always readable after a
        // refresh.
        if (TextUtils.isEmpty(networkName)) {
            networkName = "UNKNOWN";
        }
    }

    /**
     * The only public way to update the snapshot; it needs a Context because every reader queries
     * system services.
     */
    public void refresh(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190109")) {
            change.ipc$dispatch("190109", new Object[]{this, context});
            return;
        }
        updateNetworkState(context);
    }

    /**
     * NO_NETWORK_TYPE is kept apart from UNKNOWN_TYPE so that "no connection" differs from
     * "connected, but of an unrecognized kind".
     */
    private static final int UNKNOWN_TYPE = 0;
    private static final int WIFI_TYPE = 1;
    private static final int CARRIER_TYPE_2G = 2;
    private static final int CARRIER_TYPE_3G = 3;
    private static final int CARRIER_TYPE_4G = 4;
    private static final int NO_NETWORK_TYPE = 255;

    /**
     * A null ConnectivityManager gives UNKNOWN_TYPE. No active network, an active network that is
     * not both available and connected, or any exception gives NO_NETWORK_TYPE. A connected
     * network of a transport other than Wi-Fi or mobile gives UNKNOWN_TYPE.
     */
    private int detectNetworkType(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190079")) {
            return (Integer) change.ipc$dispatch("190079", new Object[]{this, context});
        }
        try {
            ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn == null) {
                return UNKNOWN_TYPE;
            }
            NetworkInfo networkInfo = conn.getActiveNetworkInfo();
            if (networkInfo == null) {
                return NO_NETWORK_TYPE;
            }
            if (networkInfo.isAvailable() && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return WIFI_TYPE;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Maps the mobile subtype onto a generation, so HSPA becomes 3G and LTE
                    // becomes 4G. Any subtype not listed here returns UNKNOWN_TYPE.
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return CARRIER_TYPE_2G;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return CARRIER_TYPE_3G;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return CARRIER_TYPE_4G;
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        default:
                            return UNKNOWN_TYPE;
                    }
                }
                return UNKNOWN_TYPE;
            }
        } catch (Exception e) {
        }
        // Reached when the active network is not available or not connected, or when a lookup
        // threw.
        return NO_NETWORK_TYPE;
    }

    /**
     * Returns the value stored by the last refresh, or "UNKNOWN" before any refresh.
     */
    public String getNetworkName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190137")) {
            return (String) change.ipc$dispatch("190137", new Object[]{this});
        }
        return networkName;
    }

    public boolean isWifi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190129")) {
            return (Boolean) change.ipc$dispatch("190129", new Object[]{this});
        }
        // True only when the last refresh saw a connected Wi-Fi network.
        return networkType == WIFI_TYPE;
    }

    public int getNetworkType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190142")) {
            return (Integer) change.ipc$dispatch("190142", new Object[]{this});
        }
        return networkType;
    }

    /**
     * May hold a stale value from an earlier Wi-Fi session, or null; see the field.
     */
    public String getBssid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "190147")) {
            return (String) change.ipc$dispatch("190147", new Object[]{this});
        }
        return bssid;
    }
}
