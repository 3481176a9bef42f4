/*
 * Sends a version 1.0 linkage status update. updateLinkLive copies status and topic into a fresh
 * LinkLiveUpdateStateRequest and starts it with request type 0, so the outcome goes to the
 * INetworkListener given to the constructor.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveUpdateStateBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(531406792);
    }

    public LinkLiveUpdateStateBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void updateLinkLive(String status, String topic) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinkLiveUpdateStateRequest linkLiveUpdateStateRequest = new LinkLiveUpdateStateRequest();
            linkLiveUpdateStateRequest.status = status;
            linkLiveUpdateStateRequest.topic = topic;
            // LinkLiveUpdateStateResponse.getData returns null without the hook, so the reply
            // brings no payload.
            startRequest(0, linkLiveUpdateStateRequest, LinkLiveUpdateStateResponse.class);
            return;
        }
        ipChange.ipc$dispatch("updateLinkLive.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, status, topic});
    }
}
