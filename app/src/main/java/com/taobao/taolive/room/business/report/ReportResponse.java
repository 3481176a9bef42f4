/*
 * Typed response wrapper for the report call, named in the startRequest call of
 * ReportBusiness.report and holding a ReportResponseData.
 */
package com.taobao.taolive.room.business.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class ReportResponse extends NetBaseOutDo {
    private static transient IpChange $ipChange;
    private ReportResponseData data;

    static {
        ReportUtil.addClassCallTime(1456096385);
    }

    /**
     * Narrows the overridden getData to ReportResponseData. Like the other accessors it goes
     * through change.ipc$dispatch when support is true; otherwise it returns the stored field,
     * which is null until setData runs.
     */
    @Override
    public ReportResponseData getData() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "93241") ? data : (ReportResponseData) change.ipc$dispatch("93241", new Object[]{this});
    }

    public void setData(ReportResponseData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93251")) {
            change.ipc$dispatch("93251", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
