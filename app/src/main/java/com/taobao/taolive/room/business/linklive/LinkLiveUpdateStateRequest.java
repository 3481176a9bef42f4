/*
 * Holds the version 1.0 linkage status update parameters: API name, version, both NEED_ flags
 * true, plus status and topic filled by LinkLiveUpdateStateBusiness.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LinkLiveUpdateStateRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.taobao.iliad.live.linkage.status.update";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    private String VERSION = "1.0";
    /**
     * Both stay null unless assigned before sending.
     */
    public String status;
    public String topic;

    static {
        ReportUtil.addClassCallTime(1011282311);
        ReportUtil.addClassCallTime(-540945145);
    }
}
