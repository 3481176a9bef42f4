/*
 * Static helpers that send log messages to LogUtil2 under the "Pops2" category, with the first
 * argument as the tag. Debug messages are written only in debuggable builds, info messages are
 * always written, and errors go to logError2 along with their throwable.
 */
package me.ele.component.pops2.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogUtil2;

public class PopsLogger {
    private static transient IpChange $ipChange;

    public static void logDebug(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41059")) {
            ipChange.ipc$dispatch("41059", new Object[]{str, str2});
        } else if (AppUtils2.isDebuggable(BaseApplication.get())) {
            LogUtil2.log("Pops2", str, 4, str2);
        }
    }

    public static void logInfo(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41054")) {
            ipChange.ipc$dispatch("41054", new Object[]{str, str2});
        } else {
            LogUtil2.log("Pops2", str, 4, str2);
        }
    }

    public static void logError(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41050")) {
            ipChange.ipc$dispatch("41050", new Object[]{str, str2, th});
        } else {
            // The throwable is passed through unchanged, so LogUtil2 can record it with the
            // message.
            LogUtil2.logError2("Pops2", str, str2, th);
        }
    }
}
