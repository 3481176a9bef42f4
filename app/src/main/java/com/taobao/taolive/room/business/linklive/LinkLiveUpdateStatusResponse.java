/*
 * Response type for the version 2.0 linkage status update; it declares no payload field.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveUpdateStatusResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public Object getData() {
        IpChange ipChange = $ipChange;
        // Returns null unless the hook is set, so the reply exposes no data.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : ipChange.ipc$dispatch("getData.()Ljava/lang/Object;", new Object[]{this});
    }

    static {
        ReportUtil.addClassCallTime(1952999644);
    }
}
