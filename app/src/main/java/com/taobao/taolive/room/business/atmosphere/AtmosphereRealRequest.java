package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for a live room's real-time atmosphere info, mainly the comment avatar icons. */
public class AtmosphereRealRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.atmosphere.real";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId = null;
    public String anchorId = null;
}
