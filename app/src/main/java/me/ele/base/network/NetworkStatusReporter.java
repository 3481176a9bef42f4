/*
 * Builds a one-line, semicolon-separated description of the current network from
 * NetworkStatusHelper, plus a proxy check. Errors are logged as warnings, and the text built up to
 * that point is returned.
 */
package me.ele.base.network;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.network.log.NetworkLog;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.NetworkProxyUtils;

public class NetworkStatusReporter {
    private static transient /* synthetic */ IpChange $ipChange;

    public NetworkStatusReporter() {

    }

    /**
     * Example for a mobile connection: "Status: <type>;Subtype: <subtype>;Apn: <apn>;Carrier:
     * <carrier>;". Behind a proxy, "Proxy: true" is added with no trailing semicolon.
     */
    public static String getNetworkStatusSummary() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106367")) {
            return (String) ipChange.ipc$dispatch("106367", new Object[0]);
        }
        StringBuilder sb = new StringBuilder(128);
        try {

            NetworkStatusHelper.NetworkStatus st = NetworkStatusHelper.getStatus();
            sb.append("Status: ").append(st.getType()).append(';');
            sb.append("Subtype: ").append(NetworkStatusHelper.getNetworkSubType()).append(';');

            // With no connection, only Status and Subtype appear; any other status that is not
            // mobile adds "WiFi;".
            if (st != NetworkStatusHelper.NetworkStatus.NO) {
                if (st.isMobile()) {
                    sb.append("Apn: ").append(NetworkStatusHelper.getApn()).append(';');
                    sb.append("Carrier: ").append(NetworkStatusHelper.getCarrier()).append(';');
                } else {
                    sb.append("WiFi").append(';');
                }
            }

            if (NetworkProxyUtils.isNetworkProxied(AppUtils2.getApplication())) {
                sb.append("Proxy: ").append("true");
            }

        } catch (Exception e) {
            NetworkLog.warn("NetStatus", e.toString());
        }

        return sb.toString();
    }
}
