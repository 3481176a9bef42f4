/*
 * Classifies the current connection into a cached two-slot array of main type and subtype, filled
 * by refreshNetworkState from ConnectivityManager's active network. The first getNetworkState call
 * registers a CONNECTIVITY_ACTION receiver and fills the cache synchronously. After that, each
 * broadcast or requestNetworkRefresh call schedules NetworkRefreshTask on the resource scheduler
 * to refresh the same array. Mobile subtypes map to 2G, 3G or 4G, and a telephony and
 * service-state check upgrades LTE to 5G. Separate helpers read Wi-Fi details: the IP address, the
 * connection frequency, and 5 GHz band support, which is cached after the first check.
 */
package me.ele.android.lmagex.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;

import p.r.o.x.y.PrivacyApi;
import p.r.o.x.y.PrivacyLocation;

public class NetworkUtils {
    private static final String TAG = "NetworkUtil";
    public static final String WIFI = "Wi-Fi";
    public static final String NETWORK_2G_3G = "2G/3G";
    public static final String NETWORK_2G = "2G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_5G = "5G";
    public static final String NETWORK_UNKNOWN = "Unknown";
    public static final int NETWORK_TYPE_NR = 20;

    private static final String DEFAULT_MAC_ADDRESS = "00:00:00:00:00:00";
    /**
     * Slot 0 holds Wi-Fi, 2G/3G or Unknown, and slot 1 holds Wi-Fi or a mobile generation; both
     * slots are overwritten in place under refreshNetworkState's lock.
     */
    private static String[] cachedNetworkState = new String[]{NETWORK_UNKNOWN, NETWORK_UNKNOWN};
    /**
     * Set after the first refresh that had a context, so getNetworkState stops refreshing
     * synchronously and relies on broadcasts from then on.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Guards the cached result of isWifi5GBandSupported; it is set in a finally block, so a failed
     * check is cached as false.
     */
    private static boolean is5GChecked = false;
    private static boolean is5GSupported = false;

    private static NetworkStatusReceiver networkStatusReceiver = new NetworkStatusReceiver();
    private static NetworkRefreshTask refreshTask = new NetworkRefreshTask();
    private static AtomicBoolean receiverRegistered = new AtomicBoolean(false);

