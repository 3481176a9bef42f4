/*
 * Reply payload for the follow-detail query, holding one boolean flag.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowDetailResponseData implements INetDataObject {
    public boolean follow;
}
