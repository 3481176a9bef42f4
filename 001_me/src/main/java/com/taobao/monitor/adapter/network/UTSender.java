/*
 * Implements INetworkSender by reporting each type/data pair to UT analytics as a custom hit
 * tagged with channel "UT". It does nothing unless TBAPMConstants.needUpdateDataByUT is true; that
 * flag is loaded by ParamCache from the "ut_network_sample" preference. Each call builds a fresh
 * map and hit and sends it through the default tracker.
 */
package com.taobao.monitor.adapter.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.network.INetworkSender;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class UTSender implements INetworkSender {
    private static transient IpChange $ipChange;
    private static final String TAG = "UTSender";

    @Override // com.taobao.monitor.network.INetworkSender
    public void send(String type, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134709")) {
            ipChange.ipc$dispatch("134709", new Object[]{this, type, data});
        } else if (TBAPMConstants.needUpdateDataByUT) {
            DataLoggerUtils.log(TAG, type, data);
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("channel", "UT");
            // The data and type strings are passed to the builder unchanged, together with the
            // fixed "-", "AliHAMonitor" and event-id arguments.
            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("-", 61004, "AliHAMonitor", data, type, hashMap);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
