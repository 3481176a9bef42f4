package me.ele.star.common.waimaihostutils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import me.ele.star.common.waimaihostutils.net.callback.INetMonitor;

/**
 * Reads the current network kind from the system on each getStatus call.
 */
public final class NetMonitor implements INetMonitor {

    private static volatile NetMonitor instance;

    private final Context context;

    private NetMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    public static NetMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetMonitor.class) {
                if (instance == null) {
                    instance = new NetMonitor(context);
                }
            }
        }
        return instance;
    }

    @Override
    public NetworkStatus getStatus() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            info = null;
        }
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NotReachable;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkStatus.Wifi;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkStatus.TwoG;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NetworkStatus.ThreeG;
            default:
                return info.getSubtype() >= TelephonyManager.NETWORK_TYPE_LTE ? NetworkStatus.FourG : NetworkStatus.ThreeG;
        }
    }
}
