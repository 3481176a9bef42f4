/*
 * Reply wrapper for the slide-right call, used as the response class in
 * MoreLiveBusiness.getMoreLive. It stores one MtopMediaplatformLiveSlideRightResponseData and
 * overrides getData with that narrower type, so callers read its lists without casting.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopMediaplatformLiveSlideRightResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs; getData hands back exactly what was stored.
     */
    private MtopMediaplatformLiveSlideRightResponseData data;

    static {
        ReportUtil.addClassCallTime(-1877336312);
    }

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public MtopMediaplatformLiveSlideRightResponseData getData() {
        IpChange ipChange = $ipChange;
        // With the hook set, its Object result is cast to the data type, so the hook must return
        // that type or null.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (MtopMediaplatformLiveSlideRightResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/morelive/MtopMediaplatformLiveSlideRightResponseData;", new Object[]{this});
    }

    public void setData(MtopMediaplatformLiveSlideRightResponseData mtopMediaplatformLiveSlideRightResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = mtopMediaplatformLiveSlideRightResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/morelive/MtopMediaplatformLiveSlideRightResponseData;)V", new Object[]{this, mtopMediaplatformLiveSlideRightResponseData});
        }
    }
}
