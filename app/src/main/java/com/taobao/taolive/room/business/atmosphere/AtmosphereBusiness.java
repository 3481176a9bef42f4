/*
 * Builds two atmosphere requests for a live room, each carrying the live ID and anchor account,
 * and starts them through the base business class with the listener given at construction, naming
 * the response class for each reply.
 */
package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class AtmosphereBusiness extends BaseDetailBusiness {

    public AtmosphereBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * 获取资源列表
     * 
     * @param liveId 直播ID
     * @param account 主播ID
     */
    public void getResList(String liveId, String account) {
        AtmosphereResListRequest req = new AtmosphereResListRequest();
        req.liveId = liveId;
        // The account argument is sent as the request's anchorId.
        req.anchorId = account;
        startRequest(0, req, AtmosphereResListResponse.class);
    }

    /**
     * 获取实时信息，主要是弹幕头像icon
     * 
     * @param liveId 直播ID
     * @param account 主播ID
     */
    public void getAtmosReal(String liveId, String account) {
        AtmosphereRealRequest req = new AtmosphereRealRequest();
        req.liveId = liveId;
        req.anchorId = account;
        // Passes 0 as the first startRequest argument, the same value getResList passes.
        startRequest(0, req, AtmosphereRealResponse.class);
    }

}
