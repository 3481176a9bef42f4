/*
 * Holds the share-config payload as three public fields, shareIconBizCodes, shareInviteSlogan and
 * wxShareAb, with no logic. It is the data type carried by GetLiveShareConfigResponse.
 */
package com.taobao.taolive.room.business.share;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class GetLiveShareConfigResponseData implements INetDataObject {
    public List<String> shareIconBizCodes;
    public String shareInviteSlogan;
    public boolean wxShareAb;

    static {
        ReportUtil.addClassCallTime(91235849);
        ReportUtil.addClassCallTime(-540945145);
    }
}
