package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the atmosphere resources (stickers, skins) of a live room and its anchor. */
public class AtmosphereResListRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.atmosphere.reslist";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId = null;
    public String anchorId = null;
}
