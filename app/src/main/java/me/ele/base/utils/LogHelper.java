/*
 * Static logging front end that tags each message with where it was called from and sends it
 * either to a pluggable printer or to Android's Log. Every public method first checks the global
 * enabled switch, then its own level switch, turns a null or empty message into "", builds a tag
 * from the caller's stack frame, and hands tag, message and throwable to printer if one is set,
 * falling back to the matching Log method otherwise. All switches and the printer are shared
 * static fields, so changing one affects every caller at once.
 */
package me.ele.base.utils;

import android.text.TextUtils;
import android.util.Log;

import me.ele.log.LogFacade;

@Deprecated
public class LogHelper {

    /**
     * Prefix put before the caller text by formatCaller; when set to null or "" the tag is the
     * caller text alone.
     */
    public static String tag = "App";
    /**
     * Master switch, false by default, so nothing is logged at any level until some code sets it
     * to true.
     */
    public static boolean enabled;
    /**
     * The per-level switches below are only looked at after enabled passes, so each one can mute
     * its own level but cannot turn logging on by itself.
     */
    public static boolean debugEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean verboseEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean wtfEnabled = true;
    /**
     * Default sink that forwards each level to a LogFacade method; the wtf overloads go to
     * errorCode2. Setting this to null makes every call fall back to android.util.Log with the
     * same tag and message.
     */
    public static LogPrinter printer = new LogPrinter() {
        @Override
        public void debug(String tag, String msg) {
            LogFacade.errorCode(tag, msg);
        }

        @Override
        public void debug(String tag, String msg, Throwable tr) {
            LogFacade.errorCode(tag, msg, tr);
        }

        @Override
        public void error(String tag, String msg) {
            LogFacade.errorCode(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable tr) {
            LogFacade.errorCode(tag, msg, tr);
        }

        @Override
        public void error(String tag, Throwable tr) {
            LogFacade.errorCode(tag, tr);
        }

        @Override
        public void info(String tag, String msg) {
            LogFacade.infoCode(tag, msg);
        }

        @Override
        public void info(String tag, String msg, Throwable tr) {
            LogFacade.infoCode(tag, msg, tr);
        }

        @Override
        public void verbose(String tag, String msg) {
            LogFacade.verboseCode(tag, msg);
        }

        @Override
        public void verbose(String tag, String msg, Throwable tr) {
            LogFacade.verboseCode(tag, msg, tr);
        }

        @Override
        public void warn(String tag, String msg) {
            LogFacade.warnCode(tag, msg);
        }

        @Override
        public void warn(String tag, String msg, Throwable tr) {
            LogFacade.warnCode(tag, msg, tr);
        }

        @Override
        public void warn(String tag, Throwable tr) {
            LogFacade.warnCode(tag, tr);
        }

        @Override
        public void wtf(String tag, String msg) {
            LogFacade.errorCode2(tag, msg);
        }

        @Override
        public void wtf(String tag, String msg, Throwable tr) {
            LogFacade.errorCode2(tag, msg, tr);
        }
    };

    private LogHelper() {

    }

    private static String formatCaller(StackTraceElement stack) {
        final String callerClassName = stack.getClassName();
        String message = String.format("%s.%s(L:%d)",
                callerClassName.substring(callerClassName.lastIndexOf("build/intermediates/exploded-aar/com.android.support/appcompat-v7/21.0.2/res") + 1), stack.getMethodName(),
                Integer.valueOf(stack.getLineNumber()));
        return !TextUtils.isEmpty(tag) ? tag + ":" + message : message;
    }

    /**
     * Both level checks run before any stack walk, so disabled calls cost only two field reads.
     */
    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        if (!debugEnabled) {
            return;
        }
        // Normalising here means both the printer and Log always receive a non-null message.
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.debug(caller, msg);
        } else {
            Log.d(caller, msg);
        }
    }

    /**
     * Null and "" both map to "", and any other string is returned unchanged.
     */
    private static String toSafeMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return "";
        }
        return message;
    }

    public static void debug(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!debugEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.debug(caller, msg, tr);
        } else {
            Log.d(caller, msg, tr);
        }
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.error(caller, msg);
        } else {
            Log.e(caller, msg);
        }
    }

    public static void error(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.error(caller, msg, tr);
        } else {
            Log.e(caller, msg, tr);
        }
    }

    /**
     * Uses the throwable's own message as text. If tr is null the call returns without logging
     * anything, because there is neither a message nor a trace to report.
     */
    public static void error(Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        if (null == tr) {
            return;
        }
        String msg = tr.getMessage();
        // getMessage() may be null, so it is normalised like a caller-supplied message.
        msg = toSafeMessage(msg);
        String tag = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.error(tag, msg, tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Index 4 counts frames from the stack-trace call itself, through this method and the public
     * logging method, to the user code that called it. It is only correct when this method is
     * called directly from one of the public logging methods, and that method is called directly
     * by user code. Adding a wrapper layer, or calling this method from elsewhere, returns the
     * wrong frame.
     */
    public static StackTraceElement getCallerStackTrace() {
        return Thread.currentThread().getStackTrace()[4];
    }

    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        if (!infoEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.info(caller, msg);
        } else {
            Log.i(caller, msg);
        }
    }

    public static void info(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!infoEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.info(caller, msg, tr);
        } else {
            Log.i(caller, msg, tr);
        }
    }

    public static void verbose(String msg) {
        if (!enabled) {
            return;
        }
        if (!verboseEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.verbose(caller, msg);
        } else {
            Log.v(caller, msg);
        }
    }

    public static void verbose(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!verboseEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.verbose(caller, msg, tr);
        } else {
            Log.v(caller, msg, tr);
        }
    }

    public static void warn(String msg) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.warn(caller, msg);
        } else {
            Log.w(caller, msg);
        }
    }

    public static void warn(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.warn(caller, msg, tr);
        } else {
            Log.w(caller, msg, tr);
        }
    }

    /**
     * Unlike error(Throwable), this passes no message text; the printer or Log receives only the
     * tag and the throwable.
     */
    public static void warn(Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        // A local named tag hides the static tag field here; formatCaller still reads the static
        // field.
        String tag = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.warn(tag, tr);
        } else {
            Log.w(tag, tr);
        }
    }

    public static void wtf(String msg) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.wtf(caller, msg);
        } else {
            Log.wtf(caller, msg);
        }
    }

    public static void wtf(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        msg = toSafeMessage(msg);
        String caller = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.wtf(caller, msg, tr);
        } else {
            Log.wtf(caller, msg, tr);
        }
    }

    /**
     * With a printer set, this goes to printer.error(tag, tr), because LogPrinter has no wtf
     * overload that takes only a throwable. Without a printer it goes to Log.wtf.
     */
    public static void wtf(Throwable tr) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        String tag = formatCaller(getCallerStackTrace());
        if (null != printer) {
            printer.error(tag, tr);
        } else {
            Log.wtf(tag, tr);
        }
    }

    /**
     * Sink contract with one method per level and argument shape, matching the overloads above. An
     * implementation receives the tag already built from the caller frame and a message that is
     * never null, though the throwable may be null on the overloads that take one.
     */
    public interface LogPrinter {
        public void debug(String tag, String msg);

        public void debug(String tag, String msg, Throwable tr);

        public void warn(String tag, Throwable tr);

        public void error(String tag, String msg);

        public void error(String tag, String msg, Throwable tr);

        public void error(String tag, Throwable tr);

        public void info(String tag, String msg);

        public void info(String tag, String msg, Throwable tr);

        public void verbose(String tag, String msg);

        public void verbose(String tag, String msg, Throwable tr);

        public void warn(String tag, String msg);

        public void warn(String tag, String msg, Throwable tr);

        public void wtf(String tag, String msg);

        public void wtf(String tag, String msg, Throwable tr);
    }
}
