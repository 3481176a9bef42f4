/*
 * Sends a cancel-follow request keyed by a numeric account ID, passing REQ_UNFOLLOW as the first
 * argument to startRequest and null as the response class.
 */
package com.taobao.taolive.room.business.account.unfollow;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 取消关注Business类
 */
public class FollowCancelBusiness extends BaseDetailBusiness {

    /**
     * Same value, 20, as FollowBusiness.REQ_UNFOLLOW.
     */
    public static final int REQ_UNFOLLOW = 20;// 取消关注请求标识

    public FollowCancelBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * 取消关注直播
     */
    public void unFollow(long accountId) {
        FollowCancelRequest req = new FollowCancelRequest();
        req.accountId = accountId;
        startRequest(REQ_UNFOLLOW, req, null);
    }
}
