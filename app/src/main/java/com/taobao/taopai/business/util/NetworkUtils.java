/*
 * Classifies the device's current network connection from ConnectivityManager's active
 * NetworkInfo. The boolean checks and getNetworkType query the active network afresh on every call
 * and keep no state, so each result reflects only the moment of that call. getNetworkType sorts a
 * mobile subtype into a 2G, 3G or 4G bucket through a switch and falls back to matching the
 * subtype name. It reports NETWORK_NO when no active network is available.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NetworkUtils {
    private static transient IpChange $ipChange;

    /**
     * Subtype codes held locally and matched in getNetworkType's switch alongside
     * TelephonyManager's own constants.
     */
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;

    static {
        ReportUtil.addClassCallTime(50949063);
    }

    /**
     * 私有构造方法
     */
    private NetworkUtils() {
        // Throwing here also blocks instantiation through reflection; the class is used only
        // through its static methods.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Returns the active network or null when none is active; every caller in this class checks
     * for null before use.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132630")) {
            return (NetworkInfo) ipChange.ipc$dispatch("132630",new Object[]{context});
        }
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    /**
     * 判断网络是否可用
     *
     * @param context
     * @return true: 是 <br>false: 否
     */
    public static boolean isConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132650")) {
            return (boolean) ipChange.ipc$dispatch("132650",new Object[]{context});
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // True only when an active network exists and reports itself connected; with no active
        // network the result is false.
        return info != null && info.isConnected();
    }

    /**
     * 判断是否是4G网络
     *
     * @param context context
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean is4G(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132644")) {
            return (boolean) ipChange.ipc$dispatch("132644",new Object[]{context});
        }
        NetworkInfo info = getActiveNetworkInfo(context);
        // Only the LTE subtype counts, and availability rather than connection is checked.
        // getNetworkType also treats IWLAN as 4G, so the two methods can disagree.
        return info != null && info.isAvailable() && info.getSubtype() == TelephonyManager
                .NETWORK_TYPE_LTE;
    }

    /**
     * 判断wifi是否连接状态
     *
     * @param context
     * @return true: 是 <br>false: 否
     */
    public static boolean isWifiConnected(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132656")) {
            return (boolean) ipChange.ipc$dispatch("132656",new Object[]{context});
        }
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Tests only that the active network's type is Wi-Fi, not whether it is connected. The
        // active info is fetched twice, once for the null check and once for the type.
        return cm != null && cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取当前网络类型
     *
     * @param context Context
     * @return 网络类型<br>
     * NETWORK_WIFI<br>
     * NETWORK_4G<br>
     * NETWORK_3G<br>
     * NETWORK_2G<br>
     * NETWORK_UNKNOWN<br>
     * NETWORK_NO<br>
     */
    public static NetworkType getNetworkType(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132634")) {
            return (NetworkType) ipChange.ipc$dispatch("132634",new Object[]{context});
        }
        // Stays NETWORK_NO when there is no active network or it is not available.
        NetworkType netWorkType = NetworkType.NETWORK_NO;
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netWorkType = NetworkType.NETWORK_WIFI;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    // GSM, GPRS, CDMA, EDGE, 1xRTT and iDEN all count as 2G.
                    case NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netWorkType = NetworkType.NETWORK_2G;
                        break;
                    // The eHRPD, EVDO, UMTS, TD-SCDMA and HSPA-family subtypes all count as 3G.
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case NETWORK_TYPE_TD_SCDMA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netWorkType = NetworkType.NETWORK_3G;
                        break;
                    case NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netWorkType = NetworkType.NETWORK_4G;
                        break;
                    default:
                        // Subtypes not listed above fall back to a case-insensitive match on the
                        // subtype name. An unlisted subtype named "wcdma" yields NETWORK_3G; any
                        // other name yields NETWORK_UNKNOWN.
                        String subtypeName = info.getSubtypeName();
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA")
                                || subtypeName.equalsIgnoreCase("WCDMA")
                                || subtypeName.equalsIgnoreCase("CDMA2000")) {
                            netWorkType = NetworkType.NETWORK_3G;
                        } else {
                            netWorkType = NetworkType.NETWORK_UNKNOWN;
                        }
                        break;
                }
            } else {
                // An available network that is neither Wi-Fi nor mobile, such as Ethernet, ends up
                // here.
                netWorkType = NetworkType.NETWORK_UNKNOWN;
            }
        }
        return netWorkType;
    }

    /**
     * Result of getNetworkType. NETWORK_NO means there is no available active network, while
     * NETWORK_UNKNOWN means one exists but could not be classified.
     */
    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_4G,
        NETWORK_3G,
        NETWORK_2G,
        NETWORK_UNKNOWN,
        NETWORK_NO
    }

}
