/*
 * Measures elapsed wall-clock time between beginSection and endSection calls sharing a key,
 * keeping start times in a map on one process-wide instance reached through get(). endSection logs
 * the cost and sends it as a Monitor event with the key as scene.
 */
package com.alibaba.ariver.commonability.core;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class TraceManager {
    private static transient IpChange $ipChange;
    /**
     * Open sections by key, with start time in milliseconds.
     */
    private Map<String, Long> mTraceInfo = new ArrayMap();

    private TraceManager() {
    }

    public void beginSection(String traceInfo) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "254265")) {
            // A repeated begin keeps the first start time, so the span runs from the earliest
            // begin.
            if (!this.mTraceInfo.containsKey(traceInfo)) {
                this.mTraceInfo.put(traceInfo, Long.valueOf(System.currentTimeMillis()));
            }
        } else {
            ipChange.ipc$dispatch("254265", new Object[]{this, traceInfo});
        }
    }

    /**
     * Closes a section: an unknown key is ignored, and removing the entry makes a second end for
     * the same key do nothing.
     */
    public void endSection(String traceInfo, int bizLocalLogType) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "254274")) {
            if (this.mTraceInfo.containsKey(traceInfo)) {
                Long start = this.mTraceInfo.remove(traceInfo);
                if (start != null) {
                    long end = System.currentTimeMillis();
                    RVLogger.d(traceInfo, "cost time:" + (end - start.longValue()));
                    // e.g. begin at 1000 ms and end at 1250 ms sends cost_time 250 at level
                    // bizLocalLogType.
                    Monitor.event("1010466").level(bizLocalLogType).append("scene", traceInfo).append("cost_time", end - start.longValue()).send();
                }
            }
        } else {
            ipChange.ipc$dispatch("254274", new Object[]{this, traceInfo, Integer.valueOf(bizLocalLogType)});
        }
    }

    public static TraceManager get() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "254282") ? (TraceManager) ipChange.ipc$dispatch("254282", new Object[0]) : SingletonHandler.INSTANCE;
    }

    /**
     * Holder class, so INSTANCE is created on the first call to get() and class initialization
     * yields a single instance.
     */
    private static class SingletonHandler {
        private static final TraceManager INSTANCE = new TraceManager();
    }
}
