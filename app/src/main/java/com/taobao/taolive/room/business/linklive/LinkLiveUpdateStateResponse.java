/*
 * Response type for the version 1.0 linkage status update; it declares no payload field.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class LinkLiveUpdateStateResponse extends NetBaseOutDo {
    public static transient volatile IpChange $ipChange;

    @Override // com.taobao.taolive.sdk.adapter.network.NetBaseOutDo
    public Object getData() {
        IpChange ipChange = $ipChange;
        // Without the hook this returns null, so callers get no data object from the reply.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? null : ipChange.ipc$dispatch("getData.()Ljava/lang/Object;", new Object[]{this});
    }

    static {
        ReportUtil.addClassCallTime(1337914441);
    }
}
