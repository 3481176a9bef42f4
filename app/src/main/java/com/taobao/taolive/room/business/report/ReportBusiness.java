/*
 * Sends a report about a creator. report fills a ReportRequest and starts it through
 * BaseDetailBusiness, expecting a ReportResponse, and results go to the listener passed to the
 * constructor.
 */
package com.taobao.taolive.room.business.report;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class ReportBusiness extends BaseDetailBusiness {
    private static transient IpChange $ipChange;
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(649588736);
        // Evaluates to "ReportBusiness" once, at class initialization.
        TAG = ReportBusiness.class.getSimpleName();
    }

    public ReportBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * reason is copied as given, so a null argument replaces the empty-string default in
     * ReportRequest.
     */
    public void report(long creatorId, String reason) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93216")) {
            change.ipc$dispatch("93216", new Object[]{this, creatorId, reason});
            return;
        }
        ReportRequest request = new ReportRequest();
        request.creatorId = creatorId;
        request.reason = reason;
        // Uses request id 1, whereas the recommendation business uses 0.
        ReportBusiness.this.startRequest(1, request, ReportResponse.class);
    }

}
