/*
 * Loads the native library named prglite.3.0 unless the dispatch hook takes the call first.
 */
package com.taobao.android.prglite;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrgliteLoader {
    /**
     * Hook checked at the start of each method; when it supports a method's id, ipc$dispatch runs
     * instead of the body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1999426935);
    }


    public static void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "203211")) {
            ipChange.ipc$dispatch("203211", new Object[0]);
            return;
        }
        // Any Throwable, including a link error, is printed and swallowed, so init never throws
        // and gives no sign of failure.
        try {
            System.loadLibrary("prglite.3.0");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }
}
