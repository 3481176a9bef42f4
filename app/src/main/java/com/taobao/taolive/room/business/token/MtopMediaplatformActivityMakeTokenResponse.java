/*
 * Wraps the reply of the makeToken call, holding its payload as a
 * MtopMediaplatformActivityMakeTokenResponseData that getData and setData read and write.
 */
package com.taobao.taolive.room.business.token;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopMediaplatformActivityMakeTokenResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData stores a payload.
     */
    private MtopMediaplatformActivityMakeTokenResponseData data;

    static {
        ReportUtil.addClassCallTime(245425363);
    }

    /**
     * Overrides the base getData with a narrower return type, so callers get the typed payload
     * without a cast.
     */
    @Override
    public MtopMediaplatformActivityMakeTokenResponseData getData() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (MtopMediaplatformActivityMakeTokenResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/token/MtopMediaplatformActivityMakeTokenResponseData;", new Object[]{this});
    }

    public void setData(MtopMediaplatformActivityMakeTokenResponseData mtopMediaplatformActivityMakeTokenResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = mtopMediaplatformActivityMakeTokenResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/token/MtopMediaplatformActivityMakeTokenResponseData;)V", new Object[]{this, mtopMediaplatformActivityMakeTokenResponseData});
        }
    }
}
