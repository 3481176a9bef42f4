/*
 * Parameters for version 2.0 of the linkage status update API that LinkLiveUpdateStateRequest
 * calls at 1.0, with an int type added beside status and topic.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LinkLiveUpdateStatusRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.taobao.iliad.live.linkage.status.update";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    private String VERSION = "2.0";
    public String status;
    public String topic;
    /**
     * Defaults to 0 when the caller leaves it unset.
     */
    public int type;

    static {
        ReportUtil.addClassCallTime(-215802220);
        ReportUtil.addClassCallTime(-540945145);
    }
}
