/*
 * Static logging front end that checks a global switch and a per-level switch, builds a tag from
 * the calling method's stack frame, and hands the tag and message to a pluggable LogPrinter. Every
 * public method follows the same order: return early if disabled, normalise the message, compute
 * the tag, then call the printer. If the printer has been set to null, it falls back to Logger2 or
 * android.util.Log. All settings are mutable static fields read on each call, so changing them
 * affects the next log call from any thread.
 */
package me.ele.base.utils;

import android.text.TextUtils;
import android.util.Log;

import me.ele.base.log.Logger2;
import me.ele.log.LogFacade;

@Deprecated
public class AppLogger {
    /**
     * Prefix joined to every computed tag with a colon. If it is set to null or an empty string,
     * buildTag leaves the prefix out entirely.
     */
    public static String tag = "App";

    /**
     * Master switch that defaults to false, so every logging method returns without output until
     * some caller sets it to true. The per-level flags below are only checked after this one
     * passes.
     */
    public static boolean enabled;
    /**
     * Per-level switches, all on by default, so once enabled is true every level logs unless it is
     * turned off here.
     */
    public static boolean verboseEnabled = true;
    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean wtfEnabled = true;

    /**
     * Default printer that forwards each level to LogFacade. Because it is non-null from class
     * load, the Logger2 and Log fallbacks in the methods below only run after a caller assigns
     * null to printer.
     */
    public static LogPrinter printer = new LogPrinter() {
        @Override
        public void debug(String tag, String message) {
            LogFacade.errorCode(tag, message);
        }

        @Override
        public void debug(String tag, String message, Throwable throwable) {
            LogFacade.errorCode(tag, message, throwable);
        }

        @Override
        public void error(String tag, String message) {
            LogFacade.errorCode(tag, message);
        }

        @Override
        public void error(String tag, String message, Throwable throwable) {
            LogFacade.errorCode(tag, message, throwable);
        }

        @Override
        public void info(String tag, String message) {
            LogFacade.infoCode(tag, message);
        }

        @Override
        public void info(String tag, String message, Throwable throwable) {
            LogFacade.infoCode(tag, message, throwable);
        }

        @Override
        public void verbose(String tag, String message) {
            LogFacade.verboseCode(tag, message);
        }

        @Override
        public void verbose(String tag, String message, Throwable throwable) {
            LogFacade.verboseCode(tag, message, throwable);
        }

        @Override
        public void warn(String tag, String message) {
            LogFacade.warnCode(tag, message);
        }

        @Override
        public void warn(String tag, String message, Throwable throwable) {
            LogFacade.warnCode(tag, message, throwable);
        }

        @Override
        public void warn(String tag, Throwable throwable) {
            LogFacade.warnCode(tag, throwable);
        }

        @Override
        public void wtf(String tag, String message) {
            LogFacade.errorCode2(tag, message);
        }

        @Override
        public void wtf(String tag, String message, Throwable throwable) {
            LogFacade.errorCode2(tag, message, throwable);
        }

        @Override
        public void wtf(String tag, Throwable throwable) {
            LogFacade.errorCode(tag, throwable);
        }
    };

    private AppLogger() {
    }

    /**
     * Output sink for already-tagged messages. Every level has a message form and a
     * message-plus-throwable form; warn and wtf also have a throwable-only form.
     */
    public interface LogPrinter {

        void debug(String tag, String message);

        void debug(String tag, String message, Throwable throwable);

        void error(String tag, String message);

        void error(String tag, String message, Throwable throwable);

        void info(String tag, String message);

        void info(String tag, String message, Throwable throwable);

        void verbose(String tag, String message);

        void verbose(String tag, String message, Throwable throwable);

        void warn(String tag, String message);

        void warn(String tag, String message, Throwable throwable);

        void warn(String tag, Throwable throwable);

        void wtf(String tag, String message);

        void wtf(String tag, String message, Throwable throwable);

        void wtf(String tag, Throwable throwable);

    }

    /**
     * Index 4 is fixed, so the frame returned depends on how many frames lie between the
     * getStackTrace call and the code that called the public logging method. Each public method
     * calls buildTag(getCallerElement()) directly in its own body, so the depth is the same for
     * all of them; moving that call into another helper would shift which frame index 4 lands on.
     */
    public static StackTraceElement getCallerElement() {
        return Thread.currentThread().getStackTrace()[4];
    }

    private static String buildTag(StackTraceElement stackTraceElement) {
        String className = stackTraceElement.getClassName();
        // When the class name does not contain the searched text, lastIndexOf returns -1, so the
        // substring starts at 0 and the full class name is kept.
        String filename = className.substring(className.lastIndexOf("build/intermediates/exploded-aar/com.android.support/appcompat-v7/21.0.2/res") + 1);
        String method = stackTraceElement.getMethodName();
        int line = stackTraceElement.getLineNumber();
        String tagPlus = String.format("%s.%s(L:%d)", filename, method, line);
        if (!TextUtils.isEmpty(tag)) {
            tagPlus = tag + ":" + tagPlus;
        }
        return tagPlus;
    }

