/*
 * Wraps the network call that fetches a live-room share configuration. requestInviteCode starts
 * request type 0 with the given request object and expects GetLiveShareConfigResponse, and results
 * go to the INetworkListener given to the constructor.
 */
package com.taobao.taolive.room.business.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LiveShareBusiness extends BaseDetailBusiness {
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(675781940);
    }

    public LiveShareBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void requestInviteCode(GetLiveShareConfigRequest getLiveShareConfigRequest) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this method id, the call is handed to
        // $ipChange and the request below is not started.
        if (AndroidInstantRuntime.support(ipChange, "93156")) {
            ipChange.ipc$dispatch("93156", new Object[]{this, getLiveShareConfigRequest});
            return;
        }
        startRequest(0, getLiveShareConfigRequest, GetLiveShareConfigResponse.class);
    }
}
