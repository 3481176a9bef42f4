/*
 * Sends a subscribe request for one item, pairing the viewer and anchor with a shop and item. The
 * reply is parsed into AllListSubscribeResponse for the listener passed to the constructor.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 预约接口
 */
public class AllListSubscribeBusiness extends BaseDetailBusiness {

    public AllListSubscribeBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * All five arguments are copied as-is into the request; ctl is not interpreted here.
     */
    public void request(String userId, String anchorId, String shopId, String itemId, String ctl) {
        AllListSubscribeRequest allListSubscribeRequest = new AllListSubscribeRequest();
        allListSubscribeRequest.userId = userId;
        allListSubscribeRequest.anchorId = anchorId;
        allListSubscribeRequest.shopId = shopId;
        allListSubscribeRequest.itemId = itemId;
        allListSubscribeRequest.ctl = ctl;
        startRequest(1, allListSubscribeRequest, AllListSubscribeResponse.class);
    }
}
