/*
 * Routes the search framework's log messages to Android logcat, to the LogUtil2 business logger,
 * to two optional listeners and, for errors, to a remote log adapter. One shared instance holds
 * the tag prefix and the print switch, and the static wrappers forward to it. The e methods always
 * reach logcat, both listeners and the remote adapter. Warning, debug, toast, xs* and biz* output
 * is produced only while the print switch is on. The static initializer installs a TLog-backed
 * remote adapter; if that setup throws, only an error line is logged and no adapter is set.
 */
package com.taobao.android.searchbaseframe.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.tao.log.TLog;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.log.LogUtil2;

/**
 * Log打印类
 */
@SuppressWarnings("unused")
public class SearchLog {
    /**
     * Instance used by every static wrapper, so a tag or switch set on it applies to the static
     * calls as well.
     */
    private static final SearchLog INSTANCE = new SearchLog();

    /**
     * Receives error-level output only, through toRemoteE; while it is null, remote reporting is
     * skipped.
     */
    private static RemoteLogAdapter sRemoteLogAdapter;

    /**
     * Notified of error and warning output by toLogcatE and toLogcatW, whether or not the print
     * switch is on for errors.
     */
    @Nullable
    private static LogListener sLogListener;

    /**
     * Receives every level plus the JSON-format logs, each tagged with a type of "xsearch" or
     * "business".
     */
    private static DebugLogListener sDebuggerLogListener;

