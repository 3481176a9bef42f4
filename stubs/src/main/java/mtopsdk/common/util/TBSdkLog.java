/*
 * Stand-in for the maker's network client SDK's TBSdkLog: the client's log, written to the Android log at or above the level set.
 */
package mtopsdk.common.util;

import android.util.Log;

public final class TBSdkLog {

    public enum LogEnable {
        VerboseEnable, DebugEnable, InfoEnable, WarnEnable, ErrorEnable, NoneEnable
    }

    private static volatile LogEnable logEnable = LogEnable.InfoEnable;
    private static volatile boolean printLog = true;
    /**
     * This flag is stored but never read in this stub, so every message goes to the Android log;
     * the library can instead send it through a LogAdapter set with setLogAdapter.
     */
    private static volatile boolean tLogEnabled = true;

    private TBSdkLog() {
    }

    public static void setLogEnable(LogEnable enable) {
        if (enable != null) {
            logEnable = enable;
        }
    }

    public static boolean isLogEnable(LogEnable level) {
        return level != null && level.ordinal() >= logEnable.ordinal() && logEnable != LogEnable.NoneEnable;
    }

    public static boolean isPrintLog() {
        return printLog;
    }

    public static void setPrintLog(boolean print) {
        printLog = print;
    }

    public static void setTLogEnabled(boolean enabled) {
        tLogEnabled = enabled;
    }

    private static String join(String seqNo, String msg) {
        return seqNo == null ? String.valueOf(msg) : "[seq:" + seqNo + "]" + msg;
    }

    public static void d(String tag, String msg) {
        d(tag, null, msg);
    }

    public static void d(String tag, String seqNo, String msg) {
        if (printLog && isLogEnable(LogEnable.DebugEnable)) {
            Log.d(tag, join(seqNo, msg));
        }
    }

    public static void i(String tag, String msg) {
        i(tag, null, msg);
    }

    public static void i(String tag, String seqNo, String msg) {
        if (printLog && isLogEnable(LogEnable.InfoEnable)) {
            Log.i(tag, join(seqNo, msg));
        }
    }

    public static void w(String tag, String msg) {
        w(tag, null, msg);
    }

    public static void w(String tag, String seqNo, String msg) {
        if (printLog && isLogEnable(LogEnable.WarnEnable)) {
            Log.w(tag, join(seqNo, msg));
        }
    }

    public static void e(String tag, String msg) {
        e(tag, null, msg, null);
    }

    public static void e(String tag, String seqNo, String msg) {
        e(tag, seqNo, msg, null);
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, null, msg, t);
    }

    public static void e(String tag, String seqNo, String msg, Throwable t) {
        if (printLog && isLogEnable(LogEnable.ErrorEnable)) {
            Log.e(tag, join(seqNo, msg), t);
        }
    }
}
