package com.taobao.taolive.room.business.detail;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the product list of a live room; the caller fills liveId, creatorId and type. */
public class ItemListRequest implements INetDataObject {
    public String API_NAME = "mtop.mediaplatform.video.livedetail.itemlist";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String liveId = null;
    public String creatorId = null;
    public String type = null;
}
