package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for one page of all of a shop's products for the live room, in the given sort. */
public class AllItemlistRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.all.list";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String shopId = null;
    public String creatorId = null;
    public String liveId = null;
    public String sort = null;
    public int pageSize = 0;
    public int pageNum = 0;
}
