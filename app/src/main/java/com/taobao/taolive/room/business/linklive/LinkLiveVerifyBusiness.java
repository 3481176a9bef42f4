/*
 * Queries verification status. verifystatus sends a fresh LinkLiveVerifyRequest, which holds only
 * fixed values, through startRequest with request type 0, and parses the reply as
 * LinkLiveVerifyResponse.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class LinkLiveVerifyBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-964662087);
    }

    public LinkLiveVerifyBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void verifystatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Nothing is supplied by the caller, so a new request with default fields is enough.
            startRequest(0, new LinkLiveVerifyRequest(), LinkLiveVerifyResponse.class);
        } else {
            ipChange.ipc$dispatch("verifystatus.()V", new Object[]{this});
        }
    }
}
