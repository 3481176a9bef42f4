/*
 * Writes debug logs through LogUtil2 when output has been switched on with set(true), or, until
 * set() is first called, when EnvManager reports a testing environment.
 */
package me.ele.common;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import me.ele.base.log.LogUtil2;
import me.ele.foundation.EnvManager;
import me.ele.util.IOUtils;

public class Debuger {

    private static final int STATE_ENV = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_CLOSED = 2;

    private static int state = STATE_ENV;

    public static void set(boolean open) {
        state = !open ? STATE_CLOSED : STATE_OPEN;
    }

    public static void debug(String tag, String message) {
        debug(tag, message, null);
    }

    public static void debug(String tag, String message, Throwable e) {
        // Logs message, a newline, then the trace; with no throwable the trace part is empty.
        if (state == STATE_OPEN || (state == STATE_ENV && EnvManager.isTesting())) {
            LogUtil2.d(tag, message + "\n" + getStackTraceString(e));
        }
    }

    public static String getStackTraceString(Throwable e) {
        if (e == null) {
            return "";
        }
        // If any exception in the cause chain is an UnknownHostException, only that exception's
        // one-line text is returned instead of the full trace.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return t.toString();
            }
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.flush();
        IOUtils.closeQuietly(pw);
        return sw.toString();
    }
}
