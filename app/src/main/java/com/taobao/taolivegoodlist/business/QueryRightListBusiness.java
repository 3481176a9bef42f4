/*
 * Queries a live room's rights info by its ID. The request class comes from the room detail
 * package, while the reply is parsed into this package's QuerySimpleRightsInfoResponse.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.room.business.detail.QuerySimpleRightsInfoRequest;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 查询直播间权益信息
 */
public class QueryRightListBusiness extends BaseDetailBusiness {

    public QueryRightListBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void request(String liveId) {
        QuerySimpleRightsInfoRequest querySimpleRightsInfoRequest = new QuerySimpleRightsInfoRequest();
        querySimpleRightsInfoRequest.liveId = liveId;
        startRequest(1, querySimpleRightsInfoRequest, QuerySimpleRightsInfoResponse.class);
    }
}
