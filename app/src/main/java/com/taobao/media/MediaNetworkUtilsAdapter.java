/*
 * Answers network-state queries by reading anet's NetworkStatusHelper, and turns any error into a
 * fixed fallback value instead of letting it reach the caller.
 */
package com.taobao.media;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.INetworkUtilsAdapter;

public class MediaNetworkUtilsAdapter implements INetworkUtilsAdapter {
    private static transient IpChange $ipChange;

    @Override
    public String getNetworkStutas() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176446")) {
            return (String) change.ipc$dispatch("176446", new Object[]{this});
        }
        // Returns the type string of the current status, and any throw from the helper gives
        // "Unknown".
        try {
            return NetworkStatusHelper.getStatus().getType();
        } catch (Throwable e) {

        }
        return "Unknown";
    }

    @Override
    public boolean isConnected() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "176452")) {
            return (Boolean) change.ipc$dispatch("176452", new Object[]{this});
        }
        // A failure here reports true (connected) rather than false.
        try {
            return NetworkStatusHelper.isConnected();
        } catch (Throwable e) {

        }
        return true;
    }
}
