/*
 * Sends a cancel-explain request for one item, identified by live, item and creator IDs given as
 * longs. The reply is parsed as TemplateListResponse, the same type QueryExplainBusiness uses.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 取消讲解
 */
public class CancelQueryExplainBusiness extends BaseDetailBusiness {
    public CancelQueryExplainBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void request(long liveId, long itemId, long creatorId) {
        CancelQueryExplainRequest explainRequest = new CancelQueryExplainRequest();
        explainRequest.liveId = liveId;
        explainRequest.itemId = itemId;
        explainRequest.creatorId = creatorId;
        startRequest(1, explainRequest, TemplateListResponse.class);
    }
}
