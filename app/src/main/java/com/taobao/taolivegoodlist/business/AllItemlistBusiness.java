/*
 * Builds a paged goods-list request for a shop, anchor and live room and sends it through the base
 * class, whose network listener receives the reply parsed as AllItemlistResponse.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 批量获取商品信息
 */
public class AllItemlistBusiness extends BaseDetailBusiness {

    public AllItemlistBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * accountId is sent as the request's creatorId; sort, pageSize and pageNum are copied through
     * unchanged.
     */
    public void getAllItemList(String shopId, String accountId, String liveId, String sort, int pageSize, int pageNum) {
        AllItemlistRequest itemlistRequest = new AllItemlistRequest();
        itemlistRequest.shopId = shopId;
        itemlistRequest.creatorId = accountId;
        itemlistRequest.liveId = liveId;
        itemlistRequest.sort = sort;
        itemlistRequest.pageSize = pageSize;
        itemlistRequest.pageNum = pageNum;
        startRequest(1, itemlistRequest, AllItemlistResponse.class);
    }

}
