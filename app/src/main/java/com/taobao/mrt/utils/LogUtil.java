/*
 * Routes log messages from Java, native C and Python sources to destinations picked by one static
 * receiver mode. Each public level method funnels into log(), which builds a formatted line (time,
 * tag, level letter, source letter, message, optional stack trace) and dispatches on mReceiver:
 * Console writes to android.util.Log in debug mode or the TLog adapter otherwise, WorkStation
 * hands the entry to up to two registered debug listeners, All does both and also feeds the
 * realtime debug service, and any other mode emits nothing. setReceiver and setClogEnable mirror
 * the mode into a separate LogUtil class found by reflection, so enabling realtime debug or
 * registering a listener switches both sides at once. All routing state is static and shared; only
 * the realtime enable and disable methods are synchronized.
 */
package com.taobao.mrt.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.MRT;
import com.taobao.mrt.service.LogService;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;

import me.ele.base.log.Logger2;

import p.r.o.x.y.PrivacyApi;

public class LogUtil {
    /**
     * Shared dispatch handler; when it supports a method's id, the call is forwarded to it and the
     * body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Joined to a tag with a dot by getTag, so tag "Task" becomes "MRT.Task".
     */
    private static String tagPre = "MRT";
    /**
     * Starts as None, so log() emits nothing until setReceiver, enableRealtimeDebug or a listener
     * registration changes the mode.
     */
    private static LogService.LogReceiver mReceiver = LogService.LogReceiver.None;
    /**
     * Created lazily by enableRealtimeDebug and cleared by disableRealtimeDebug; log() only uses
     * it in All mode.
     */
    private static RealtimeDebugLogService mRealtimeDebugLogService = null;

    /**
     * Slot 0 holds the wrapped WB listener and slot 1 the plain listener; slot 0 is given the
     * formatted line, slot 1 the raw message.
     */
    private static final DebugLogListener[] LOG_LISTENERS = new DebugLogListener[2];

