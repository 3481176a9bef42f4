/*
 * Holds the parameters of the anchor info card call. The private fields fix the API name, version,
 * session and ecode flags, while AnchorInfoCardBusiness.getInfo sets the public ids and fandom
 * flag. Those ids and the flag start at 0 and false.
 */
package com.taobao.taolive.room.business.avatarcard;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class AnchorInfoCardRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.mediaplatform.new.anchor.info.card";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;
    private String VERSION = "1.0";
    public long anchorId = 0;
    public boolean isFandom = false;
    public long liveId = 0;

    static {
        ReportUtil.addClassCallTime(850337125);
        ReportUtil.addClassCallTime(-540945145);
    }
}
