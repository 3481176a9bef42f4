/*
 * Sends a caller-built LinkLiveUpdateStatusRequest through the inherited startRequest with request
 * type 0, and parses the reply as LinkLiveUpdateStatusResponse.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveUpdateStatusBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1146491995);
    }

    public LinkLiveUpdateStatusBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * The caller owns the request and must set status, topic and type first. It uses the same API
     * name as LinkLiveUpdateStateBusiness, but at version 2.0.
     */
    public void request(LinkLiveUpdateStatusRequest linkLiveUpdateStatusRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            startRequest(0, linkLiveUpdateStatusRequest, LinkLiveUpdateStatusResponse.class);
        } else {
            ipChange.ipc$dispatch("request.(Lcom/taobao/taolive/room/business/linklive/LinkLiveUpdateStatusRequest;)V", new Object[]{this, linkLiveUpdateStatusRequest});
        }
    }
}
