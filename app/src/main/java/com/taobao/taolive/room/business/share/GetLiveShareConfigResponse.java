/*
 * Carries the share-config reply. LiveShareBusiness.requestInviteCode passes this class to
 * startRequest, and the payload is held in data and read through getData.
 */
package com.taobao.taolive.room.business.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class GetLiveShareConfigResponse extends NetBaseOutDo {
    private static transient IpChange $ipChange = null;
    private GetLiveShareConfigResponseData data;

    static {
        ReportUtil.addClassCallTime(869317055);
    }

    /**
     * Overrides NetBaseOutDo.getData with the narrower GetLiveShareConfigResponseData type, so
     * callers need no cast. It returns null until setData stores a value.
     */
    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public GetLiveShareConfigResponseData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93160")) {
            return (GetLiveShareConfigResponseData) ipChange.ipc$dispatch("93160", new Object[]{this});
        }
        return this.data;
    }

    public void setData(GetLiveShareConfigResponseData dataVar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93167")) {
            ipChange.ipc$dispatch("93167", new Object[]{this, dataVar});
            return;
        }
        this.data = dataVar;
    }
}
