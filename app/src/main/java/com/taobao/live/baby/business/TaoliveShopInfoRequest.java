/*
 * Request parameters for the shop info call: anchor and live ids, plus private API name, version,
 * NEED_ECODE and NEED_SESSION settings.
 */
package com.taobao.live.baby.business;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class TaoliveShopInfoRequest implements INetDataObject {
    public String anchorId;
    public String liveId;

    private String API_NAME = "mtop.taobao.mediaplatform.live.user.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
}
