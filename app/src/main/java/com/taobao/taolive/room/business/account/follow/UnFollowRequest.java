/*
 * Unfollow request body; its only settable field is pubAccountId, which is copied from the
 * accountId argument of FollowBusiness.unFollow.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * @description 取消关注网络请求
 */
public class UnFollowRequest implements INetDataObject {
    public String API_NAME = "mtop.cybertron.follow.remove";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String pubAccountId;// 如果是关注店铺，传入sellerId；如果关注的是达人，传入accountId（格式是Long）
}
