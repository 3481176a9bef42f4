/*
 * Wraps android.util.Log in static methods whose bodies can be replaced through
 * AndroidInstantRuntime dispatch. Only error and its alias e write to Log. Without a replacement,
 * debug, info, warn and verbose log nothing and return 0, and reset and trace do nothing.
 */
package me.ele.base.log;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Logger2 {
    private static transient IpChange $ipChange;

    public static int error(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58975")) {
            return ((Integer) ipChange.ipc$dispatch("58975", new Object[]{tag, msg})).intValue();
        }
        // A "ViewRootImpl" message that mentions "non-UI thread" is thrown as a RuntimeException
        // with the same text instead of being logged, so the calling thread sees the failure. Any
        // other message goes to Log.e, and its return value is passed back.
        if ("ViewRootImpl".equals(tag) && msg != null && msg.contains("non-UI thread")) {
            throw new RuntimeException(msg);
        }
        return Log.e(tag, msg);
    }

    /**
     * Short alias of error, with the same throw rule and return value.
     */
    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    /**
     * Returns the replacement's Integer result when there is one, and otherwise returns 0 with no
     * output.
     */
    public static int debug(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58972")) {
            return 0;
        }
        return ((Integer) ipChange.ipc$dispatch("58972", new Object[]{tag, msg})).intValue();
    }

    public static int info(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58986")) {
            return 0;
        }
        return ((Integer) ipChange.ipc$dispatch("58986", new Object[]{tag, msg})).intValue();
    }

    public static int warn(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58983")) {
            return 0;
        }
        return ((Integer) ipChange.ipc$dispatch("58983", new Object[]{tag, msg})).intValue();
    }

    public static int verbose(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "58980")) {
            return 0;
        }
        return ((Integer) ipChange.ipc$dispatch("58980", new Object[]{tag, msg})).intValue();
    }

    public static void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58978")) {
            ipChange.ipc$dispatch("58978", new Object[0]);
        }
    }

    public static void trace(String info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58970")) {
            ipChange.ipc$dispatch("58970", new Object[]{info});
        }
    }
}