    /**
     * Returns a single label: Wi-Fi, a mobile generation, or Unknown when there is no context, the
     * permission is denied, there is no connected network, the type is something else, or any
     * Throwable is thrown.
     */
    private static String getNetworkType() {
        Context context = LMagexInitializer.getContext();
        if (context == null) {
            return NETWORK_UNKNOWN;
        }
        try {
            // check permission
            if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                return NETWORK_UNKNOWN;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return WIFI;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return getMobileNetworkType(info.getSubtype());
                    }
                }
                return NETWORK_UNKNOWN;
            } else {
                //connection not available.
                return NETWORK_UNKNOWN;
            }
        } catch (Throwable e) {
        }
        return NETWORK_UNKNOWN;
    }

    public static class NetworkStatusReceiver extends BroadcastReceiver {
        private NetworkStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only schedules the refresh, so the system calls in refreshNetworkState run on the
            // resource scheduler and not on the thread that delivers the broadcast.
            LMagexSchedulers.resourceScheduler().scheduleDirect(refreshTask);
        }
    }

    public static class NetworkRefreshTask implements Runnable {
        private NetworkRefreshTask() {
        }

        @Override
        public void run() {
            refreshNetworkState();
        }
    }

    /**
     * Buckets the platform subtype codes into generations; an unlisted subtype is still reported
     * as 5G when isNrNetwork says so.
     */
    private static String getMobileNetworkType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case NETWORK_TYPE_NR:
                // LTE can carry NR non-standalone, and an NR subtype is confirmed the same way, so
                // both answers depend on isNrNetwork.
                return isNrNetwork() ? NETWORK_5G : NETWORK_4G;
        }
        return isNrNetwork() ? NETWORK_5G : NETWORK_UNKNOWN;
    }

    /**
     * 是否已连接网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false only when the permission is granted and there is no connected active
        // network; a null context, a missing manager, a denied permission or an exception all give
        // true.
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager != null && context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == 0) {
                    NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                    return mNetworkInfo == null ? false : mNetworkInfo.isConnected();
                }
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 获取当前网络状态
     *
     * @return network state string array {0: mainType, 1: subtype}
     */
    public static String[] getNetworkState() {
        // Calling this registers the receiver on the LMagexInitializer context, so that context
        // must be non-null on the first call.
        if (receiverRegistered.get() == false) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            LMagexInitializer.getContext().registerReceiver(networkStatusReceiver, intentFilter);
            receiverRegistered.set(true);
        }
        if (!initialized.get()) {
            refreshNetworkState();
        }
        // Returns the live shared array rather than a copy, so its contents can change after this
        // returns whenever a refresh runs.
        return cachedNetworkState;
    }

    /**
     * 获取当前网络状态
     *
     * @return main network type: Wi-Fi, 2G/3G or Unknown
     */
    public static String getNetworkTypeName() {
        try {
            return getNetworkState()[0];
        } catch (Exception e) {
            return NETWORK_UNKNOWN;
        }
    }

    /**
     * 获取当前网络状态
     *
     * @return network type: 2G/3G/4G/5G/Unknown
     */
    public static String getNetworkSubtype() {
        try {
            String[] networkState = getNetworkState();
            // The subtype is passed through only for mobile connections; for any other main type
            // it is 5G only if slot 1 says so, and otherwise Unknown.
            if (networkState[0].equals(NETWORK_2G_3G)) {
                return networkState[1];
            }
            if (networkState[1].equals("5G")) {
                return NETWORK_5G;
            }
            return NETWORK_UNKNOWN;
        } catch (Exception e) {
            return NETWORK_UNKNOWN;
        }
    }

    private static String intToIpAddress(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    @Deprecated
    public static String getIpAddress(Context context) {
        if (null != context) {
            try {
                // WifiInfo is obtained through PrivacyLocation.getConnectionInfo, and its address
                // through PrivacyApi.getIpAddress, not from WifiManager and WifiInfo directly; an
                // exception or a missing WifiInfo returns null.
                WifiInfo wifiInfo = PrivacyLocation.getConnectionInfo((WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE));
                if (null != wifiInfo) {
                    int ipInt = PrivacyApi.getIpAddress(wifiInfo);
                    return intToIpAddress(ipInt);
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static String getMacAddress(Context context) {
        return DEFAULT_MAC_ADDRESS;
    }

    /**
     * 是否是移动网络
     */
    public static boolean isMobile() {
        try {
            String nettype = getNetworkState()[0];
            if (nettype.equals(NETWORK_2G) || nettype.equals(NETWORK_3G) || nettype.equals(NETWORK_4G)) {
                MagexLogger.logWarn(TAG, "isMobile");
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 是否是wifi连接
     */
    public static boolean isWifi() {
        try {
            String nettype = getNetworkState()[0];
            if (nettype.equals(NetworkUtils.WIFI)) {
                MagexLogger.logWarn(TAG, "isWifi");
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static void requestNetworkRefresh() {
        LMagexSchedulers.resourceScheduler().scheduleDirect(refreshTask);
    }

    public static void unregisterNetworkReceiver() {
        if (NetworkUtils.networkStatusReceiver != null) {
            LMagexInitializer.getContext().unregisterReceiver(NetworkUtils.networkStatusReceiver);
        }
    }

    /**
     * Synchronized so that refreshes from the scheduler and from getNetworkState do not interleave
     * while writing the two slots.
     */
    private static synchronized void refreshNetworkState() {
        Context context = LMagexInitializer.getContext();
        if (context != null) {
            try {
                if (context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) != 0) {
                    cachedNetworkState[0] = NETWORK_UNKNOWN;
                    cachedNetworkState[1] = NETWORK_UNKNOWN;
                    return;
                }
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (mConnectivityManager == null) {
                    cachedNetworkState[0] = NETWORK_UNKNOWN;
                    cachedNetworkState[1] = NETWORK_UNKNOWN;
                    return;
                }
                NetworkInfo mobNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mobNetworkInfo != null && mobNetworkInfo.isConnected()) {
                    // Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE; any other
                    // connected type leaves the previous cached values unchanged.
                    if (1 == mobNetworkInfo.getType()) {
                        cachedNetworkState[0] = NetworkUtils.WIFI;
                        cachedNetworkState[1] = NetworkUtils.WIFI;
                    } else if (mobNetworkInfo.getType() == 0) {
                        cachedNetworkState[0] = NetworkUtils.NETWORK_2G_3G;
                        cachedNetworkState[1] = getMobileNetworkType(mobNetworkInfo.getSubtype());
                    }
                } else {
                    cachedNetworkState[0] = NetworkUtils.NETWORK_UNKNOWN;
                    cachedNetworkState[1] = NetworkUtils.NETWORK_UNKNOWN;
                }
            } catch (Exception e) {
                MagexLogger.logDebugThrowable(TAG, "", e);
            }
            // Reached even when an exception was logged, so a failed first refresh still marks the
            // cache initialized; with a null context it stays uninitialized, and the next
            // getNetworkState retries.
            initialized.set(true);
        }
    }

    /**
     * Reads the network type for the default data subscription when one is available, and
     * otherwise the device-wide type; any failure leaves it at 0, which counts as not NR.
     */
    private static boolean isNrNetwork() {
        Context context = LMagexInitializer.getContext();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = 0;
        try {
            int subscriptionId = getDataSubscriptionId();
            // A result of -1 comes from getDataSubscriptionId when the SDK is below N, and it
            // selects the call without a subscription.
            if (subscriptionId == -1) {
                networkType = telephonyManager.getNetworkType();
            } else {
                try {
                    // The per-subscription getter is looked up by reflection and run through
                    // PrivacyApi.invoke; if that fails, the device-wide getNetworkType is used
                    // instead.
                    Method method = TelephonyManager.class.getDeclaredMethod("getDataNetworkType", int.class);
                    method.setAccessible(true);
                    networkType = (Integer) PrivacyApi.invoke(method, telephonyManager, subscriptionId);
                } catch (Throwable throwable) {
                    networkType = telephonyManager.getNetworkType();
                }
            }
        } catch (Throwable throwable) {
        }
        // LTE may be NR non-standalone; check the service state for an NR connection
        if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            networkType = resolveNrNetworkType(context, networkType);
        }
        return networkType == NETWORK_TYPE_NR;
    }

    /**
     * Needs API 29 or higher and a granted READ_PHONE_STATE permission; otherwise, or on any
     * exception, the LTE type passed in comes back unchanged.
     */
    private static int resolveNrNetworkType(Context context, int networkType) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    ServiceState serviceState;
                    int subscriptionId = getDataSubscriptionId();
                    if (subscriptionId == -1) {
                        serviceState = telephonyManager.getServiceState();
                    } else {
                        try {
                            // Gets the per-subscription ServiceState the same way as above, by
                            // reflection through PrivacyApi.invoke, falling back to
                            // getServiceState.
                            Method method = TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber", int.class);
                            method.setAccessible(true);
                            serviceState = (ServiceState) PrivacyApi.invoke(method, telephonyManager, subscriptionId);
                        } catch (Throwable throwable) {
                            serviceState = telephonyManager.getServiceState();
                        }
                    }
                    // ServiceState exposes the NR state here only through its text form, so the
                    // check is a substring match on toString.
                    if (serviceState != null && hasNrState(serviceState.toString())) {
                        networkType = NETWORK_TYPE_NR;
                    }
                } catch (Exception e) {
                }
            }
        }

        return networkType;
    }

    private static int getDataSubscriptionId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    private static boolean hasNrState(String serviceStateStr) {
        // An NR state of NOT_RESTRICTED or CONNECTED counts as NR; any other state, or an empty
        // string, does not.
        if (TextUtils.isEmpty(serviceStateStr)) {
            return false;
        }
        return serviceStateStr.contains("nrState=NOT_RESTRICTED") || serviceStateStr.contains("nrState=CONNECTED");
    }

    private static boolean is5GFrequency(int frequency) {
        // The frequency is in MHz, and the bounds are exclusive: 5180 is true, while 2412 and the
        // fallback 0 are false.
        return frequency > 4900 && frequency < 5900;
    }

    private static boolean isWifi5GFrequency(Context context) {
        if (context == null) {
            return false;
        }
        WifiInfo connectionInfo = PrivacyLocation.getConnectionInfo((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        if (connectionInfo == null) {
            return false;
        }
        // getFrequency exists only from LOLLIPOP on; older devices use 0, which is never treated
        // as 5 GHz.
        int frequency = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? connectionInfo.getFrequency() : 0;
        return is5GFrequency(frequency);
    }

    public static boolean isWifi5GBandSupported(Context context) {
        // The first answer is cached in static fields and returned on every later call, whatever
        // context is passed.
        if (is5GChecked) {
            return is5GSupported;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                is5GSupported = wifiManager.is5GHzBandSupported();
            } else {
                is5GSupported = false;
            }
        } catch (Throwable throwable) {
        } finally {
            // Marked as checked even if the lookup threw, so a failure is never retried and the
            // answer stays false.
            is5GChecked = true;
        }
        return is5GSupported;
    }
}
