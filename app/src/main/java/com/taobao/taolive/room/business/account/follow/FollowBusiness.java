/*
 * Sends follow and unfollow requests for a shop or DAREN account. Each call goes to the inherited
 * startRequest with REQ_FOLLOW or REQ_UNFOLLOW as its first argument and null as the response
 * class.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * 关注Business类
 */
public class FollowBusiness extends BaseDetailBusiness {
    /**
     * These values go into FollowRequest.accountType, where 1 is a shop and 2 is a DAREN, as in
     * the type comment in FollowDetailRequest.
     */
    public static final int ACCOUNT_TYPE_SHOP = 1;
    public static final int ACCOUNT_TYPE_DAREN = 2;

    public static final String ORIGIN_PAGE_LIVE_WATCH = "livewatch";// 直播pageName
    public static final String ORIGIN_PAGE_BROADCAST_WATCH = "broadcastwatch";// 视频pageName

    /**
     * These ids are the first argument to startRequest, and 20 is the same value as
     * FollowCancelBusiness.REQ_UNFOLLOW.
     */
    public static final int REQ_FOLLOW = 10;// 加关注请求标识
    public static final int REQ_UNFOLLOW = 20;// 取消关注请求标识

    public FollowBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * 关注直播
     */
    public void follow(String accountId, int accountType, String originPage) {
        FollowRequest req = new FollowRequest();
        req.pubAccountId = accountId;
        req.accountType = accountType;
        req.originPage = originPage;
        startRequest(REQ_FOLLOW, req, null);
    }

    /**
     * 取消关注直播
     */
    public void unFollow(String accountId, int accountType) {
        UnFollowRequest req = new UnFollowRequest();
        req.pubAccountId = accountId;
        startRequest(REQ_UNFOLLOW, req, null);
    }
}
