/*
 * Request body for the report call. Its public fields are assigned directly by
 * ReportBusiness.report, reason and creatorId default to "" and 0, and the API and version fields
 * select mtop.taobao.live.report 1.0.
 */
package com.taobao.taolive.room.business.report;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class ReportRequest implements INetDataObject {
    public String API_NAME = "mtop.taobao.live.report";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String reason = "";
    public long creatorId = 0;

    static {
        ReportUtil.addClassCallTime(183810639);
        ReportUtil.addClassCallTime(-540945145);
    }
}
