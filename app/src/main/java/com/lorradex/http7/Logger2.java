/*
 * Forwards a pair of strings to AppLog.logError, unless a runtime patch object takes the call.
 */
package com.lorradex.http7;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.AppLog;
import com.lorradex.zs.VersionInfo;

@VersionInfo(value = {0, 1, 1284, 57})
public final class Logger2 {
    private static transient IpChange $ipChange;

    public static void log(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "226816")) {
            ipChange.ipc$dispatch("226816", new Object[]{str, str2});
        } else {
            // Both strings are passed on unchanged, and nothing is returned to the caller.
            AppLog.logError(str, str2);
        }
    }
}
