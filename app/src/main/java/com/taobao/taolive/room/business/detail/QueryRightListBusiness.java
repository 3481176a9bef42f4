/*
 * Sends a simple rights-info query for one live room: request puts the live id into a
 * QuerySimpleRightsInfoRequest and starts it through the inherited startRequest, with
 * QuerySimpleRightsInfoResponse as the expected type.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class QueryRightListBusiness extends BaseDetailBusiness {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1398850047);
    }

    public QueryRightListBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void request(String liveId) {
        IpChange ipChange = $ipChange;
        // The request is built here only while the $ipChange hook is unset; otherwise the call and
        // its live id go to ipc$dispatch instead.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            QuerySimpleRightsInfoRequest querySimpleRightsInfoRequest = new QuerySimpleRightsInfoRequest();
            querySimpleRightsInfoRequest.liveId = liveId;
            startRequest(1, querySimpleRightsInfoRequest, QuerySimpleRightsInfoResponse.class);
            return;
        }
        ipChange.ipc$dispatch("request.(Ljava/lang/String;)V", new Object[]{this, liveId});
    }
}
