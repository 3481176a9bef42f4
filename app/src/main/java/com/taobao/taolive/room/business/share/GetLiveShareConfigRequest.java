package com.taobao.taolive.room.business.share;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/**
 * Asks for the room's share settings (share icons, invite slogan) for the live being watched.
 * Fields are public; the caller fills liveId, anchorId and liveSource.
 */
public class GetLiveShareConfigRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.share.getLiveShareConfig";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String liveId = null;
    public String anchorId = null;
    public String liveSource = null;
}
