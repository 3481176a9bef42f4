/*
 * Request body that asks whether an account is followed; type defaults to 1 and followedId to 0
 * until a caller sets them.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowDetailRequest implements INetDataObject {
    public String API_NAME = "mtop.cybertron.follow.detail";
    public String VERSION = "3.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    // 关注类型 1 店铺 2 达人
    public long type = 1;
    // 店铺id或达人id
    public long followedId = 0;
}
