/*
 * Reports each connectivity change as a networkChanged event whose value is the new network type
 * and whose map carries the previous type as pre_status. The single enum instance keeps the last
 * seen status, so register must run before any change arrives to seed it from the current status.
 */
package com.ralrolia.android.uef.network;

import anet.channel.status.NetworkStatusHelper;

import com.ralrolia.android.uef.UEF;

import java.util.HashMap;
import java.util.Map;

public enum NetworkStatus {
    inst;

    private NetworkStatusHelper.NetworkStatus lastStatus;

    public void register() {
        lastStatus = NetworkStatusHelper.getStatus();

        NetworkStatusHelper.addStatusChangeListener(new NetworkStatusHelper.INetworkStatusChangeListener() {
            @Override
            public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus status) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("pre_status", getNetworkType(lastStatus));
                map.put("_uef_biz", "networkChanged");
                map.put("_uef_id", "900371");
                UEF.sendEvent("networkChanged", getNetworkType(status), map);
                // Updated only after sending, so this event's pre_status is the old value and the
                // next event's pre_status is this status.
                lastStatus = status;
            }
        });
    }

    private String getNetworkType(NetworkStatusHelper.NetworkStatus status) {
        // A null status is sent as the literal UNKNOW, and NO is sent under NONE's type, so both
        // share one reported name.
        if (status == null) return "UNKNOW";
        if (NetworkStatusHelper.NetworkStatus.NO.equals(status)) {
            return NetworkStatusHelper.NetworkStatus.NONE.getType();
        }
        return status.getType();
    }
}
