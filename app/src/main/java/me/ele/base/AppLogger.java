/*
 * Static logging front end that turns level-specific calls into LogUtil2 calls with a fixed level
 * value: 6 for the error methods, 5 for warn, and 4 for both info and debug. Every method above
 * the short-name block first checks the shared $ipChange hook. When AndroidInstantRuntime.support
 * accepts that method's key, it hands the boxed arguments to ipc$dispatch and skips its own body;
 * the short names only forward. Overloads without isContent pass false, and that flag picks
 * LogUtil2.logContent (or LogUtil2.logError for throwables) over LogUtil2.log. Toast variants
 * write the log first and then show the text through runOnMainThread, plain debug output is
 * dropped unless DebugConfig.debug is set, and the JSON and Gson variants serialize their argument
 * later on BackgroundHandler.
 */
package me.ele.base;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

/**
 * Abstract and made only of static members, so callers use it through its static methods and `new
 * AppLogger()` cannot compile.
 */
public abstract class AppLogger {
    /**
     * One hook shared by every static method of the class. Each method copies it into a local
     * first, so the support check and the dispatch in one call use the same reference.
     */
    private static transient IpChange $ipChange;

    public static void logError(String logTag, String tag, String msg) {
        IpChange ipChange = $ipChange;
        // The key string only identifies this method to the runtime. When support returns true the
        // whole body below is skipped, including the forward with isContent false.
        if (AndroidInstantRuntime.support(ipChange, "69890")) {
            ipChange.ipc$dispatch("69890", new Object[]{logTag, tag, msg});
            return;
        }
        // Forwards with isContent false, which ends in LogUtil2.log at level value 6.
        logError(logTag, tag, false, msg);
    }

