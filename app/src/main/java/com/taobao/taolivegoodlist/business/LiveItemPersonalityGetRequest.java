package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks what is special for this viewer about the given products (ids comma-separated). */
public class LiveItemPersonalityGetRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.personality.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String itemIds = null;
    public long creatorId = 0;
    public long liveId = 0;
}
