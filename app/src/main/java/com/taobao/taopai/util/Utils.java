/*
 * Reports whether the device runs API 21 (Lollipop) or later, with a plain SDK_INT comparison made
 * fresh on each call.
 */
package com.taobao.taopai.util;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Utils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1165415530);
    }

    public static boolean isLollipop() {
        if (AndroidInstantRuntime.support($ipChange, "175475")) {
            return (boolean) $ipChange.ipc$dispatch("175475", new Object[0]);
        }
        return Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT;
    }
}
