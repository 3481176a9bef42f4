/*
 * Returns a Chinese message asking the user to check the network connection when
 * NetworkStatusHelper reports no connection, and an empty string when connected.
 */
package me.ele.base.http;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class NetworkErrors {
    private static transient IpChange $ipChange;

    public static String getNetworkErrorMessage() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "106602")) {
            return !NetworkStatusHelper.isConnected() ? "设备未连接网络，请检查您的网络连接。" : "";
        }
        return (String) ipChange.ipc$dispatch("106602", new Object[0]);
    }
}
