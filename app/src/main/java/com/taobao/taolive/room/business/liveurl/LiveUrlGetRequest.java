package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the url of a live room, given its feed id or its topic. */
public class LiveUrlGetRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.url.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String feedIdOrTopic = null;
}
