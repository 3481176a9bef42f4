package com.taobao.taolive.room.business.account.follow;

import com.gardelix.adapter.business.IFollowBusiness;
import com.taobao.taolive.room.utils.StringUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

/**
 * taobao版本实现的关注Business接口
 */
public class TBFollowBusiness extends BaseDetailBusiness implements IFollowBusiness{

    public TBFollowBusiness(final INetworkListener networkListener) {
        super(networkListener);
    }

    /**
     * 添加关注
     * 
     * @param accountId 关注对象id
     * @param accountType 关注对象类型
     * @param originPage 来源页面
     * @param originFlag 流程标识
     */
    public void follow(String accountId, int accountType, String originPage, String originFlag) {
        FollowRequest req = new FollowRequest();
        req.pubAccountId = accountId;
        req.accountType = accountType;
        req.originPage = originPage;
        req.originFlag = originFlag;
        // 10 equals FollowBusiness.REQ_FOLLOW, so a listener handling both classes sees the same
        // id.
        startRequest(10, req, null);
    }

    /**
     * 取消关注
     * 
     * @param accountId 关注对象id
     * @param accountType 关注对象类型
     * @param originPage 来源页面
     * @param originFlag 流程标识
     */
    public void unFollow(String accountId, int accountType, String originPage, String originFlag) {
        UnFollowRequest req = new UnFollowRequest();
        req.pubAccountId = accountId;
        // 20 equals FollowBusiness.REQ_UNFOLLOW and FollowCancelBusiness.REQ_UNFOLLOW.
        startRequest(20, req, null);
    }

    /**
     * 查询关注
     * 
     * @param accountId 关注对象id
     */
    public void isFollow(String accountId) {
        FollowDetailRequest req = new FollowDetailRequest();
        // followedId is a long, so accountId is expected to be numeric text.
        req.followedId = StringUtil.parseLong(accountId);
        // Id 30 is used only here, and it is the only follow call that passes a response class.
        startRequest(30, req, FollowDetailResponse.class);
    }

}
