package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Withdraws the viewer's ask for a product's explanation. */
public class CancelQueryExplainRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.explain.cancel";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long liveId = 0;
    public long itemId = 0;
    public long creatorId = 0;
}