    public static void logError(String logTag, String tag, boolean isContent, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69899")) {
            ipChange.ipc$dispatch("69899", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg});
        } else if (isContent) {
            LogUtil2.logContent(logTag, tag, 6, msg);
        } else {
            LogUtil2.log(logTag, tag, 6, msg);
        }
    }

    public static void logErrorFormat(String logTag, String tag, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69911")) {
            ipChange.ipc$dispatch("69911", new Object[]{logTag, tag, msg, args});
            return;
        }
        // Defaults isContent to false; the pattern is formatted only in the overload below.
        logErrorFormat(logTag, tag, false, msg, args);
    }

    public static void logErrorFormat(String logTag, String tag, boolean isContent, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69919")) {
            ipChange.ipc$dispatch("69919", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg, args});
            return;
        }
        // Formatting happens on the calling thread and nothing catches its failure. For example,
        // "id=%d" with args {42} gives "id=42", but "id=%d" with args {"x"} throws an
        // IllegalFormatException out of this method before anything is logged.
        String result = String.format(msg, args);
        if (isContent) {
            LogUtil2.logContent(logTag, tag, 6, result);
        } else {
            LogUtil2.log(logTag, tag, 6, result);
        }
    }

    public static void logErrorThrowable(String logTag, String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69929")) {
            ipChange.ipc$dispatch("69929", new Object[]{logTag, tag, throwable});
            return;
        }
        // Adds isContent false, then the next overload adds the fixed message "throwable log".
        logErrorThrowable(logTag, tag, false, throwable);
    }

    public static void logErrorThrowable(String logTag, String tag, boolean isContent, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69935")) {
            ipChange.ipc$dispatch("69935", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable});
            return;
        }
        // Supplies "throwable log" as the message, so a throwable logged without text still
        // carries a non-empty message line.
        logErrorThrowable(logTag, tag, isContent, throwable, "throwable log");
    }

    public static void logErrorThrowable(String logTag, String tag, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69942")) {
            ipChange.ipc$dispatch("69942", new Object[]{logTag, tag, throwable, msg});
            return;
        }
        // Same as the isContent overload with false, so the throwable is merged into the text by
        // LogUtil2.formatThrowable.
        logErrorThrowable(logTag, tag, false, throwable, msg);
    }

    public static void logErrorThrowableFormat(String logTag, String tag, Throwable throwable, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69947")) {
            ipChange.ipc$dispatch("69947", new Object[]{logTag, tag, throwable, msg, args});
            return;
        }
        // Defaults isContent to false before formatting; see the full overload for how the pattern
        // and throwable combine.
        logErrorThrowableFormat(logTag, tag, false, throwable, msg, args);
    }

    public static void logErrorThrowable(String logTag, String tag, boolean isContent, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69951")) {
            ipChange.ipc$dispatch("69951", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable, msg});
        } else if (isContent) {
            // The content path passes message and throwable separately to LogUtil2.logError, which
            // takes no level argument here.
            LogUtil2.logError(logTag, tag, msg, throwable);
        } else {
            // The plain path folds the throwable into one string with LogUtil2.formatThrowable and
            // logs it at level value 6 like the other error methods.
            LogUtil2.log(logTag, tag, 6, LogUtil2.formatThrowable(msg, throwable));
        }
    }

    public static void logErrorThrowableFormat(String logTag, String tag, boolean isContent, Throwable throwable, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69956")) {
            ipChange.ipc$dispatch("69956", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable, msg, args});
            return;
        }
        // Same formatting rule as logErrorFormat: a pattern and argument mismatch throws here,
        // before either logging call.
        String result = String.format(msg, args);
        if (isContent) {
            LogUtil2.logError(logTag, tag, result, throwable);
        } else {
            LogUtil2.log(logTag, tag, 6, LogUtil2.formatThrowable(result, throwable));
        }
    }

    public static void logWarn(String logTag, String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70029")) {
            ipChange.ipc$dispatch("70029", new Object[]{logTag, tag, msg});
            return;
        }
        // Warn without a flag means isContent false and, through the next overload, no toast.
        logWarn(logTag, tag, false, msg);
    }

    public static void logWarn(String logTag, String tag, boolean isContent, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70034")) {
            ipChange.ipc$dispatch("70034", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg});
        } else {
            // Delegates to logWarnToast with showToast false, so plain warn calls never reach
            // runOnMainThread.
            logWarnToast(logTag, tag, isContent, false, msg);
        }
    }

    public static void logWarnToast(final String logTag, final String tag, boolean isContent, boolean showToast, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70036")) {
            ipChange.ipc$dispatch("70036", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg});
            return;
        }
        // The log write always happens on the calling thread, before any toast is scheduled.
        if (isContent) {
            LogUtil2.logContent(logTag, tag, 5, msg);
        } else {
            LogUtil2.log(logTag, tag, 5, msg);
        }
        if (showToast) {
            // msg is final so the Runnable can capture it. If the caller is on the main thread,
            // the toast runs inside this call; otherwise it runs later on the UI handler.
            runOnMainThread(new Runnable() {
                // Each anonymous Runnable has its own hook field and key, separate from the outer
                // class's.
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "69738")) {
                        ipChange.ipc$dispatch("69738", new Object[]{this});
                        return;
                    }
                    NaiveToast.makeText(msg, 1500).show();
                }
            });
        }
    }

    public static void logWarnFormat(String logTag, String tag, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70040")) {
            ipChange.ipc$dispatch("70040", new Object[]{logTag, tag, msg, args});
            return;
        }
        // Defaults isContent to false; showToast is fixed to false one level down.
        logWarnFormat(logTag, tag, false, msg, args);
    }

    public static void logWarnFormat(String logTag, String tag, boolean isContent, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70041")) {
            ipChange.ipc$dispatch("70041", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg, args});
        } else {
            // Routes through logWarnFormatToast with showToast false, so formatting and logging
            // follow that method's rules without a toast.
            logWarnFormatToast(logTag, tag, isContent, false, msg, args);
        }
    }

    public static void logWarnFormatToast(String logTag, String tag, boolean isContent, boolean showToast, final String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70044")) {
            ipChange.ipc$dispatch("70044", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg, args});
            return;
        }
        // The formatted text is computed once and reused for both the log and the toast. For
        // example, "retry %d/%d" with {2, 3} logs and toasts "retry 2/3". A bad pattern throws
        // here, so neither happens.
        final String result = String.format(msg, args);
        if (isContent) {
            LogUtil2.logContent(logTag, tag, 5, result);
        } else {
            LogUtil2.log(logTag, tag, 5, result);
        }
        if (showToast) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "69722")) {
                        ipChange.ipc$dispatch("69722", new Object[]{this});
                        return;
                    }
                    // Shows the already formatted result, not the raw pattern in msg.
                    NaiveToast.makeText(result, 1500).show();
                }
            });
        }
    }

    public static void logWarnThrowable(String logTag, String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70047")) {
            ipChange.ipc$dispatch("70047", new Object[]{logTag, tag, throwable});
            return;
        }
        // Adds isContent false; the next overload then adds the "throwable log" message.
        logWarnThrowable(logTag, tag, false, throwable);
    }

    public static void logWarnThrowable(String logTag, String tag, boolean isContent, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70050")) {
            ipChange.ipc$dispatch("70050", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable});
            return;
        }
        // Same default message as the error path, "throwable log", but logged at level value 5 on
        // the plain path.
        logWarnThrowable(logTag, tag, isContent, throwable, "throwable log");
    }

    public static void logWarnThrowable(String logTag, String tag, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70055")) {
            ipChange.ipc$dispatch("70055", new Object[]{logTag, tag, throwable, msg});
            return;
        }
        // Forwards with isContent false, so the throwable is merged into the text and logged at
        // level value 5.
        logWarnThrowable(logTag, tag, false, throwable, msg);
    }

    public static void logWarnThrowableFormat(String logTag, String tag, Throwable throwable, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70062")) {
            ipChange.ipc$dispatch("70062", new Object[]{logTag, tag, throwable, msg, args});
            return;
        }
        // Defaults isContent to false before the pattern is formatted with String.format.
        logWarnThrowableFormat(logTag, tag, false, throwable, msg, args);
    }

    public static void logWarnThrowable(String logTag, String tag, boolean isContent, Throwable throwable, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70066")) {
            ipChange.ipc$dispatch("70066", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable, msg});
        } else if (isContent) {
            // With isContent true this calls the same LogUtil2.logError used by the error methods.
            // The content path therefore carries no warn level value of its own.
            LogUtil2.logError(logTag, tag, msg, throwable);
        } else {
            // The plain path is the one that keeps level value 5, with the throwable merged into
            // the message by LogUtil2.formatThrowable.
            LogUtil2.log(logTag, tag, 5, LogUtil2.formatThrowable(msg, throwable));
        }
    }

    public static void logWarnThrowableFormat(String logTag, String tag, boolean isContent, Throwable throwable, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70072")) {
            ipChange.ipc$dispatch("70072", new Object[]{logTag, tag, Boolean.valueOf(isContent), throwable, msg, args});
            return;
        }
        // Formatting is unguarded, so a mismatched pattern throws to the caller before the
        // throwable is logged.
        String result = String.format(msg, args);
        if (isContent) {
            LogUtil2.logError(logTag, tag, result, throwable);
        } else {
            LogUtil2.log(logTag, tag, 5, LogUtil2.formatThrowable(result, throwable));
        }
    }

    public static void logWarnJsonArg(String tagLog, String tag, String format, Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70082")) {
            ipChange.ipc$dispatch("70082", new Object[]{tagLog, tag, format, arg});
            return;
        }
        // Serializes through fastjson by way of logWarnJson. The sibling logWarnArg serializes
        // through Gson instead.
        logWarnJson(tagLog, tag, false, format, arg);
    }

    public static void logWarnJson(final String tagLog, final String tag, final boolean isContent, final String format, final Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70086")) {
            ipChange.ipc$dispatch("70086", new Object[]{tagLog, tag, Boolean.valueOf(isContent), format, arg});
            return;
        }
        // Built on the caller's thread and never thrown. Its stack trace records where the log
        // call came from, so a later serialization failure on the background thread can still be
        // traced to the caller.
        final RuntimeException exception = new RuntimeException("Logger#wJSON，这里是异常调用堆栈，下方是错误详情");
        // The method returns before arg is serialized. Changes made to arg after this call but
        // before the task runs show up in the logged text.
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70109")) {
                    ipChange.ipc$dispatch("70109", new Object[]{this});
                    return;
                }
                // Starts from the raw pattern so that something is still logged if formatting or
                // serialization fails.
                String logStr = format;
                try {
                    // arg is turned into one JSON string and fills the pattern's first specifier.
                    // For example, "user=%s" with a map holding a=1 gives user={"a":1}.
                    logStr = String.format(format, JSON.toJSONString(arg));
                } catch (Throwable e) {
                    exception.printStackTrace();
                    e.printStackTrace();
                }
                if (isContent) {
                    LogUtil2.logContent(tagLog, tag, 5, logStr);
                } else {
                    LogUtil2.log(tagLog, tag, 5, logStr);
                }
            }
        });
    }

    public static void logWarnArg(String tagLog, String tag, String format, Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70076")) {
            ipChange.ipc$dispatch("70076", new Object[]{tagLog, tag, format, arg});
            return;
        }
        // Despite the plain name, this goes through Gson via logWarnGson, not fastjson.
        logWarnGson(tagLog, tag, false, format, arg);
    }

    public static void logWarnGson(final String tagLog, final String tag, final boolean isContent, final String format, final Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70079")) {
            ipChange.ipc$dispatch("70079", new Object[]{tagLog, tag, Boolean.valueOf(isContent), format, arg});
            return;
        }
        // Same caller-stack trick as logWarnJson; only the serializer and the message text differ.
        final RuntimeException exception = new RuntimeException("Logger#wGSON，这里是异常调用堆栈，下方是错误详情");
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70836")) {
                    ipChange.ipc$dispatch("70836", new Object[]{this});
                    return;
                }
                String logStr = format;
                try {
                    // Gson comes from GsonProvider.getGson() on the background thread. Its output
                    // replaces the first specifier in format, and failures fall back to the raw
                    // pattern below.
                    logStr = String.format(format, GsonProvider.getGson().toJson(arg));
                } catch (Throwable e) {
                    exception.printStackTrace();
                    e.printStackTrace();
                }
                if (isContent) {
                    LogUtil2.logContent(tagLog, tag, 5, logStr);
                } else {
                    LogUtil2.log(tagLog, tag, 5, logStr);
                }
            }
        });
    }

    public static void logInfo(String logTag, String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69962")) {
            ipChange.ipc$dispatch("69962", new Object[]{logTag, tag, msg});
            return;
        }
        // Defaults isContent to false; the next overload fixes showToast to false.
        logInfo(logTag, tag, false, msg);
    }

    public static void logInfo(String logTag, String tag, boolean isContent, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69969")) {
            ipChange.ipc$dispatch("69969", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg});
        } else {
            // Plain info calls go through logInfoToast without a toast, so they never touch the
            // main thread.
            logInfoToast(logTag, tag, isContent, false, msg);
        }
    }

    public static void logInfoToast(final String logTag, final String tag, boolean isContent, boolean showToast, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69974")) {
            ipChange.ipc$dispatch("69974", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg});
            return;
        }
        // Same shape as logWarnToast but at level value 4, and unlike the debug toast it is not
        // gated on DebugConfig.debug.
        if (isContent) {
            LogUtil2.logContent(logTag, tag, 4, msg);
        } else {
            LogUtil2.log(logTag, tag, 4, msg);
        }
        if (showToast) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "70094")) {
                        ipChange.ipc$dispatch("70094", new Object[]{this});
                        return;
                    }
                    // The toast shows the raw message, since this path does no formatting.
                    NaiveToast.makeText(msg, 1500).show();
                }
            });
        }
    }

    public static void logInfoFormat(String logTag, String tag, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69978")) {
            ipChange.ipc$dispatch("69978", new Object[]{logTag, tag, msg, args});
            return;
        }
        // Defaults isContent to false before formatting.
        logInfoFormat(logTag, tag, false, msg, args);
    }

    public static void logInfoFormat(String logTag, String tag, boolean isContent, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69984")) {
            ipChange.ipc$dispatch("69984", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg, args});
        } else {
            // showToast is fixed to false here; only direct callers of logInfoFormatToast can
            // request a toast.
            logInfoFormatToast(logTag, tag, isContent, false, msg, args);
        }
    }

    public static void logInfoFormatToast(String logTag, String tag, boolean isContent, boolean showToast, final String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69990")) {
            ipChange.ipc$dispatch("69990", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg, args});
            return;
        }
        // Formatted once on the calling thread and shared by the log and the toast. A mismatch
        // between pattern and arguments throws before either happens.
        final String result = String.format(msg, args);
        if (isContent) {
            LogUtil2.logContent(logTag, tag, 4, result);
        } else {
            LogUtil2.log(logTag, tag, 4, result);
        }
        if (showToast) {
            runOnMainThread(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "69762")) {
                        ipChange.ipc$dispatch("69762", new Object[]{this});
                        return;
                    }
                    NaiveToast.makeText(result, 1500).show();
                }
            });
        }
    }

    public static void logInfoArg(String tagLog, String tag, String format, Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70014")) {
            ipChange.ipc$dispatch("70014", new Object[]{tagLog, tag, format, arg});
            return;
        }
        // Goes through fastjson via logInfoJson. A call with exactly one non-array trailing
        // argument resolves here rather than to the varargs logInfoArg further down, because Java
        // tries fixed-arity overloads first.
        logInfoJson(tagLog, tag, false, format, arg);
    }

    public static void logInfoJson(final String tagLog, final String tag, final boolean isContent, final String format, final Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70021")) {
            ipChange.ipc$dispatch("70021", new Object[]{tagLog, tag, Boolean.valueOf(isContent), format, arg});
            return;
        }
        // Captures the caller's stack for the error print inside the background task; it is never
        // thrown.
        final RuntimeException exception = new RuntimeException("Logger#iJSON，这里是异常调用堆栈，下方是错误详情");
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70313")) {
                    ipChange.ipc$dispatch("70313", new Object[]{this});
                    return;
                }
                String logStr = format;
                try {
                    // The fastjson string fills the pattern. For example, "ids=%s" with a list of
                    // 1 and 2 gives "ids=[1,2]". A failure keeps the raw pattern.
                    logStr = String.format(format, JSON.toJSONString(arg));
                } catch (Throwable e) {
                    exception.printStackTrace();
                    e.printStackTrace();
                }
                if (isContent) {
                    LogUtil2.logContent(tagLog, tag, 4, logStr);
                } else {
                    // Logged at level value 4 from the background thread, after the caller has
                    // already returned.
                    LogUtil2.log(tagLog, tag, 4, logStr);
                }
            }
        });
    }

    public static void logDebugArg(String tagLog, String tag, String format, Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70000")) {
            ipChange.ipc$dispatch("70000", new Object[]{tagLog, tag, format, arg});
            return;
        }
        // Uses the Gson path through logDebugGson.
        logDebugGson(tagLog, tag, false, format, arg);
    }

    /**
     * Unlike logDebugToast and logDebugFormatToast, this path has no DebugConfig.debug check. It
     * logs at level value 4 whenever it is called.
     */
    public static void logDebugGson(final String tagLog, final String tag, final boolean isContent, final String format, final Object arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70007")) {
            ipChange.ipc$dispatch("70007", new Object[]{tagLog, tag, Boolean.valueOf(isContent), format, arg});
            return;
        }
        final RuntimeException exception = new RuntimeException("Logger#iGSON，这里是异常调用堆栈，下方是错误详情");
        BackgroundHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70102")) {
                    ipChange.ipc$dispatch("70102", new Object[]{this});
                    return;
                }
                String logStr = format;
                try {
                    // Same fallback rules as logWarnGson: on any Throwable the raw format is
                    // logged after both stack traces are printed.
                    logStr = String.format(format, GsonProvider.getGson().toJson(arg));
                } catch (Throwable e) {
                    exception.printStackTrace();
                    e.printStackTrace();
                }
                if (isContent) {
                    LogUtil2.logContent(tagLog, tag, 4, logStr);
                } else {
                    LogUtil2.log(tagLog, tag, 4, logStr);
                }
            }
        });
    }

    public static void logDebug(String logTag, String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69786")) {
            ipChange.ipc$dispatch("69786", new Object[]{logTag, tag, msg});
            return;
        }
        // Defaults isContent to false; the DebugConfig.debug gate sits two calls down in
        // logDebugToast.
        logDebug(logTag, tag, false, msg);
    }

    public static void logDebug(String logTag, String tag, boolean isContent, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69802")) {
            ipChange.ipc$dispatch("69802", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg});
        } else {
            // Reaches the gated toast method with showToast false.
            logDebugToast(logTag, tag, isContent, false, msg);
        }
    }

    public static void logDebugToast(final String logTag, final String tag, boolean isContent, boolean showToast, final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69823")) {
            ipChange.ipc$dispatch("69823", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg});
        } else if (DebugConfig.debug) {
            if (isContent) {
                LogUtil2.logContent(logTag, tag, 4, msg);
            } else {
                LogUtil2.log(logTag, tag, 4, msg);
            }
            if (showToast) {
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "69702")) {
                            ipChange.ipc$dispatch("69702", new Object[]{this});
                            return;
                        }
                        NaiveToast.makeText(msg, 1500).show();
                    }
                });
            }
        }
    }

    public static void logDebugFormat(String logTag, String tag, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69845")) {
            ipChange.ipc$dispatch("69845", new Object[]{logTag, tag, msg, args});
            return;
        }
        // Defaults isContent to false before the gated formatting.
        logDebugFormat(logTag, tag, false, msg, args);
    }

    public static void logDebugFormat(String logTag, String tag, boolean isContent, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69862")) {
            ipChange.ipc$dispatch("69862", new Object[]{logTag, tag, Boolean.valueOf(isContent), msg, args});
        } else {
            // Delegates with showToast false, so only logging happens, and only when debug is on.
            logDebugFormatToast(logTag, tag, isContent, false, msg, args);
        }
    }

    public static void logDebugFormatToast(String logTag, String tag, boolean isContent, boolean showToast, final String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "69873")) {
            ipChange.ipc$dispatch("69873", new Object[]{logTag, tag, Boolean.valueOf(isContent), Boolean.valueOf(showToast), msg, args});
        } else if (DebugConfig.debug) {
            final String result = String.format(msg, args);
            if (isContent) {
                LogUtil2.logContent(logTag, tag, 4, result);
            } else {
                LogUtil2.log(logTag, tag, 4, result);
            }
            if (showToast) {
                runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "70116")) {
                            ipChange.ipc$dispatch("70116", new Object[]{this});
                            return;
                        }
                        NaiveToast.makeText(result, 1500).show();
                    }
                });
            }
        }
    }

    /**
     * Shared by every toast path so that NaiveToast is always driven from the main looper.
     */
    private static void runOnMainThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70026")) {
            ipChange.ipc$dispatch("70026", new Object[]{runnable});
        } else if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            // Off the main thread the task is queued on MainHandler2.UiHandler and runs after this
            // method returns.
            MainHandler2.UiHandler.post(runnable);
        }
    }

    // The short names the address, home, pop and link code call; each is one of the methods above.

    public static void d(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Goes to the gated debug format path, so nothing is written unless DebugConfig.debug is
        // set.
        logDebugFormat(logTag, tag, isContent, msg, args);
    }

    public static void dFormat(String logTag, String tag, String msg, Object... args) {
        // Same gate as d, with isContent false.
        logDebugFormat(logTag, tag, msg, args);
    }

    public static void dObject(String logTag, String tag, boolean isContent, String format, Object arg) {
        // arg has static type Object, so Java wraps it as the single vararg. For example, "x=%s"
        // with 5 logs "x=5", and an array passed as Object is still one element.
        logDebugFormat(logTag, tag, isContent, format, arg);
    }

    /** The same short forms, with and without isContent. */
    public static void d(String logTag, String tag, String msg, Object... args) {
        // Same as dFormat; overload choice between the two d forms depends on whether a boolean
        // follows the tag.
        logDebugFormat(logTag, tag, msg, args);
    }

    public static void i(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Info-level format with an explicit isContent; a pattern mismatch throws to the caller.
        logInfoFormat(logTag, tag, isContent, msg, args);
    }

    public static void info(String logTag, String tag, String msg, Object... args) {
        // Always formats, even with no trailing args. A literal '%' in msg must be written as "%%"
        // here.
        logInfoFormat(logTag, tag, msg, args);
    }

    public static void i(String logTag, String tag, String msg, Object... args) {
        // Identical to info with the same arguments; both reach logInfoFormat with isContent
        // false.
        logInfoFormat(logTag, tag, msg, args);
    }

    public static void info(String logTag, String tag, boolean isContent, String msg) {
        // A call info(a, b, true, "m") with no trailing args resolves here, not to the varargs
        // form below, so msg is logged without String.format and '%' stays literal.
        logInfo(logTag, tag, isContent, msg);
    }

    public static void info(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Reached only when at least one trailing argument follows msg, or when an array is passed
        // explicitly.
        logInfoFormat(logTag, tag, isContent, msg, args);
    }

    public static void logInfoMessage(String logTag, String tag, String msg) {
        // Plain info with isContent false and no toast.
        logInfo(logTag, tag, msg);
    }

    public static void logInfoSimple(String logTag, String tag, String msg) {
        // Same route as logInfoMessage; neither formats msg.
        logInfo(logTag, tag, msg);
    }

    public static void logTagged(String logTag, String tag, boolean isContent, String msg) {
        // Forwards to the unformatted info overload that takes isContent.
        logInfo(logTag, tag, isContent, msg);
    }

    public static void logNoticeToast(String logTag, String tag, boolean isContent, boolean showToast, String msg) {
        // The only short name that can request a toast. It logs at level value 4 and then shows
        // msg through runOnMainThread when showToast is true.
        logInfoToast(logTag, tag, isContent, showToast, msg);
    }

    /** Logs the message at info level under the tag. */
    public static void log(String tag, String msg) {
        // The single tag is passed as both logTag and tag.
        logInfo(tag, tag, msg);
    }

    public static void w(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Warn format with isContent; a pattern mismatch throws before anything is logged.
        logWarnFormat(logTag, tag, isContent, msg, args);
    }

    public static void w(String logTag, String tag, String msg, Object... args) {
        // isContent defaults to false through logWarnFormat.
        logWarnFormat(logTag, tag, msg, args);
    }

    public static void warn(String logTag, String tag, boolean isContent, String msg) {
        // A call without trailing args resolves here and skips formatting, as with the info
        // overloads.
        logWarn(logTag, tag, isContent, msg);
    }

    public static void warn(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Chosen only when trailing args are present; it then formats with String.format.
        logWarnFormat(logTag, tag, isContent, msg, args);
    }

    public static void e(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Error-level format; unlike the debug forms it has no DebugConfig gate.
        logErrorFormat(logTag, tag, isContent, msg, args);
    }

    public static void e(String logTag, String tag, boolean isContent, Throwable throwable) {
        // No message given, so the "throwable log" default applies.
        logErrorThrowable(logTag, tag, isContent, throwable);
    }

    public static void e(String logTag, String tag, boolean isContent, Throwable throwable, String msg) {
        // The message is used as given, with no formatting.
        logErrorThrowable(logTag, tag, isContent, throwable, msg);
    }

    public static void error(String logTag, String tag, boolean isContent, String msg) {
        // Unformatted error text at level value 6, or the content path when isContent is true.
        logError(logTag, tag, isContent, msg);
    }

    public static void error(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Formats first; a call with no trailing args resolves to the error overload above
        // instead.
        logErrorFormat(logTag, tag, isContent, msg, args);
    }

    public static void exception(String logTag, String tag, boolean isContent, Throwable throwable, String msg) {
        // Same target as e with a throwable and message; the two names are interchangeable.
        logErrorThrowable(logTag, tag, isContent, throwable, msg);
    }

    public static void errorWithMessage(String logTag, String tag, Throwable throwable, String msg) {
        // isContent defaults to false, so the throwable is merged into the text by
        // LogUtil2.formatThrowable.
        logErrorThrowable(logTag, tag, throwable, msg);
    }

    /** Logs the throwable at error level under the tag and the second text. */
    public static void logException(String logTag, String tag, Throwable throwable) {
        // Ends with the "throwable log" default message and isContent false.
        logErrorThrowable(logTag, tag, throwable);
    }

    /** Format forms under the short names that callers use. */
    public static void log(String logTag, String tag, String msg, Object... args) {
        // With no args, msg is logged untouched, so "100%" is safe. With args it is formatted, so
        // "%d%%" with {5} logs "5%".
        if (args.length == 0) {
            logInfo(logTag, tag, msg);
        } else {
            logInfoFormat(logTag, tag, msg, args);
        }
    }

    public static void logInfo(String logTag, String tag, String msg, Object... args) {
        // A call with no trailing args resolves to the three-argument logInfo instead and is not
        // formatted.
        logInfoFormat(logTag, tag, msg, args);
    }

    public static void logInfo(String logTag, String tag, boolean isContent, String msg, Object... args) {
        // Reached only with trailing args; without them the four-argument logInfo is chosen and
        // msg stays unformatted.
        logInfoFormat(logTag, tag, isContent, msg, args);
    }

    public static void logInfoArg(String tagLog, String tag, String format, Object... args) {
        // Reached with zero or several trailing args. A single non-array argument resolves to the
        // fastjson logInfoArg instead, and that difference changes the output format.
        logInfoFormat(tagLog, tag, format, args);
    }

    public static void logDebug(String logTag, String tag, String msg, Object... args) {
        // With zero trailing args the three-argument logDebug is chosen. Either way the
        // DebugConfig.debug gate applies.
        logDebugFormat(logTag, tag, msg, args);
    }

    public static void e(String logTag, String tag, Throwable throwable, String msg, Object... args) {
        // Formats on the calling thread with isContent false; a mismatch throws before the
        // throwable is logged.
        logErrorThrowableFormat(logTag, tag, throwable, msg, args);
    }
}
