/*
 * Walks a map of event lists and calls one method on each event: record() in recordEventMap and
 * rollBack() in rollbackEventMap. Both traverse the same way, entries in the map's iteration order
 * and events in list order, so on an unchanged map rollbackEventMap reaches the same events
 * recordEventMap reached, in the same sequence. The class holds no state of its own.
 */
package com.taobao.android.ultron.datamodel.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class RollbackUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1539047320);
    }

    public static void recordEventMap(Map<String, List<IDMEvent>> eventMap) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call goes to $ipChange and
        // the body below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "174015")) {
            ipChange.ipc$dispatch("174015", new Object[]{eventMap});
            return;
        }
        // A null map does nothing, and null entries, null lists and null events are skipped one by
        // one, so one bad list never stops the rest.
        if (eventMap == null) {
            return;
        }
        for (Map.Entry<String, List<IDMEvent>> item : eventMap.entrySet()) {
            if (item == null) {
                continue;
            }
            List<IDMEvent> events = item.getValue();
            if (events == null) {
                continue;
            }
            for (IDMEvent event : events) {
                if (event == null) {
                    continue;
                }
                event.record();
            }
        }
    }

    public static void rollbackEventMap(Map<String, List<IDMEvent>> eventMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174024")) {
            ipChange.ipc$dispatch("174024", new Object[]{eventMap});
            return;
        }
        if (eventMap == null) {
            return;
        }
        for (Map.Entry<String, List<IDMEvent>> item : eventMap.entrySet()) {
            if (item == null) {
                continue;
            }
            List<IDMEvent> events = item.getValue();
            if (events == null) {
                continue;
            }
            for (IDMEvent event : events) {
                if (event == null) {
                    continue;
                }
                event.rollBack();
            }
        }
    }
}
