/*
 * Response wrapper for the follow list, extending NetBaseOutDo around a private
 * FollowListResponseData payload. getData, with its narrowed return type, is what
 * FollowListBusiness reads in onJudgeEnd, onExtractList and onLoadMore, and setData fills the
 * field. Both forward to ipc$dispatch whenever $ipChange is set, and a response that was never
 * filled returns null from getData.
 */
package com.taobao.taolive.room.business.follow;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class FollowListResponse extends NetBaseOutDo {
    public static volatile transient IpChange $ipChange;
    private FollowListResponseData data;

    static {
        ReportUtil.addClassCallTime(2051200159);
    }

    @Override
    public FollowListResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (FollowListResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/follow/FollowListResponseData;", new Object[]{this});
    }

    public void setData(FollowListResponseData followListResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = followListResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/follow/FollowListResponseData;)V", new Object[]{this, followListResponseData});
        }
    }
}
