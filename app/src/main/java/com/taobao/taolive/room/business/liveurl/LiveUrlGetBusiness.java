/*
 * Sends one network request that looks up a live URL for a feed id or topic, using request type 0
 * and parsing the reply as LiveUrlGetResponse, with the constructor's listener handed to
 * BaseDetailBusiness.
 */
package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LiveUrlGetBusiness extends BaseDetailBusiness {
    public LiveUrlGetBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getUrl(String feedIdOrTopic) {
        final LiveUrlGetRequest request = new LiveUrlGetRequest();
        request.feedIdOrTopic = feedIdOrTopic;
        startRequest(0, request, LiveUrlGetResponse.class);
    }
}
