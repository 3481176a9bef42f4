/*
 * Fields of a follow request. originBiz is preset, while pubAccountId, originPage, originFlag and
 * accountType stay null or 0 until a business class fills them.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * @description 关注请求
 */
public class FollowRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.social.follow.weitao.add";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    /**
     * 关注店铺的来源业务
     */
    public String originBiz = "taobaozhibo";
    /**
     * ID of the account to follow, copied unchanged from the accountId argument of follow.
     */
    public String pubAccountId;
    /**
     * 关注店铺的来源页面
     */
    public String originPage;
    /**
     * 关注店铺的流程标识
     */
    public String originFlag;

    /**
     * 关注类型
     * 
     * @see FollowBusiness#ACCOUNT_TYPE_SHOP
     * @see FollowBusiness#ACCOUNT_TYPE_DAREN
     */
    public int accountType;
}
