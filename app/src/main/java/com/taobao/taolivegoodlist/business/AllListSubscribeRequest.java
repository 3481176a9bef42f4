package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Subscribes the viewer to a product of the room's shop. */
public class AllListSubscribeRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.subscribe";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String userId = null;
    public String anchorId = null;
    public String shopId = null;
    public String itemId = null;
    public String ctl = null;
}
