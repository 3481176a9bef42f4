package com.taobao.taolive.sdk.business.interact.favor.fandom;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Sends a batch of likes for a fandom room's topic; count and topic are set through the setters. */
public class FavorFandomRequest implements INetDataObject {
    private String API_NAME = "mtop.tblive.fandom.favor";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private long count = 0;
    private String topic = null;

    public void setCount(long count) {
        this.count = count;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
