package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks the anchor to explain a product. */
public class QueryExplainRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.explain.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public long liveId = 0;
    public long itemId = 0;
    public long creatorId = 0;
}
