/*
 * Typed response wrapper for the recommendation call. LiveRecommendVideoBusiness passes this class
 * to startRequest, and its data field holds a MtopMediaplatformLiveRecommendVideoResponseData.
 */
package com.taobao.taolive.room.business.recommendVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLiveRecommendVideoResponse extends NetBaseOutDo {
    private static transient IpChange $ipChange;
    private MtopMediaplatformLiveRecommendVideoResponseData data;

    static {
        ReportUtil.addClassCallTime(1641610842);
    }

    /**
     * Overrides getData with the narrower payload type, so callers get the data object without a
     * cast. It is null until setData stores one.
     */
    @Override
    public MtopMediaplatformLiveRecommendVideoResponseData getData() {
        IpChange change = $ipChange;
        return !AndroidInstantRuntime.support(change, "92942") ? data : (MtopMediaplatformLiveRecommendVideoResponseData) change.ipc$dispatch("92942", new Object[]{this});
    }

    public void setData(MtopMediaplatformLiveRecommendVideoResponseData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92949")) {
            change.ipc$dispatch("92949", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

}
