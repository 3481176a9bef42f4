package com.taobao.live.baby.business;

import com.taobao.taolive.room.business.account.follow.FollowRequest;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * Follows an anchor from the shop page; the answer goes to the listener given to the constructor.
 */
public class TaoliveShopFollowBusiness extends BaseDetailBusiness {

    public TaoliveShopFollowBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /** targetType is "1" for a shop and "2" for a daren, the account types of FollowRequest. */
    public void follow(String anchorId, String targetType, String originPage) {
        FollowRequest request = new FollowRequest();
        request.pubAccountId = anchorId;
        request.accountType = Integer.parseInt(targetType);
        request.originPage = originPage;
        startRequest(0, request, null);
    }
}
