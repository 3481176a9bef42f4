/*
 * A logging facade in which only error writes to Android's log. verbose, info, warn and debug do
 * nothing and return 0, and the short forms and log delegate to them.
 */
package me.ele.base.log;

import android.util.Log;

public class LogUtil2 {

    public static void setTag(String tag) {
    }

    public static int verbose(String tag, String msg) {
        return 0;
    }

    public static int error(String tag, String msg) {
        // UI changes from a non-UI thread are turned into a crash instead of a log line
        if ("ViewRootImpl".equals(tag) && msg != null && msg.contains("non-UI thread")) {
            // The throw happens before Log.e is reached, so this message is never written to the
            // log.
            throw new RuntimeException(msg);
        }
        // Returns Log.e's result, the number of bytes written.
        return Log.e(tag, msg);
    }

    public static int info(String tag, String msg) {
        return 0;
    }

    public static int warn(String tag, String msg) {
        return 0;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }

    public static void init() {
    }

    /** Short forms of the levels above. */
    public static int i(String tag, String msg) {
        return info(tag, msg);
    }

    public static int e(String tag, String msg) {
        return error(tag, msg);
    }

    public static int d(String tag, String msg) {
        return debug(tag, msg);
    }

    public static int w(String tag, String msg) {
        return warn(tag, msg);
    }

    public static int log(String tag, String msg) {
        // Same as info, so it writes nothing and returns 0.
        return info(tag, msg);
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
