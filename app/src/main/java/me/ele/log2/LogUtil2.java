package me.ele.log2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Log entry points with no default body. Callers may invoke them anywhere, because without an
 * installed change nothing is written.
 */
public class LogUtil2 {
    private static transient IpChange $ipChange;

    // Does nothing unless a runtime patch is installed.
    public static void log(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58365")) {
            change.ipc$dispatch("58365", new Object[]{tag});
        }
    }

    // Does nothing unless a runtime patch is installed.
    public static void logEnabled(String msg, boolean isEnadled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "58369")) {
            change.ipc$dispatch("58369", new Object[]{msg, isEnadled});
        }
    }
}
