/*
 * Turns a null string into the empty string and returns any other string unchanged, so callers can
 * concatenate or compare without null checks.
 */
package com.taobao.monitor.terminator.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class StringUtils {
    private static transient IpChange $ipChange;

    public static String safeString(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "102536")) {
            return (String) ipChange.ipc$dispatch("102536", new Object[]{str});
        } else if (str == null) {
            return "";
        } else {
            return str;
        }
    }
}
