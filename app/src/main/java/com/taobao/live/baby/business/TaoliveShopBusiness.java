package com.taobao.live.baby.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Loads the shop page: the shop info and the pages of its archives. Answers go to the listener
 * given to the constructor, as a TaoliveShopInfoResponse or a TaoliveShopArchivesInfoResponse.
 */
public class TaoliveShopBusiness extends BaseDetailBusiness {

    public TaoliveShopBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void requestShopInfo(String anchorId, String liveId) {
        TaoliveShopInfoRequest request = new TaoliveShopInfoRequest();
        request.anchorId = anchorId;
        request.liveId = liveId;
        startRequest(0, request, TaoliveShopInfoResponse.class);
    }

    public void requestArchivesInfo(String anchorId, String liveId, String type, String subtype, int pageNum, int pageSize) {
        TaoliveShopArchivesInfoRequest request = new TaoliveShopArchivesInfoRequest();
        request.anchorId = anchorId;
        request.liveId = liveId;
        request.type = type;
        request.subtype = subtype;
        request.pageNum = pageNum;
        request.pageSize = pageSize;
        startRequest(1, request, TaoliveShopArchivesInfoResponse.class);
    }
}
