/*
 * Typed response for the anchor info card call, wrapping one AnchorInfoCardResponseData behind a
 * getter and setter.
 */
package com.taobao.taolive.room.business.avatarcard;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class AnchorInfoCardResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    private AnchorInfoCardResponseData data;

    static {
        ReportUtil.addClassCallTime(643580971);
    }

    /**
     * This override narrows NetBaseOutDo's return type, so callers get AnchorInfoCardResponseData
     * without a cast. It returns null if no data was ever stored.
     */
    @Override
    public AnchorInfoCardResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (AnchorInfoCardResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/avatarcard/AnchorInfoCardResponseData;", new Object[]{this});
    }

    /**
     * The reference is stored as given, not copied. As with getData, when $ipChange is set the
     * call goes to it and the field stays untouched.
     */
    public void setData(AnchorInfoCardResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = data;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/avatarcard/AnchorInfoCardResponseData;)V", new Object[]{this, data});
        }
    }
}
