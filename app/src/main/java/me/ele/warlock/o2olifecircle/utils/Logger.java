/*
 * Level-filtered logging helpers. Each method joins its arguments into one message and writes it
 * to android.util.Log under the caller's tag. A message is written only when the tag and at least
 * one argument are given and the fixed tag "lifecircle" is loggable at that level. All five
 * methods share this shape and differ only in level and Log call.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Logger {
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "lifecircle";

    static {
        ReportUtil.addClassCallTime(512791913);
    }

    public static void debug(String tag, Object... msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41784")) {
            ipChange.ipc$dispatch("41784", new Object[]{tag, msgs});
        } else if (tag != null && msgs != null && msgs.length != 0 && Log.isLoggable("lifecircle", 3)) {
            StringBuilder builder = new StringBuilder();
            // Arguments are appended with no separator and null becomes "null", so debug("Feed",
            // "size=", 3, null) logs "size=3null".
            for (Object msg : msgs) {
                builder.append(msg);
            }
            Log.d(tag, builder.toString());
        }
    }

    public static void info(String tag, Object... msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41797")) {
            ipChange.ipc$dispatch("41797", new Object[]{tag, msgs});
        } else if (tag != null && msgs != null && msgs.length != 0 && Log.isLoggable("lifecircle", 4)) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                builder.append(msg);
            }
            Log.i(tag, builder.toString());
        }
    }

    public static void error(String tag, Object... msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41794")) {
            ipChange.ipc$dispatch("41794", new Object[]{tag, msgs});
        } else if (tag != null && msgs != null && msgs.length != 0 && Log.isLoggable("lifecircle", 6)) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                builder.append(msg);
            }
            Log.e(tag, builder.toString());
        }
    }

    public static void verbose(String tag, Object... msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41803")) {
            ipChange.ipc$dispatch("41803", new Object[]{tag, msgs});
        } else if (tag != null && msgs != null && msgs.length != 0 && Log.isLoggable("lifecircle", 2)) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                builder.append(msg);
            }
            Log.v(tag, builder.toString());
        }
    }

    public static void warn(String tag, Object... msgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41805")) {
            ipChange.ipc$dispatch("41805", new Object[]{tag, msgs});
        } else if (tag != null && msgs != null && msgs.length != 0 && Log.isLoggable("lifecircle", 5)) {
            StringBuilder builder = new StringBuilder();
            for (Object msg : msgs) {
                builder.append(msg);
            }
            Log.w(tag, builder.toString());
        }
    }
}
