/*
 * Builds a sendUserAtmosphere request from the given live, anchor, topic, subtype and data values
 * and sends it, decoding the reply as MtopTbliveLiveDetailSendUserAtmosphereResponse.
 */
package com.taobao.taolive.sdk.business.sendmsg;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class SendUserAtmosphereBusiness extends BaseDetailBusiness {

    public SendUserAtmosphereBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void sendUserAtmosphere(String liveId, String anchorId, String topic, String subtype, String data){
    	MtopTbliveLiveDetailSendUserAtmosphereRequest request = new MtopTbliveLiveDetailSendUserAtmosphereRequest();
        request.setLiveId(liveId);
        request.setAnchorId(anchorId);
        request.setTopic(topic);
        // The subtype must be decimal text, so "3" becomes 3. Null or non-numeric text throws
        // NumberFormatException here, before any request is sent.
        request.setSubtype(Long.parseLong(subtype));
        request.setData(data);

        startRequest(1, request, MtopTbliveLiveDetailSendUserAtmosphereResponse.class);
    }

}
