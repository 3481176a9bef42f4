/*
 * Logging facade for the dex optimization code, printing to Android logcat. The static v, d, i, w
 * and e wrappers call printLog, which hands every message to debugLog.error, so the text reaches
 * logcat at error priority whichever wrapper was used. printErrStackTrace goes to
 * errorWithThrowable instead. debugLog formats the arguments and prefixes the current thread's
 * label. All output is gated by logOpen. setLogImp stores a replacement implementation in
 * LOG_IMP_REF, and when that implementation is neither null nor the default it triggers
 * printPendingLogs.
 */
package me.ele.altriax.launcher.dex.oat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.android.launcher.common.Switches;

@Keep
public class DexLog {
    private static final String LOG_FILE_NAME = ".altriax_dex2oat";
    /**
     * Read once, when the class is initialized. A later change to the switch does not affect
     * logOpen.
     */
    private final static boolean LOG_FILE = Switches.isSwitchOn(LOG_FILE_NAME);
    public static final int FN_LOG_PRINT_PENDING_LOGS = 4002;
    /**
     * One-element array that serves both as the lock and as the mutable holder for the handler
     * used by printPendingLogs.
     */
    private static final Handler[] logInlineFenceRef = new Handler[]{null};
    private static final String TAG = "Dex2Oat";
    private static final String THREAD_NAME_MAIN = "Main";
    /**
     * When true, logOpen returns true without checking the tag level or LOG_FILE.
     */
    private static boolean scriptAltriaXLog = false;

    private static Handler getInlineFence() {
        synchronized (logInlineFenceRef) {
            return logInlineFenceRef[0];
        }
    }

    public interface LogImpl {
        void verbose(String tag, String format, Object... args);

        void debug(String tag, String format, Object... args);

        void info(String tag, String format, Object... args);

        void warn(String tag, String format, Object... args);

        void error(String tag, String format, Object... args);

        void errorWithThrowable(String tag, Throwable tr, String format, Object... args);
    }

