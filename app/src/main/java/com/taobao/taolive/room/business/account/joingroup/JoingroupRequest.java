package com.taobao.taolive.room.business.account.joingroup;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.Map;

/** Joins the viewer to a fans chat group; the caller fills groupId and the properties. */
public class JoingroupRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.chat.group.join";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public String groupId = null;
    public Map<String, String> properties = null;
}
