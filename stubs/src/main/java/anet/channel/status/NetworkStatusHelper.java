/*
 * Stand-in for the maker's network client SDK's NetworkStatusHelper: the device's network status, read from ConnectivityManager once startListener has a context, and who hears of changes.
 */
package anet.channel.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Status, subtype, APN and carrier are read again from the system services on each call once
 * startListener has stored a context. Before that, getStatus gives NONE and the string getters
 * give "unknown". This stub keeps the listeners it is handed but never calls them.
 */
public final class NetworkStatusHelper {

    public enum NetworkStatus {
        NONE("UNKNOWN"), NO("NoNetwork"), G2("2G"), G3("3G"), G4("4G"), G5("5G"), WIFI("WIFI");

        private final String type;

        NetworkStatus(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        public boolean isMobile() {
            return this == G2 || this == G3 || this == G4 || this == G5;
        }

        public boolean isWifi() {
            return this == WIFI;
        }
    }

    public interface INetworkStatusChangeListener {
        void onNetworkStatusChanged(NetworkStatus status);
    }

    private static final List<INetworkStatusChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile Context context;

    private NetworkStatusHelper() {
    }

    public static void startListener(Context c) {
        if (c != null) {
            context = c.getApplicationContext() == null ? c : c.getApplicationContext();
        }
    }

    public static void addStatusChangeListener(INetworkStatusChangeListener listener) {
        if (listener != null) {
            LISTENERS.add(listener);
        }
    }

    public static void removeStatusChangeListener(INetworkStatusChangeListener listener) {
        LISTENERS.remove(listener);
    }

    private static NetworkInfo activeInfo() {
        Context c = context;
        if (c == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static NetworkStatus getStatus() {
        if (context == null) {
            return NetworkStatus.NONE;
        }
        NetworkInfo info = activeInfo();
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkStatus.WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkStatus.G2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkStatus.G4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkStatus.G5;
            default:
                return NetworkStatus.G3;
        }
    }

    public static boolean isConnected() {
        NetworkStatus status = getStatus();
        return status != NetworkStatus.NO && status != NetworkStatus.NONE;
    }

    public static String getNetworkSubType() {
        NetworkInfo info = activeInfo();
        return info == null ? "unknown" : info.getSubtypeName();
    }

    public static String getApn() {
        NetworkInfo info = activeInfo();
        return info == null || info.getExtraInfo() == null ? "unknown" : info.getExtraInfo();
    }

    public static String getCarrier() {
        Context c = context;
        if (c == null) {
            return "unknown";
        }
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "unknown" : tm.getNetworkOperatorName();
    }

    public static String getWifiSSID() {
        // In this stub this and getWifiBSSID always give an empty string, whatever network is up,
        // and no Wi-Fi information is read.
        return "";
    }

    public static String getWifiBSSID() {
        return "";
    }

    /** The proxy set in the system properties, as (host, port), or null. */
    public static Pair<String, Integer> getWifiProxy() {
        String host = System.getProperty("http.proxyHost");
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            return Pair.create(host, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        } catch (NumberFormatException e) {
            return Pair.create(host, 80);
        }
    }

    public static boolean isProxy() {
        return getWifiProxy() != null;
    }

    public static int getProxyType() {
        return isProxy() ? 1 : 0;
    }
}
