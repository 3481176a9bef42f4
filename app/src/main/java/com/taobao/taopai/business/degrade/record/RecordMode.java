/*
 * Plain holder pairing a record mode's id with its display name.
 */
package com.taobao.taopai.business.degrade.record;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RecordMode {
    static {
        ReportUtil.addClassCallTime(-688818960);
    }

    public String recodeModeId;
    public String recodeModeName;

}
