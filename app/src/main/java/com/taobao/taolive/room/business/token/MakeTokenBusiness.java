/*
 * Builds a makeToken request from a live id, item id and anchor id, with the channel fixed to a
 * constant, and sends it through the base class together with the class used for the reply.
 */
package com.taobao.taolive.room.business.token;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class MakeTokenBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1099465510);
    }

    /**
     * The listener is passed straight to the base class, which owns it from here on.
     */
    public MakeTokenBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    /**
     * Arguments are copied as given, nulls included; nothing is checked before the request is
     * sent.
     */
    public void makeToken(String liveId, String itemId, String anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("makeToken.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, itemId, anchorId});
            return;
        }
        MtopMediaplatformActivityMakeTokenRequest mtopMediaplatformActivityMakeTokenRequest = new MtopMediaplatformActivityMakeTokenRequest();
        mtopMediaplatformActivityMakeTokenRequest.setLiveId(liveId);
        mtopMediaplatformActivityMakeTokenRequest.setAnchorId(anchorId);
        mtopMediaplatformActivityMakeTokenRequest.setItemId(itemId);
        mtopMediaplatformActivityMakeTokenRequest.setChannelId("tbzb");
        // 0 is the request code passed to startRequest, and the response class is passed as the
        // type for the reply.
        startRequest(0, mtopMediaplatformActivityMakeTokenRequest, MtopMediaplatformActivityMakeTokenResponse.class);
    }
}
