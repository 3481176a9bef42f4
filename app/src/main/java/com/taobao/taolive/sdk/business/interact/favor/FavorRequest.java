package com.taobao.taolive.sdk.business.interact.favor;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Sends a batch of likes for the room's topic; the caller fills count and topic. */
public class FavorRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.favor";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long count = 0;
    public String topic = null;
}
