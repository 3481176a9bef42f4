package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for a page of the room's product list; getItemListV2 points API_NAME at the paged API. */
public class ItemlistV2Request implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.item.getVideoDetailItemList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String liveId = null;
    public String type = null;
    public int n = 0;
    public int groupNum = 0;
    public long bizTopItemId = 0;
}
