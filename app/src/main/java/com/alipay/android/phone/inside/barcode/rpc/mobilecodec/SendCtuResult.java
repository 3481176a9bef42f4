/*
 * Result holder whose success is a boxed Boolean, so null, true and false are three distinct
 * states; safetyTime is a mutable Date handed out by reference.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Date;

public class SendCtuResult {
    public Boolean                   success;
    public String                    resultCode;
    public String                    resultDes;
    public Date                      safetyTime;
    public String                    extInfo;

    static {
        ReportUtil.addClassCallTime(-1352073686);
    }
}
