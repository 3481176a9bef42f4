/*
 * Fetches the anchor info card for a live room: getInfo fills an AnchorInfoCardRequest with the
 * live and anchor ids plus the current fandom-room flag from TBLiveGlobals, then starts it with
 * type 0, naming AnchorInfoCardResponse as the reply class.
 */
package com.taobao.taolive.room.business.avatarcard;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class AnchorInfoCardBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-162926678);
    }

    public AnchorInfoCardBusiness(INetworkListener networkListener) {
        super(networkListener);
    }

    public void getInfo(long liveId, long anchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AnchorInfoCardRequest anchorInfoCardRequest = new AnchorInfoCardRequest();
            anchorInfoCardRequest.anchorId = anchorId;
            anchorInfoCardRequest.liveId = liveId;
            // The fandom flag is read at call time, so each request carries the room state as it
            // is when getInfo runs.
            anchorInfoCardRequest.isFandom = TBLiveGlobals.isFandomRoom();
            startRequest(0, anchorInfoCardRequest, AnchorInfoCardResponse.class);
            return;
        }
        // The primitive ids are boxed into Long objects so they fit the Object array handed to
        // ipc$dispatch.
        ipChange.ipc$dispatch("getInfo.(JJ)V", new Object[]{this, new Long(liveId), new Long(anchorId)});
    }
}
