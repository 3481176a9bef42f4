/*
 * Parameters of the version 1.0 verify-center status call. biz and source have fixed initial
 * values, and both NEED_ flags are true.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LinkLiveVerifyRequest implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    private String API_NAME = "mtop.verifycenter.rp.status";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    /**
     * LinkLiveVerifyBusiness sends these initial values unchanged on every request.
     */
    public String biz = "LianMai";
    public String source = "TBLive";
    private String VERSION = "1.0";

    static {
        ReportUtil.addClassCallTime(-1807924618);
        ReportUtil.addClassCallTime(-540945145);
    }
}
