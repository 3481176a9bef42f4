/*
 * Verification result inside LinkLiveVerifyResponseData: grade, audit and risk strings, two
 * booleans defaulting to false, and an AuditStatus object.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class VerifyResult implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String biz;
    public String curGrade;
    public boolean gradeCertified;
    public String requireGrade;
    public boolean reviewStatus;
    public String rpAuditDetails;
    public AuditStatus rpAuditStatus;
    public String rpRiskDetails;

    static {
        ReportUtil.addClassCallTime(-716343760);
        ReportUtil.addClassCallTime(-540945145);
    }
}
