/*
 * Sends an access check for a live room through the BaseDetailBusiness networking base class. It
 * builds the request from a live id and access token and names MtopTaobaoTbliveAccessCheckResponse
 * as the reply type.
 */
package com.taobao.taolive.room.business.accesscheck;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class AccessCheckBusiness extends BaseDetailBusiness {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1412576426);
    }

    public AccessCheckBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * The flag goes unchanged to the BaseDetailBusiness constructor alongside the listener.
     */
    public AccessCheckBusiness(INetworkListener iNetworkListener, boolean flag) {
        super(iNetworkListener, flag);
    }

    public void accessCheck(String liveId, String accessToken) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87303")) {
            ipChange.ipc$dispatch("87303", new Object[]{this, liveId, accessToken});
            return;
        }
        // A fresh request object is built on each call, so values from an earlier call never carry
        // into this one.
        MtopTaobaoTbliveAccessCheckRequest mtopTaobaoTbliveAccessCheckRequest = new MtopTaobaoTbliveAccessCheckRequest();
        mtopTaobaoTbliveAccessCheckRequest.setLiveId(liveId);
        mtopTaobaoTbliveAccessCheckRequest.setAccessToken(accessToken);
        startRequest(0, mtopTaobaoTbliveAccessCheckRequest, MtopTaobaoTbliveAccessCheckResponse.class);
    }
}
