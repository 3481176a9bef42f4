/*
 * Holds an application id and a token as public static fields that any code can change, with the
 * token starting at 0.
 */
package com.android.alibaba.tools.ir.server;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AppInfo {
    static {
        ReportUtil.addClassCallTime(163296788);
    }

    public static String applicationId = "me.ele";
    public static long token = 0;
}