    public static void i(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161608")) {
            ipChange.ipc$dispatch("161608", new Object[]{str, str2});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.INFO, str, str2, null);
        }
    }

    public static void d(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161541")) {
            ipChange.ipc$dispatch("161541", new Object[]{str, str2});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.DEBUG, str, str2, null);
        }
    }

    /**
     * The two-argument warning and error forms delegate with a null Throwable, so no stack trace
     * is appended.
     */
    public static void w(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161711")) {
            ipChange.ipc$dispatch("161711", new Object[]{str, str2});
        } else {
            w(str, str2, null);
        }
    }

    public static void w(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161715")) {
            ipChange.ipc$dispatch("161715", new Object[]{str, str2, th});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.WARNING, str, str2, th);
        }
    }

    public static void e(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161572")) {
            ipChange.ipc$dispatch("161572", new Object[]{str, str2});
        } else {
            e(str, str2, null);
        }
    }

    public static void e(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161576")) {
            ipChange.ipc$dispatch("161576", new Object[]{str, str2, th});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.ERROR, str, str2, th);
        }
    }

    /**
     * Logs exactly like d(); the shown body does no separate reporting step.
     */
    @Deprecated
    public static void dAndReport(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161556")) {
            ipChange.ipc$dispatch("161556", new Object[]{str, str2});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.DEBUG, str, str2, null);
        }
    }

    @Deprecated
    public static void wAndReport(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161725")) {
            ipChange.ipc$dispatch("161725", new Object[]{str, str2});
        } else {
            wAndReport(str, str2, null);
        }
    }

    @Deprecated
    public static void wAndReport(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161731")) {
            ipChange.ipc$dispatch("161731", new Object[]{str, str2, th});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.WARNING, str, str2, th);
        }
    }

    @Deprecated
    public static void eAndReport(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161583")) {
            ipChange.ipc$dispatch("161583", new Object[]{str, str2});
        } else {
            eAndReport(str, str2, null);
        }
    }

    @Deprecated
    public static void eAndReport(String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161587")) {
            ipChange.ipc$dispatch("161587", new Object[]{str, str2, th});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.ERROR, str, str2, th);
        }
    }

    @Deprecated
    public static void iAndReport(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161612")) {
            ipChange.ipc$dispatch("161612", new Object[]{str, str2});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.INFO, str, str2, null);
        }
    }

    /**
     * The tag is empty, so the formatted line has an empty tag field and the console tag becomes
     * "MRT.".
     */
    public static void logConfigAndReport(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161623")) {
            ipChange.ipc$dispatch("161623", new Object[]{str});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.CONFIG, "", str, null);
        }
    }

    /**
     * The first argument is ignored; only str2 is logged, at MODEL level with an empty tag, which
     * logToConsole does not print.
     */
    public static void logModelAndReport(String str, String str2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161627")) {
            ipChange.ipc$dispatch("161627", new Object[]{str, str2});
        } else {
            log(LogService.LogSource.JAVA, LogService.LogLevel.MODEL, "", str2, null);
        }
    }

    /**
     * Unlike the String overload, this one skips entirely when the receiver is null or None, and
     * logs as a PYTHON-source DEBUG entry using str as the tag; a null object becomes an empty
     * message.
     */
    public static void logModelAndReport(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161630")) {
            ipChange.ipc$dispatch("161630", new Object[]{str, obj});
        } else if (mReceiver != null && mReceiver != LogService.LogReceiver.None) {
            log(LogService.LogSource.PYTHON, LogService.LogLevel.DEBUG, str, obj != null ? obj + "" : "", null);
        }
    }

    /**
     * Maps native level strings to LogLevel; any unrecognised text, for example "MODEL" or
     * "TRACE", falls back to DEBUG, while a null argument throws NullPointerException.
     */
    private static LogService.LogLevel stringLevelToLevel(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161702")) {
            return (LogService.LogLevel) ipChange.ipc$dispatch("161702", new Object[]{str});
        }
        LogService.LogLevel logLevel = LogService.LogLevel.DEBUG;
        if (str.equals("DEBUG")) {
            logLevel = LogService.LogLevel.DEBUG;
        } else if (str.equals("INFO")) {
            logLevel = LogService.LogLevel.INFO;
        } else if (str.equals("WARN")) {
            logLevel = LogService.LogLevel.WARNING;
        } else if (str.equals("ERROR")) {
            logLevel = LogService.LogLevel.ERROR;
        } else if (str.equals("CONFIG")) {
            logLevel = LogService.LogLevel.CONFIG;
        }
        return logLevel;
    }

    /**
     * str is the level text and str2 a source marker that also becomes the tag: ("ERROR", "C",
     * msg) logs a C-source ERROR entry with console tag "MRT.C". Markers other than "C" or "P" are
     * dropped silently.
     */
    public static void logNativeAndReport(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161636")) {
            ipChange.ipc$dispatch("161636", new Object[]{str, str2, str3});
        } else if (str2.equals("C")) {
            log(LogService.LogSource.C, stringLevelToLevel(str), str2, str3, null);
        } else if (str2.equals("P")) {
            log(LogService.LogSource.PYTHON, stringLevelToLevel(str), str2, str3, null);
        }
    }

    /**
     * An existing service is reused and only its session id replaced; the mode then switches to
     * All so every later log also reaches that service.
     */
    public static synchronized void enableRealtimeDebug(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161593")) {
            ipChange.ipc$dispatch("161593", new Object[]{str});
            return;
        }
        if (mRealtimeDebugLogService == null) {
            mRealtimeDebugLogService = new RealtimeDebugLogService();
        }
        mRealtimeDebugLogService.setSessionId(str);
        setReceiver(LogService.LogReceiver.All);
        setClogEnable(true);
    }

    /**
     * The service reference is dropped before the mode changes, and the mode falls back to Console
     * in debug mode or None otherwise, switching off the clog side too.
     */
    public static synchronized void disableRealtimeDebug() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161564")) {
            ipChange.ipc$dispatch("161564", new Object[0]);
            return;
        }
        mRealtimeDebugLogService = null;
        if (MRT.isDebugMode()) {
            setReceiver(LogService.LogReceiver.Console);
        } else {
            setReceiver(LogService.LogReceiver.None);
        }
        setClogEnable(false);
    }

    /**
     * The WB listener is wrapped and stored in slot 0; like the plain listener setter it forces
     * WorkStation mode, which stops console output and, if realtime debug was on, stops feeding
     * that service.
     */
    public static void setWBDebugLogListener(WBDebugLogListener wBDebugLogListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161696")) {
            ipChange.ipc$dispatch("161696", new Object[]{wBDebugLogListener});
        } else {
            setDebugLogListener(0, new WBDebugLogListenerWrapper(wBDebugLogListener));
        }
    }

    public static void setDebugLogListener(DebugLogListener debugLogListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161679")) {
            ipChange.ipc$dispatch("161679", new Object[]{debugLogListener});
        } else {
            setDebugLogListener(1, debugLogListener);
        }
    }

    /**
     * Passing null still switches the mode to WorkStation and enables clog; an empty slot is
     * simply skipped when logs are sent.
     */
    private static void setDebugLogListener(int i, DebugLogListener debugLogListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161684")) {
            ipChange.ipc$dispatch("161684", new Object[]{Integer.valueOf(i), debugLogListener});
            return;
        }
        LOG_LISTENERS[i] = debugLogListener;
        setReceiver(LogService.LogReceiver.WorkStation);
        setClogEnable(true);
    }

    private static void log(LogService.LogSource logSource, LogService.LogLevel logLevel, String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161613")) {
            ipChange.ipc$dispatch("161613", new Object[]{logSource, logLevel, str, str2, th});
            return;
        }
        // The line is formatted before the mode check, so the formatting cost is paid even when
        // nothing is emitted.
        String formatToLogInfo = formatToLogInfo(logSource.name, logLevel.name, str, str2, th);
        if (mReceiver == LogService.LogReceiver.Console) {
            logToConsole(logSource, logLevel, getTag(str), formatToLogInfo, th);
        } else if (mReceiver == LogService.LogReceiver.WorkStation) {
            sendLogToDebugListener(logSource, logLevel, str, str2, formatToLogInfo, th);
        } else if (mReceiver == LogService.LogReceiver.All) {
            logToConsole(logSource, logLevel, getTag(str), formatToLogInfo, th);
            sendLogToDebugListener(logSource, logLevel, str, str2, formatToLogInfo, th);
            RealtimeDebugLogService realtimeDebugLogService = mRealtimeDebugLogService;
            if (realtimeDebugLogService != null) {
                realtimeDebugLogService.log(logSource, logLevel, getTag(str), formatToLogInfo, th);
            }
        }
    }

    /**
     * Each listener call is wrapped in its own try, so a listener that throws neither blocks the
     * other slot nor reaches the logging caller.
     */
    private static void sendLogToDebugListener(LogService.LogSource logSource, LogService.LogLevel logLevel, String str, String str2, String str3, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161654")) {
            ipChange.ipc$dispatch("161654", new Object[]{logSource, logLevel, str, str2, str3, th});
            return;
        }
        if (LOG_LISTENERS[0] != null) {
            try {
                LOG_LISTENERS[0].onDidReceivedLog(logSource, logLevel, str, str3, th);
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
        if (LOG_LISTENERS[1] != null) {
            try {
                LOG_LISTENERS[1].onDidReceivedLog(logSource, logLevel, str, str2, th);
            } catch (Throwable th3) {
                th3.printStackTrace();
            }
        }
    }

    /**
     * Prefixes the caller's tag, e.g. "Model" becomes "MRT.Model"; a null tag becomes "MRT.null".
     */
    private static String getTag(String str) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "161605") ? (String) ipChange.ipc$dispatch("161605", new Object[]{str}) : tagPre + "." + str;
    }

    /**
     * Only INFO, DEBUG, WARNING and ERROR produce output; other levels such as CONFIG and MODEL
     * fall to default and print nothing. In debug mode WARNING is written at Log.d priority, and
     * outside debug mode the INFO and DEBUG adapter calls drop the Throwable.
     */
    private static void logToConsole(LogService.LogSource logSource, LogService.LogLevel logLevel, String str, String str2, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161643")) {
            ipChange.ipc$dispatch("161643", new Object[]{logSource, logLevel, str, str2, th});
            return;
        }
        switch (logLevel) {
            case INFO:
                if (MRT.isDebugMode()) {
                    Log.i(str, str2, th);
                    return;
                } else {
                    AdapterForTLog.logi(str, str2);
                    return;
                }
            case DEBUG:
                if (MRT.isDebugMode()) {
                    Log.d(str, str2, th);
                    return;
                } else {
                    AdapterForTLog.logd(str, str2);
                    return;
                }
            case WARNING:
                if (MRT.isDebugMode()) {
                    Log.d(str, str2, th);
                    return;
                } else {
                    AdapterForTLog.logw(str, str2, th);
                    return;
                }
            case ERROR:
                if (MRT.isDebugMode()) {
                    Log.e(str, str2, th);
                    return;
                } else {
                    AdapterForTLog.loge(str, str2, th);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Looks up a setCLoggerEnable(boolean) static method on the other LogUtil class by name and
     * invokes it with a null target through PrivacyApi.invoke; a missing class, missing method or
     * failing call makes this a silent no-op.
     */
    public static void setClogEnable(boolean z) {
        Class<?> cls;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161667")) {
            ipChange.ipc$dispatch("161667", new Object[]{Boolean.valueOf(z)});
            return;
        }
        try {
            cls = Class.forName("com.tmall.android.dai.internal.util.LogUtil");
        } catch (Throwable th) {
            cls = null;
        }
        if (cls == null) {
            return;
        }
        Method method = null;
        try {
            method = cls.getDeclaredMethod("setCLoggerEnable", Boolean.TYPE);
        } catch (Throwable th2) {
        }
        if (method == null) {
            return;
        }
        try {
            PrivacyApi.invoke(method, null, Boolean.valueOf(z));
        } catch (Throwable th3) {
        }
    }

    /**
     * mReceiver is assigned before the reflective call, so local routing changes even when
     * mirroring fails; the receiver's integer value is passed to setCLoggerReceiver and any
     * failure is only logged at verbose level.
     */
    public static void setReceiver(LogService.LogReceiver logReceiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161688")) {
            ipChange.ipc$dispatch("161688", new Object[]{logReceiver});
            return;
        }
        mReceiver = logReceiver;
        try {
            Class<?> cls = Class.forName("com.tmall.android.dai.internal.util.LogUtil");
            if (cls == null) {
                return;
            }
            Method method = cls.getDeclaredMethod("setCLoggerReceiver", Integer.TYPE);
            if (method == null) {
                return;
            }
            PrivacyApi.invoke(method, null, Integer.valueOf(logReceiver.value));
        } catch (Throwable th) {
            Logger2.verbose("TAG", "setReceiver failed");
        }
    }

    /**
     * Example: source "java", level "ERROR", tag "Task", message "boom" gives "<time> Task  E/EC_J
     * boom" (two spaces before the letter, since a separate space precedes it). Level names other
     * than WARN, ERROR or INFO get "D", and source names other than "java" or "python" get "C".
     */
    private static String formatToLogInfo(String str, String str2, String str3, String str4, Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "161597")) {
            return (String) ipChange.ipc$dispatch("161597", new Object[]{str, str2, str3, str4, th});
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe,
        // across concurrent log calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
        StringBuilder sb = new StringBuilder();
        sb.append(simpleDateFormat.format(Long.valueOf(System.currentTimeMillis())));
        sb.append(" ");
        sb.append(str3);
        sb.append(" ");
        if (TextUtils.equals(str2, "WARN")) {
            sb.append(" W");
        } else if (TextUtils.equals(str2, "ERROR")) {
            sb.append(" E");
        } else if (TextUtils.equals(str2, "INFO")) {
            sb.append(" I");
        } else {
            sb.append(" D");
        }
        sb.append("/EC_");
        if (TextUtils.equals(str, "java")) {
            sb.append("J");
        } else if (TextUtils.equals(str, "python")) {
            sb.append("P");
        } else {
            sb.append("C");
        }
        sb.append(" ");
        sb.append(str4);
        // With a Throwable the full stack trace follows on new lines, so the message can span
        // several lines.
        if (th != null) {
            sb.append("\n");
            sb.append(Log.getStackTraceString(th));
        }
        return sb.toString();
    }
}
