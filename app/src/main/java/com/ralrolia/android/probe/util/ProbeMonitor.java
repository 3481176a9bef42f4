/*
 * Reports a probe event through APFAnswers. Blank event IDs are dropped. Otherwise the configured
 * app key and any caller params are sent as event data, with the probe name as the "tagKey" tag,
 * under the "Probe" category at Info level.
 */
package com.ralrolia.android.probe.util;

import anet.channel.util.StringUtils;

import com.ralrolia.android.probe.Probe;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 监控
 */
public class ProbeMonitor {
    private static transient IpChange $ipChange;

        /**
         * 数据通过SLS上报
         * @param eventId 事件ID
         * @param probeName probe名称
         * @param params 参数
         */
    public static void slsMonitor(String eventId, String probeName, Map<String, String> params) {
        // When AndroidInstantRuntime.support accepts the handler for this method key, the call
        // goes to ipc$dispatch and the body below does not run.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "94599")) {
            change.ipc$dispatch("94599", new Object[]{eventId, probeName, params});
            return;
        }
        if (StringUtils.isBlank(eventId)) {
            return;
        }

        HashMap<String, Object> apfParams = new HashMap<>();
        apfParams.put("appKey",  Probe.inst.getProbeConfig().getAppKey());

        // Caller params are added after appKey, so a caller key named "appKey" replaces the
        // configured value. Null or empty params leave only appKey.
        if (params != null && !params.isEmpty()) {
            apfParams.putAll(params);
        }

        HashMap<String, String> tags = new HashMap<>();
        tags.put("tagKey", probeName);

        APFAnswers.getInstance().trackClickWithBuilder(eventId,apfParams,tags,"Probe",LogLevel2.Info);

    }
}
