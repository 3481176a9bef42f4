/*
 * Report outcome payload carried by ReportResponse: a single boolean result that defaults to
 * false.
 */
package com.taobao.taolive.room.business.report;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class ReportResponseData implements INetDataObject {
    public boolean result;

    static {
        ReportUtil.addClassCallTime(-1488814133);
        ReportUtil.addClassCallTime(-540945145);
    }
}
