/*
 * Sends an explain request for one item, keyed by live, item and creator IDs given as longs. The
 * reply is parsed as TemplateListResponse, the same type the cancel request uses.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 讲解
 */
public class QueryExplainBusiness extends BaseDetailBusiness {
    public QueryExplainBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void request(long liveId, long itemId, long creatorId) {
        QueryExplainRequest explainRequest = new QueryExplainRequest();
        explainRequest.liveId = liveId;
        explainRequest.itemId = itemId;
        explainRequest.creatorId = creatorId;
        startRequest(1, explainRequest, TemplateListResponse.class);
    }
}