    /**
     * Default implementation. Each method returns early when logging is off, and it calls
     * String.format only when args is non-empty. Example: error("T", "%-25s %s", "a", "b")
     * produces "a" padded to 25 characters, then " b". That text is logged as "[Main#7]" padded to
     * 16 characters, followed by ": " and the text.
     */
    private static final LogImpl debugLog = new LogImpl() {
        @Override
        public void verbose(String tag, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            // A malformed format throws here. The static wrappers catch the exception and report
            // it through printErrorStack.
            String content = (args != null && args.length != 0) ?
                    String.format(format, args) :
                    format;
            Log.v(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }

        @Override
        public void debug(String tag, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            String content = (args != null && args.length != 0) ?
                    String.format(format, args) :
                    format;
            Log.d(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }

        @Override
        public void info(String tag, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            String content = (args != null && args.length != 0) ?
                    String.format(format, args) :
                    format;
            Log.i(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }

        @Override
        public void warn(String tag, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            String content = (args != null && args.length != 0) ?
                    String.format(format, args) :
                    format;
            Log.w(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }

        @Override
        public void error(String tag, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            String content = (args != null && args.length != 0) ?
                    String.format(format, args) :
                    format;
            Log.e(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }

        @Override
        public void errorWithThrowable(String tag, Throwable tr, String format, Object... args) {
            if (!logOpen()) {
                return;
            }
            // Unlike the other levels, a formatting failure is swallowed here and leaves content
            // null, which becomes an empty string. The stack trace is then appended after two
            // spaces.
            String content = null;
            try {
                content = (args == null || args.length == 0) ?
                        format :
                        String.format(format, args);
            } catch (Exception exp) {
            }
            content = (content == null ? "" : content) + LogFormats.SEPARATOR_SPACE
                    + LogFormats.SEPARATOR_SPACE
                    + Log.getStackTraceString(tr);
            Log.e(tag, String.format(
                    LogFormats.FORMAT_PADDED_VALUE,
                    "[" + getThreadName() + "]",
                    content));
        }
    };

    /**
     * Holder for the implementation set by setLogImp and returned by getImpl. It is always read
     * and written under its own lock.
     */
    private static final LogImpl[] LOG_IMP_REF = new LogImpl[]{debugLog};

    /**
     * get default log implementation
     *
     * @return LogImpl {@link LogImpl}
     */
    public static LogImpl getDefaultImpl() {
        return debugLog;
    }

    public static void setScriptAltriaXLog(boolean b) {
        scriptAltriaXLog = b;
    }

    /**
     * @return true if log open
     */
    public static boolean logOpen() {
        if (scriptAltriaXLog) return true;
        // Both conditions are required. For example, the "Dex2Oat" tag being loggable at VERBOSE
        // is not enough if the ".altriax_dex2oat" switch is off.
        return Log.isLoggable(TAG, Log.VERBOSE) && LOG_FILE;
    }

    /**
     * set impl of LogImpl
     */
    public static void setLogImp(LogImpl imp) {
        synchronized (LOG_IMP_REF) {
            LOG_IMP_REF[0] = imp;
            // Clearing the implementation or restoring the default does nothing further.
            if (imp == null || imp == debugLog) {
                // do nothing.
            } else {
                printPendingLogs();
            }
        }
    }

    public static LogImpl getImpl() {
        synchronized (LOG_IMP_REF) {
            return LOG_IMP_REF[0];
        }
    }

    /**
     * verbose log
     */
    public static void v(String tag, String format, Object... args) {
        // Catching Throwable keeps logging failures from reaching the caller. printErrorStack then
        // logs them through e.
        try {
            printLog(Log.VERBOSE, tag, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * debug log
     */
    public static void d(String tag, String format, Object... args) {
        try {
            printLog(Log.DEBUG, tag, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * info log
     */
    public static void i(String tag, String format, Object... args) {
        try {
            printLog(Log.INFO, tag, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * warn log
     */
    public static void w(String tag, String format, Object... args) {
        try {
            printLog(Log.WARN, tag, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * error log
     */
    public static void e(String tag, String format, Object... args) {
        try {
            printLog(Log.ERROR, tag, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * error log with Throwable
     *
     * @param tr     Log from this Throwable
     */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        try {
            printLog(tag, tr, format, args);
        } catch (Throwable ignored) {
            printErrorStack(ignored);
        }
    }

    /**
     * Does nothing when no handler is held. Otherwise it runs handleMessage synchronously on the
     * calling thread instead of queuing the message, and then recycles the message.
     */
    public static void printPendingLogs() {
        Handler inlineFence = getInlineFence();
        if (inlineFence != null) {
            Message msg = Message.obtain(inlineFence, FN_LOG_PRINT_PENDING_LOGS);
            inlineFence.handleMessage(msg);
            msg.recycle();
        }
    }

    private static void printLog(int priority, String tag, String format, Object... args) {
        debugLog.error(tag, format, args);
    }

    private static void printLog(String tag, Throwable tr, String format, Object... args) {
        debugLog.errorWithThrowable(tag, tr, format, args);
    }

    /**
     * The main thread is detected by comparing loopers, not by name. A worker named
     * "AltriaX#DexOat" with id 42 yields "AltriaX#DexOat#42".
     */
    private static String getThreadName() {
        Thread thread = Thread.currentThread();
        long threadId = thread.getId();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return THREAD_NAME_MAIN + "#" + threadId;
        } else {
            return thread.getName() + "#" + threadId;
        }
    }

    /**
     * Logs the message and only the top stack frame, not the full trace. An empty stack trace
     * skips the second line.
     */
    public static void printErrorStack(Throwable ex) {
        e(TAG, "%-25s %s", "error message", ex.getMessage());
        if (ex.getStackTrace() != null && ex.getStackTrace().length > 0) {
            e(TAG, "%-25s %s", "error trace", ex.getStackTrace()[0].toString());
        }
    }

    /**
     * Shared patterns. "%-25s" left-aligns a key and pads it to 25 characters so that the values
     * line up.
     */
    public static final class LogFormats {

        public static final String TAG = "DexOptimizer";

        public static final String FORMAT_KEY_VALUE = "%-25s %s";

        public static final String FORMAT_KEY_COLON_VALUE = "%-25s: %s";

        public static final String SEPARATOR_SPACE = " ";

        public static final String FORMAT_WIDE_ROW = "%-25s: %-88s   %-12s: %s";

        /**
         * Used by debugLog to pad the bracketed thread label to 16 characters.
         */
        public static final String FORMAT_PADDED_VALUE = "%-16s: %s";
    }

}
