package com.taobao.taolive.room.business.detail;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the rights info of one live room. */
public class QuerySimpleRightsInfoRequest implements INetDataObject {
    public String API_NAME = "mtop.tblive.live.rights.querySimpleRightsInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String liveId = null;
}
