/*
 * Response wrapper whose getData narrows the inherited return type to FollowDetailResponseData,
 * which holds the follow flag.
 */
package com.taobao.taolive.room.business.account.follow;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class FollowDetailResponse extends NetBaseOutDo {
    private FollowDetailResponseData data;

    @Override
    public FollowDetailResponseData getData() {
        return data;
    }

    public void setData(FollowDetailResponseData data) {
        this.data = data;
    }

}
