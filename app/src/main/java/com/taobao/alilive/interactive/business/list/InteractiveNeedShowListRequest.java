/*
 * Request data object carrying the live id, anchor id, message source, live URL, component names
 * and extra parameters. API_NAME starts empty and VERSION at "1.0", and both can be replaced
 * through setters.
 */
package com.taobao.alilive.interactive.business.list;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.List;

public class InteractiveNeedShowListRequest implements INetDataObject {

    /**
     * Stays empty until setAPI_NAME is called.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 直播id
     */
    public String liveId;

    /**
     * 主播id
     */
    public String anchorId;

    /**
     * 消息来源
     */
    public String source;

    /**
     * liveUrl
     */
    public String liveUrl;

    /**
     * componentNames
     */
    public List<String> componentNames;

    public String extendParams;


    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

}
