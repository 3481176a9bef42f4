package com.taobao.taolive.room.business.subscribe;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Subscribes the viewer to a broadcaster's account. The listener gets this business as its
 * handler.
 */
public class SubscribeBusiness extends BaseDetailBusiness {

    public SubscribeBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void subscribe(long accountId) {
        SubscribeRequest request = new SubscribeRequest();
        request.accountId = accountId;
        startRequest(0, request, NetBaseOutDo.class);
    }
}
