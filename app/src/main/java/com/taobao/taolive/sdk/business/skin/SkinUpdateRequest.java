/*
 * Request body for the skin fetch. SkinUpdateBusiness sets topic and anchorId, and the fixed API
 * name, version and the two NEED_ flags describe the call.
 */
package com.taobao.taolive.sdk.business.skin;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class SkinUpdateRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String anchorId;
    public String topic;
    private String API_NAME = "mtop.taobao.iliad.theme.fetch";
    private String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    static {
        ReportUtil.addClassCallTime(54865437);
        ReportUtil.addClassCallTime(-540945145);
    }
}
