/*
 * Builds the detail-info request for one live room from the creator id, the live id and a list of
 * wanted data sections. It is sent as request type 0 and parsed as LiveDetailMessinfoResponse,
 * with the constructor's listener handed to BaseDetailBusiness.
 */
package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LiveDetailMessInfoBusiness extends BaseDetailBusiness {
    public LiveDetailMessInfoBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * 拉单个直播间信息
     */
    public void getMessInfo(String creatorId, String liveId) {
        LiveDetailMessinfoRequest request = new LiveDetailMessinfoRequest();
        request.creatorId = creatorId;
        request.liveId = liveId;
        // Comma-separated section names.
        request.type = "sponsor,timerInteractive4NeoProtocol,broadcasterScore,activity,liveHeadBanner,visitorIdentity,hasLive";
        // When the current video's extraBizType is 1, ",auction" is appended, so the list ends
        // "...,visitorIdentity,hasLive,auction". Without video info the base list is sent
        // unchanged.
        if (TBLiveGlobals.getVideoInfo() != null && TBLiveGlobals.getVideoInfo().extraBizType == 1) {
            request.type = request.type + ",auction";
        }
        startRequest(0, request, LiveDetailMessinfoResponse.class);
    }
}
