/*
 * Request bean for the interaction component list API. It carries the API name and API version
 * with the ecode and session flags, next to the query fields live id, query type, source and
 * version. Each is a plain field behind a getter and setter, defaulting to null, 0 or the preset
 * API values.
 */
package com.taobao.taolive.room.business.interactpanel;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopTbliveInteractComponentListRequest implements INetDataObject {
    /**
     * These preset values are mutable fields with setters, so a caller can point the same bean at
     * another API name or version.
     */
    private String API_NAME = "mtop.tblive.interact.component.list";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String source = null;
    private long liveId = 0;
    /**
     * Separate from VERSION: this is a query field that InteractPanelBusiness sets to "1", while
     * VERSION holds the API version "1.0".
     */
    private String version = null;
    private String queryType = null;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }
}
