/*
 * Looks up goods by ID for a given creator and live room. The reply, parsed as
 * LiveItemPersonalityGetResponse, goes to the constructor's listener.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 按商品ID查询商品信息
 */
public class LiveItemPersonalityGetBusiness extends BaseDetailBusiness {

    public LiveItemPersonalityGetBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * itemIds is sent unchanged as one string, so the caller must join several IDs itself.
     */
    public void getItemList(String itemIds, long creatorId, long liveId) {
        LiveItemPersonalityGetRequest liveItemPersonalityGetRequest = new LiveItemPersonalityGetRequest();
        liveItemPersonalityGetRequest.itemIds = itemIds;
        liveItemPersonalityGetRequest.creatorId = creatorId;
        liveItemPersonalityGetRequest.liveId = liveId;
        startRequest(1, liveItemPersonalityGetRequest, LiveItemPersonalityGetResponse.class);
    }

}