    static {
        try {
            // Forwards to TLog under the module "xsearch"; each method catches its own Throwable,
            // so a failing TLog call never reaches the logging caller.
            RemoteLogAdapter adapter = new RemoteLogAdapter() {
                @Override
                public void log(String tag, String msg) {
                    try {
                        TLog.loge("xsearch", tag, msg);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void log(String tag, String msg, Throwable t) {
                    try {
                        TLog.loge("xsearch", tag, msg, t);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            setRemoteLogAdapter(adapter);
            LogUtil2.info("[XS.base]", "has tlog");
        } catch (Throwable e) {
            // Reached when building or installing the adapter throws; sRemoteLogAdapter then stays
            // null and remote error reporting is off.
            LogUtil2.error("[XS.base]", "no tlog");
        }
    }

    /**
     * Volatile so the double-checked creation in getMainHandler publishes a fully built Handler to
     * other threads.
     */
    private volatile Handler mMainHandler;

    public static SearchLog getInstance() {
        return INSTANCE;
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter remoteLogAdapter) {
        sRemoteLogAdapter = remoteLogAdapter;
    }

    /**
     * Prefix joined to classTag by the e, w and d methods; for example classTag "Net" gives the
     * tag "LibSF.Net". The xs* and biz* methods use their tag as given.
     */
    private String mLogTag = "LibSF.";

    /**
     * Off by default, so warnings, debug output, toasts and the xs* and biz* logs stay silent
     * until setLogSwitcher or setDefaultLog turns it on.
     */
    private boolean mIsPrintLog = false;

    public static void setDefaultLog(boolean isDebug) {
        INSTANCE.setLogSwitcher(isDebug);
    }

    public static boolean isOpen() {
        return INSTANCE.mIsPrintLog;
    }

    public void setLogTag(String logTag) {
        mLogTag = logTag;
        // Null or empty tags are replaced by a placeholder prefix, so the joined tag never starts
        // with "null" or is just the class tag.
        if (TextUtils.isEmpty(logTag)) {
            mLogTag = "SET_YOUR_TAG_IN_CONFIG.";
        }
    }

    public void setLogSwitcher(boolean isOpen) {
        mIsPrintLog = isOpen;
    }

    public static void setDebuggerLogListener(DebugLogListener listener) {
        sDebuggerLogListener = listener;
    }

    @Nullable
    public static LogListener getLogListener() {
        return sLogListener;
    }

    public static void setLogListener(@Nullable LogListener logListener) {
        sLogListener = logListener;
    }

    public boolean getLogStatus() {
        return mIsPrintLog;
    }

    /**
     * Lazily creates one main-looper Handler, locking on the class object only while it is still
     * null.
     */
    private Handler getMainHandler() {
        if (mMainHandler == null) {
            synchronized (SearchLog.class) {
                if (mMainHandler == null) {
                    mMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mMainHandler;
    }

    public static void logToast(String msg) {
        INSTANCE.toast(msg);
    }

    public void toast(final String msg) {
        // Posting to the main looper lets toast be called from any thread; the context is read
        // from SearchFrameSDK when the Runnable runs.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SearchFrameSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void logE(String classTag, String msg, Throwable th) {
        INSTANCE.e(classTag, msg, th);
    }

    /**
     * Asks for a toast by default, but toToast still shows one only while the print switch is on.
     */
    public void e(String classTag, String msg, Throwable th) {
        e(classTag, msg, th, true);
    }

    public static void logE(String classTag, String msg, Throwable th, boolean showToast) {
        INSTANCE.e(classTag, msg, th, showToast);
    }

    /**
     * Error output ignores the print switch for logcat, listeners and remote; the message gets the
     * "[error] " marker before all of them.
     */
    public void e(String classTag, String msg, Throwable th, boolean showToast) {
        String logTag = mLogTag + classTag;
        String logMsg = "[error] " + msg;
        toLogcatE(logTag, logMsg, th);
        toRemoteE(logTag, logMsg, th);
        if (showToast) {
            toToast(logTag, logMsg);
        }

    }

    public static void logE(String classTag, String msg) {
        INSTANCE.e(classTag, msg);
    }

    // force default not show toast
    public void e(String classTag, String msg) {
        e(classTag, msg, null, false);
    }

    public static void logE(String classTag, String msg, boolean showToast) {
        INSTANCE.e(classTag, msg, showToast);
    }

    public void e(String classTag, String msg, boolean showToast) {
        e(classTag, msg, null, showToast);
    }

    /**
     * Formats even when the switch is off, and a bad format or argument throws out to the caller,
     * unlike the xs* methods.
     */
    public void ef(String classTag, String sformat, Object... args) {
        String msg = String.format(sformat, args);
        e(classTag, msg, null, false);
    }

    public static void logW(String classTag, String msg) {
        INSTANCE.w(classTag, msg);
    }

    public void w(String classTag, String msg) {
        // Returning here means toLogcatW's unconditional Log.w runs only with the switch on when
        // reached from w or wf.
        if (!mIsPrintLog) return;
        String logTag = mLogTag + classTag;
        String logMsg = "[warning] " + msg;
        toLogcatW(logTag, logMsg, null);
    }

    public void wf(String classTag, String sformat, Object... args) {
        if (!mIsPrintLog) return;
        String msg = String.format(sformat, args);
        String logTag = mLogTag + classTag;
        String logMsg = "[warning] " + msg;
        toLogcatW(logTag, logMsg, null);
    }

    public static void logD(String classTag, String msg) {
        INSTANCE.d(classTag, msg);
    }

    /**
     * Debug output is gated twice: here and again inside toLogcatD.
     */
    public void d(String classTag, String msg) {
        if (!mIsPrintLog) return;
        String logTag = mLogTag + classTag;
        String logMsg = "[debug] " + msg;
        toLogcatD(logTag, logMsg, null);
    }

    public static void logDf(String classTag, String sformat, Object... args) {
        INSTANCE.df(classTag, sformat, args);
    }

    public void df(String classTag, String sformat, Object... args) {
        if (!mIsPrintLog) return;
        String msg = String.format(sformat, args);
        String logTag = mLogTag + classTag;
        String logMsg = "[debug] " + msg;
        toLogcatD(logTag, logMsg, null);
    }

    /**
     * Debug level is written with Log.i; the listener call is not gated by the switch, but the
     * callers shown already return early when it is off.
     */
    private void toLogcatD(String tag, String msg, Throwable th) {
        if (mIsPrintLog) {
            Log.i(tag, msg, th);
        }
        if (sDebuggerLogListener != null) {
            sDebuggerLogListener.logD("xsearch", tag, msg, th);
        }
    }

    private void toLogcatI(String tag, String msg, Throwable th) {
        if (mIsPrintLog) {
            Log.i(tag, msg, th);
        }
        if (sDebuggerLogListener != null) {
            sDebuggerLogListener.logI("xsearch", tag, msg, th);
        }
    }

    /**
     * Ungated, since it serves both the e methods and the format-error fallbacks of the xs* and
     * biz* methods.
     */
    private void toLogcatE(String tag, String msg, Throwable th) {
        Log.e(tag, msg, th);
        if (sLogListener != null) {
            sLogListener.logE(tag, msg, th);
        }
        if (sDebuggerLogListener != null) {
            sDebuggerLogListener.logE("xsearch", tag, msg, th);
        }
    }

    private void toLogcatW(String tag, String msg, Throwable th) {
        Log.w(tag, msg, th);
        if (sLogListener != null) {
            // The throwable is dropped here because LogListener.logW takes none.
            sLogListener.logW(tag, msg);
        }
        if (sDebuggerLogListener != null) {
            sDebuggerLogListener.logW("xsearch", tag, msg, th);
        }
    }

    private void toToast(String tag, String msg) {
        if (mIsPrintLog) { // 目前也没给外部暴露这个开关，只能跟随内部开关
            // Tag and message are joined with two spaces into one toast text.
            toast(tag + "  " + msg);
        }
    }

    /**
     * Picks the two- or three-argument adapter call by whether th is null; adapter exceptions are
     * caught and printed so error logging itself never throws.
     */
    private void toRemoteE(String logTag, String logMsg, Throwable th) {
        if (sRemoteLogAdapter == null) {
            return;
        }
        try {
            if (th == null) {
                sRemoteLogAdapter.log(logTag, logMsg);
            } else {
                sRemoteLogAdapter.log(logTag, logMsg, th);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns msg unchanged, possibly null, when th is null; otherwise msg, a colon, then the full
     * stack trace, so msg "load" gives "load:" followed by the trace, and a null msg gives text
     * starting with ":".
     */
    public static String exceptionToMsg(Throwable th, @Nullable String msg) {
        if (th == null) {
            return msg;
        }
        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        if (msg != null) {
            pw.append(msg);
        }
        pw.append(":");
        th.printStackTrace(pw);
        return w.toString();
    }

    /**
     * The xs* methods add no prefix and no level marker; a failed String.format is reported
     * through toLogcatE with the raw format string and the exception instead of being thrown,
     * though only Exception is caught, not Error.
     */
    public static void xsLogI(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            INSTANCE.toLogcatI(tag, msg, null);
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void xsLogW(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            INSTANCE.toLogcatW(tag, msg, null);
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    /**
     * Unlike e, this error path is silent while the switch is off and never reaches the remote
     * adapter.
     */
    public static void xsLogE(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            INSTANCE.toLogcatE(tag, msg, null);
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    /**
     * The biz* methods write through LogUtil2 instead of android Log, tag the debug listener type
     * "business" and never notify LogListener.
     */
    public static void bizLogI(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            LogUtil2.info(tag, msg);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.logI("business", tag, msg, null);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void bizLogW(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            LogUtil2.warn(tag, msg);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.logW("business", tag, msg, null);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void bizLogE(String tag, String sformat, Object... args) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            String msg = String.format(sformat, args);
            LogUtil2.error(tag, msg);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.logE("business", tag, msg, null);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }


    /**
     * No formatting is done here: sformat is a header line and the JSON is appended after a
     * newline by string concatenation, so a null json prints "null". The subtype passed to the
     * listener is "log", "warning" or "error".
     */
    public static void bizFormatLogI(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.info(tag, sformat + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("business", "log", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void bizFormatLogW(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.warn(tag, sformat + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("business", "warning", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void bizFormatLogE(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.error(tag, sformat  + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("business", "error", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    /**
     * Same as the biz format methods, but the debug listener sees the type "xsearch".
     */
    public static void xsFormatLogI(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.info(tag, sformat + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("xsearch", "log", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void xsFormatLogW(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.warn(tag, sformat + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("xsearch", "warning", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    public static void xsFormatLogE(String tag, String sformat, @Nullable JSON json) {
        if (!INSTANCE.mIsPrintLog) return;
        try {
            LogUtil2.error(tag, sformat + "\n" + json);
            if (sDebuggerLogListener != null) {
                sDebuggerLogListener.formatLog("xsearch", "error", tag, sformat, json);
            }
        } catch (Exception e) {
            INSTANCE.toLogcatE(tag, "Format err: " + sformat, e);
        }
    }

    /**
     * toRemoteE picks the overload by whether a throwable is present.
     */
    public interface RemoteLogAdapter {
        void log(String tag, String content);

        void log(String tag, String content, Throwable t);
    }

    /**
     * The throwable and message may be null, as in the e overloads that pass no throwable.
     */
    public interface LogListener {
        void logE(String tag, @Nullable String msg, @Nullable Throwable th);

        void logW(String tag, @Nullable String msg);
    }

    /**
     * The type argument is "xsearch" or "business" in the shown callers; the subtype of formatLog
     * is "log", "warning" or "error".
     */
    public interface DebugLogListener {
        void logD(String type, String tag, @Nullable String msg, @Nullable Throwable th);

        void logI(String type, String tag, @Nullable String msg, @Nullable Throwable th);

        void logW(String type, String tag, @Nullable String msg, @Nullable Throwable th);

        void logE(String type, String tag, @Nullable String msg, @Nullable Throwable th);

        void formatLog(String type, String subType, String tag, @Nullable String msg, @Nullable JSON json);
    }

}
