package com.taobao.taolive.room.business.subscribe;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Subscribes the viewer to the broadcaster account given in accountId. */
public class SubscribeRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.live.subscribe";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long accountId = 0;
}
