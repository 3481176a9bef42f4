package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

/** Asks for the components (chat, intimacy, tasks ...) that a live room shows. */
public class MtopMediaplatformDetailComponentlistRequestNew implements INetDataObject {
    private String API_NAME = "mtop.mediaplatform.detail.componentlist";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private long contentId = 0;
    private String channel = null;
    public String entryLiveSource = null;
    public String liveSource = null;

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
