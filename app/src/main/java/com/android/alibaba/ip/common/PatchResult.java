/*
 * Carries a patch outcome in public mutable fields: a numeric result code, a message and a
 * throwable.
 */
package com.android.alibaba.ip.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PatchResult {
    public int resCode;
    public String msg;
    public Throwable t;

    static {
        ReportUtil.addClassCallTime(-666219000);
    }
}
