/*
 * Request parameters for the data-get call: anchor and live ids, a type and subtype, and paging by
 * pageNum and pageSize, plus private API name, version, NEED_ECODE and NEED_SESSION settings.
 */
package com.taobao.live.baby.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopArchivesInfoRequest implements INetDataObject {
    public String anchorId;
    public String liveId;
    public String type;
    public String subtype;
    public int pageNum;
    public int pageSize;

    private String API_NAME = "mtop.taobao.mediaplatform.live.data.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
}
