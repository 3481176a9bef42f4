/*
 * Wraps the verify status reply. data holds a LinkLiveVerifyResponseData whose result is a
 * VerifyResult, and getData narrows the NetBaseOutDo return type so callers need no cast.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveVerifyResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData runs; getData returns exactly what was stored.
     */
    private LinkLiveVerifyResponseData data;

    static {
        ReportUtil.addClassCallTime(-158154438);
    }

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public LinkLiveVerifyResponseData getData() {
        IpChange ipChange = $ipChange;
        // With the hook set, its Object result is cast to LinkLiveVerifyResponseData, so the hook
        // must return that type or null.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.data : (LinkLiveVerifyResponseData) ipChange.ipc$dispatch("getData.()Lcom/taobao/taolive/room/business/linklive/LinkLiveVerifyResponseData;", new Object[]{this});
    }

    public void setData(LinkLiveVerifyResponseData linkLiveVerifyResponseData) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.data = linkLiveVerifyResponseData;
        } else {
            ipChange.ipc$dispatch("setData.(Lcom/taobao/taolive/room/business/linklive/LinkLiveVerifyResponseData;)V", new Object[]{this, linkLiveVerifyResponseData});
        }
    }
}