    /**
     * For verbose.
     *
     * @param msg log message
     */
    public static void verbose(String msg) {
        // The master switch is checked before the level flag, and both are checked before any
        // stack walk, so disabled calls cost only two field reads.
        if (!enabled) {
            return;
        }
        if (!verboseEnabled) {
            return;
        }
        // Null becomes an empty string here, so printers and the fallbacks never receive a null
        // message.
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        // printer is read twice, once in the check and once in the call, with no lock, so a
        // concurrent change between the two reads is not guarded against.
        if (printer != null) {
            printer.verbose(tagPlus, msg);
        } else {
            // Message-only calls fall back to Logger2, but the variants that take a throwable fall
            // back to android.util.Log directly.
            Logger2.verbose(tagPlus, msg);
        }
    }

    /**
     * For verbose.
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void verbose(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!verboseEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.verbose(tagPlus, msg, throwable);
        } else {
            // The throwable is passed on unchanged and may be null; only error(Throwable) rejects
            // a null throwable.
            Log.v(tagPlus, msg, throwable);
        }
    }

    /**
     * For debug
     *
     * @param msg log message
     */
    public static void debug(String msg) {
        if (!enabled) {
            return;
        }
        if (!debugEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.debug(tagPlus, msg);
        } else {
            Logger2.debug(tagPlus, msg);
        }
    }

    /**
     * For debug
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void debug(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!debugEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.debug(tagPlus, msg, throwable);
        } else {
            Log.d(tagPlus, msg, throwable);
        }
    }

    /**
     * For error
     *
     * @param msg log message
     */
    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.error(tagPlus, msg);
        } else {
            Logger2.error(tagPlus, msg);
        }
    }

    /**
     * For error
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void error(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.error(tagPlus, msg, throwable);
        } else {
            Log.e(tagPlus, msg, throwable);
        }
    }

    /**
     * For error
     *
     * @param throwable error
     */
    public static void error(Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!errorEnabled) {
            return;
        }
        // A null throwable is dropped silently, because without it there is neither a message nor
        // a stack trace to log.
        if (throwable == null) {
            return;
        }
        // getMessage may return null for exceptions created without a message; safeMessage turns
        // that into an empty string, so the log line carries only the tag and the stack trace.
        String msg = throwable.getMessage();
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.error(tagPlus, msg, throwable);
        } else {
            Log.e(tagPlus, msg, throwable);
        }
    }

    /**
     * For info
     *
     * @param msg log message
     */
    public static void info(String msg) {
        if (!enabled) {
            return;
        }
        if (!infoEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.info(tagPlus, msg);
        } else {
            Logger2.info(tagPlus, msg);
        }
    }

    /**
     * For info
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void info(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!infoEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.info(tagPlus, msg, throwable);
        } else {
            Log.i(tagPlus, msg, throwable);
        }
    }

    /**
     * For warn
     *
     * @param msg log message
     */
    public static void warn(String msg) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.warn(tagPlus, msg);
        } else {
            Logger2.warn(tagPlus, msg);
        }
    }

    /**
     * For warn
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void warn(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.warn(tagPlus, msg, throwable);
        } else {
            Log.w(tagPlus, msg, throwable);
        }
    }

    /**
     * For warn
     *
     * @param throwable error
     */
    public static void warn(Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!warnEnabled) {
            return;
        }
        // No message is built here, so the tag and the throwable are the only content passed to
        // the printer or to Log.w.
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.warn(tagPlus, throwable);
        } else {
            Log.w(tagPlus, throwable);
        }
    }

    /**
     * For wtf
     *
     * @param msg log message
     */
    public static void wtf(String msg) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.wtf(tagPlus, msg);
        } else {
            // wtf has no Logger2 path; the fallback for all three wtf forms is
            // android.util.Log.wtf.
            Log.wtf(tagPlus, msg);
        }
    }

    /**
     * For wtf
     *
     * @param msg       log message
     * @param throwable exception
     */
    public static void wtf(String msg, Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        msg = safeMessage(msg);
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.wtf(tagPlus, msg, throwable);
        } else {
            Log.wtf(tagPlus, msg, throwable);
        }
    }

    /**
     * For wtf
     *
     * @param throwable error
     */
    public static void wtf(Throwable throwable) {
        if (!enabled) {
            return;
        }
        if (!wtfEnabled) {
            return;
        }
        String tagPlus = buildTag(getCallerElement());
        if (printer != null) {
            printer.wtf(tagPlus, throwable);
        } else {
            Log.wtf(tagPlus, throwable);
        }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so the result is "" for both and the
     * original string otherwise; in effect it only replaces null.
     */
    private static String safeMessage(String msg) {
        return TextUtils.isEmpty(msg) ? "" : msg;
    }
}
