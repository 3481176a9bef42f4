/*
 * Reports whether the device runs Android Q (API 29) or later.
 */
package com.taobao.taopai.android.os;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BuildCompat {
    private static transient IpChange $ipChange;
    private static final int VERSION_CODE_P = 28;

    static {
        ReportUtil.addClassCallTime(1613854347);
    }

    public static boolean isAtLeastQ() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "175907")) {
            return (Boolean) change.ipc$dispatch("175907", new Object[0]);
        }
        // The comparison is strictly greater than 28, so API 28 itself gives false and API 29
        // gives true.
        return Build.VERSION.SDK_INT > VERSION_CODE_P;
    }
}
