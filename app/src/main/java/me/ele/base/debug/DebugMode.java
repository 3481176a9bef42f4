/*
 * Holds a process-wide flag saying whether the application's manifest marks it debuggable.
 * initialize must run before isDebuggable can report anything but false.
 */
package me.ele.base.debug;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DebugMode {

    private static transient IpChange $ipChange;
    /**
     * Stays false until initialize reads the flags successfully.
     */
    private static boolean debuggable = false;

    static {
        ReportUtil.addClassCallTime(1225895101);
    }

    public static boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61987")) {
            return ((Boolean) ipChange.ipc$dispatch("61987", new Object[0])).booleanValue();
        }
        return debuggable;
    }

    public static void initialize(Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61961")) {
            ipChange.ipc$dispatch("61961", new Object[]{application});
            return;
        }
        // Any exception leaves the earlier value unchanged. For example, flags 0x3 gives 0x3 & 2 =
        // 2, so the app counts as debuggable, while 0x1 & 2 = 0 does not.
        try {
            // 2 is ApplicationInfo.FLAG_DEBUGGABLE
            debuggable = (application.getApplicationInfo().flags & 2) != 0;
        } catch (Exception ignored) {
        }
    }
}
