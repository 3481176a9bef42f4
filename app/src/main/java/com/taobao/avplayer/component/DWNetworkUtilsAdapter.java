/*
 * Adapts NetworkStatusHelper to INetworkUtilsAdapter, reporting the connection type as a fixed
 * label and whether a connection exists. Each method first asks AndroidInstantRuntime whether
 * $ipChange handles its key, and if so returns that dispatch's result instead.
 */
package com.taobao.avplayer.component;

import anet.channel.status.NetworkStatusHelper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.INetworkUtilsAdapter;

public class DWNetworkUtilsAdapter implements INetworkUtilsAdapter {
    private static transient IpChange $ipChange;

    @Override // com.taobao.adapter.INetworkUtilsAdapter
    public String getNetworkStutas() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146180")) {
            return (String) ipChange.ipc$dispatch("146180", new Object[]{this});
        } else {
            try {
                // Known types are returned as the same label.
                String type = NetworkStatusHelper.getStatus().getType();
                if (type.equals("WIFI")) {
                    return "WIFI";
                } else if (type.equals("2G")) {
                    return "2G";
                } else if (type.equals("3G")) {
                    return "3G";
                } else if (type.equals("4G")) {
                    return "4G";
                } else if (type.equals("5G")) {
                    return "5G";
                } else {
                    // Any other type, such as "NONE", reports "2G".
                    return "2G";
                }
            } catch (Exception unused) {
                // Failures, including a null type, also report "2G", so callers never get null.
                return "2G";
            }
        }
    }

    @Override // com.taobao.adapter.INetworkUtilsAdapter
    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146187")) {
            return ((Boolean) ipChange.ipc$dispatch("146187", new Object[]{this})).booleanValue();
        }
        // Independent of the label above, so "2G" does not imply a connection.
        return NetworkStatusHelper.isConnected();
    }
}
