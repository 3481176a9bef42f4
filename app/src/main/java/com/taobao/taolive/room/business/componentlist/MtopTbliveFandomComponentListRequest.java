package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the components that an anchor's fandom room shows. */
public class MtopTbliveFandomComponentListRequest implements INetDataObject {
    private String API_NAME = "mtop.tblive.fandom.component.list";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String anchorId = null;
    private String subType = null;
    private String contentType = null;
    private String channel = null;

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
