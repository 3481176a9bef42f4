/*
 * Reads the current network state from NetworkStatusHelper: the type name, the carrier name, or a
 * semicolon-separated diagnostic string. getNetworkInfo appends Status and Subtype first. It then
 * adds either APN and carrier for mobile networks or BSSID and SSID otherwise, and skips both when
 * the status is NO. Proxy details come last, only when a proxy is reported. Each method first
 * checks AndroidInstantRuntime.support for its id and returns ipc$dispatch's result when that
 * reports true.
 */
package me.ele.android.network.thread;

import android.util.Pair;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.log.Logger2;

public class NetworkUtils2 {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2119846281);
    }

    public static String getNetworkType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "115866") ? (String) ipChange.ipc$dispatch("115866", new Object[0]) : NetworkStatusHelper.getStatus().getType();
    }

    public static String getCarrierName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "115856") ? (String) ipChange.ipc$dispatch("115856", new Object[0]) : NetworkStatusHelper.getCarrier();
    }

    public static String getNetworkInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115869")) {
            return (String) ipChange.ipc$dispatch("115869", new Object[0]);
        }
        // The capacity of 128 only presizes the buffer; longer output still grows it.
        StringBuilder builder = new StringBuilder(128);
        // Any exception is logged under the NetStatus tag and the text appended before it is still
        // returned, so the result can stop partway through, or be empty if getStatus itself
        // throws.
        try {
            NetworkStatusHelper.NetworkStatus netType = NetworkStatusHelper.getStatus();
            builder.append("Status: ");
            builder.append(netType.getType());
            builder.append(';');
            builder.append("Subtype: ");
            builder.append(NetworkStatusHelper.getNetworkSubType());
            builder.append(';');
            // The NO status adds neither the mobile nor the Wi-Fi fields; any other status that is
            // not mobile falls into the BSSID/SSID branch.
            if (netType != NetworkStatusHelper.NetworkStatus.NO) {
                if (netType.isMobile()) {
                    builder.append("Apn: ");
                    builder.append(NetworkStatusHelper.getApn());
                    builder.append(';');
                    builder.append("Carrier: ");
                    builder.append(NetworkStatusHelper.getCarrier());
                    builder.append(';');
                } else {
                    builder.append("BSSID: ");
                    builder.append(NetworkStatusHelper.getWifiBSSID());
                    builder.append(';');
                    builder.append("SSID: ");
                    builder.append(NetworkStatusHelper.getWifiSSID());
                    builder.append(';');
                }
            }
            if (NetworkStatusHelper.isProxy()) {
                builder.append("Proxy: ");
                builder.append(NetworkStatusHelper.getProxyType());
                builder.append(';');
                Pair pair = NetworkStatusHelper.getWifiProxy();
                // When getWifiProxy returns null only the proxy type is written, so the string
                // ends with the Proxy entry.
                if (pair != null) {
                    builder.append("ProxyHost: ");
                    builder.append((String) pair.first);
                    builder.append(';');
                    builder.append("ProxyPort: ");
                    // pair.second is appended through append(Object), so its string form is what
                    // appears after ProxyPort.
                    builder.append(pair.second);
                    builder.append(';');
                }
            }
        } catch (Exception e) {
            Logger2.d("NetStatus", e.toString());
        }
        return builder.toString();
    }
}
