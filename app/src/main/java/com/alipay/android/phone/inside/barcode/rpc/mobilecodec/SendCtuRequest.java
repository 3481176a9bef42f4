/*
 * Plain request holder of six strings; unReportM2Codes alone starts non-null, as an empty string,
 * while the other five start null.
 */
package com.alipay.android.phone.inside.barcode.rpc.mobilecodec;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SendCtuRequest {
    public String unReportM2Codes = "";
    public String scene;
    public String sceneInfo;
    public String batchId;
    public String currShowCode;
    public String extInfo;

    static {
        ReportUtil.addClassCallTime(1033535010);
    }
}
