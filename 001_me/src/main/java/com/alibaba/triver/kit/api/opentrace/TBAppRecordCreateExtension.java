/*
 * Hooks app record creation so that each new RVAppRecord gets a launch trace span from
 * TROpenTraceUtils.initOpenTrace; the initialize and finalize callbacks do nothing unless the
 * $ipChange hook takes them.
 */
package com.alibaba.triver.kit.api.opentrace;

import com.alibaba.ariver.integration.ipc.server.AppRecordCreatePoint;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TBAppRecordCreateExtension implements AppRecordCreatePoint {

    private static transient IpChange $ipChange;

    @Override // com.alibaba.ariver.integration.ipc.server.AppRecordCreatePoint
    public synchronized void onInitialized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173998")) {
            ipChange.ipc$dispatch("173998", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.integration.ipc.server.AppRecordCreatePoint
    public synchronized void onFinalized() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173994")) {
            ipChange.ipc$dispatch("173994", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.integration.ipc.server.AppRecordCreatePoint
    public void onAppRecordCreate(RVAppRecord record) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173982")) {
            ipChange.ipc$dispatch("173982", new Object[]{this, record});
        } else {
            // initOpenTrace ignores a null record and does nothing when no global Falco tracer
            // exists; the record then carries no span, and later stage calls on it have no effect.
            TROpenTraceUtils.initOpenTrace(record);
        }
    }
}
