/*
 * Reports whether liveness is ready, returning the Boolean result of a supporting $ipChange hook
 * unboxed.
 */
package com.alibaba.security.rp.service;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class OverLoad {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(846918167);
    }

    public static boolean isLivenessReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "186779")) {
            return ((Boolean) ipChange.ipc$dispatch("186779", new Object[0])).booleanValue();
        }
        // Without such a hook, the answer is always true.
        return true;
    }
}
