/*
 * Fetches the interaction panel's component list: getPanelData fills the request with live id,
 * query type and source, fixes its version field at "1", and starts it as request type 0 with the
 * list response class.
 */
package com.taobao.taolive.room.business.interactpanel;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 互动面板
 */
public class InteractPanelBusiness extends BaseDetailBusiness {
    public InteractPanelBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getPanelData(long liveId, String queryType, String source) {
        final MtopTbliveInteractComponentListRequest request = new MtopTbliveInteractComponentListRequest();
        request.setLiveId(liveId);
        request.setQueryType(queryType);
        request.setSource(source);
        request.setVersion("1");
        startRequest(0, request, MtopTbliveInteractComponentListResponse.class);
    }
}
