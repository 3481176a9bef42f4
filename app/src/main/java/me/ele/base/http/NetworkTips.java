/*
 * Returns a no-network hint when disconnected, otherwise an empty string.
 */
package me.ele.base.http;

import anet.channel.status.NetworkStatusHelper;

public class NetworkTips {

    public static String getNetworkTip() {
        if (!NetworkStatusHelper.isConnected()) {
            return "设备未连接网络，请检查您的网络连接。";
        }
        return "";
    }
}
