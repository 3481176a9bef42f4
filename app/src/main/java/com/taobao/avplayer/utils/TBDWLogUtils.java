/*
 * Routes tagged log messages of six kinds to one of two sinks chosen by isDebuggable. In a
 * debuggable build each tlog method captures the current stack trace and has getMethodNames store
 * a file, method and line number in static fields. It then has createLog prefix the message with
 * them and sends it to AppLogger or Log.wtf. Otherwise the bare message goes to AdapterForTLog. A
 * null tag is replaced by TAG in every path, and each method first asks AndroidInstantRuntime
 * whether its id is supported and, if so, hands its arguments to $ipChange instead of running its
 * own body.
 */
package com.taobao.avplayer.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

import me.ele.base.log.AppLogger;

public class TBDWLogUtils {
    /**
     * Read at the top of every method; when support(...) is true for that method's id, the method
     * forwards to ipc$dispatch (returning its result where there is one) and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Used as the tag whenever a caller passes a null tag, in both sinks.
     */
    public static final String TAG = "TBDWInstance";
    /**
     * These three fields are written by getMethodNames and read by createLog; they are shared
     * static state, so the capture must run right before the formatting call, and they start as
     * "", "" and 0.
     */
    private static String className = "";
    private static int lineNumber = 0;
    private static String methodName = "";

    public static boolean isDebuggable() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143529")) {
            return (Boolean) ipChange2.ipc$dispatch("143529", new Object[0]);
        }
        // Chooses the sink in every tlog method, so it is evaluated once per log call.
        return DWSystemUtils.isApkDebuggable();
    }

    private static String createLog(String log) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143521")) {
            return (String) ipChange2.ipc$dispatch("143521", new Object[]{log});
        }
        // Example: className Foo.java, methodName play, lineNumber 42 and log "start" give
        // "[Foo.java-play:42]start"; a null log is appended as the text "null".
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(className);
        buffer.append("-");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append(log);
        return buffer.toString();
    }

    /**
     * With a null array, or one of three entries or fewer, nothing is written, so createLog reuses
     * the location from the previous call or the initial empty values.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143525")) {
            ipChange2.ipc$dispatch("143525", new Object[]{sElements});
            return;
        }
        // Index 3 is the caller of the public tlog* method
        if (sElements != null && sElements.length > 3) {
            className = sElements[3].getFileName();
            methodName = sElements[3].getMethodName();
            lineNumber = sElements[3].getLineNumber();
        }
    }

    public static void tlogE(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143533")) {
            ipChange2.ipc$dispatch("143533", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            // The Throwable is never thrown; it exists only to supply the stack array that
            // getMethodNames reads.
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            AppLogger.e(tag == null ? TAG : tag, createLog(msg2));
        } else {
            // Release builds pass the message through unchanged, with no stack capture and no
            // location prefix.
            AdapterForTLog.loge(tag == null ? TAG : tag, msg2);
        }
    }

    public static void tlogI(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143534")) {
            ipChange2.ipc$dispatch("143534", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            AppLogger.i(tag == null ? TAG : tag, createLog(msg2));
        } else {
            AdapterForTLog.logi(tag == null ? TAG : tag, msg2);
        }
    }

    public static void tlogD(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143531")) {
            ipChange2.ipc$dispatch("143531", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            AppLogger.d(tag == null ? TAG : tag, createLog(msg2));
        } else {
            AdapterForTLog.logd(tag == null ? TAG : tag, msg2);
        }
    }

    public static void tlogV(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143535")) {
            ipChange2.ipc$dispatch("143535", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            AppLogger.v(tag == null ? TAG : tag, createLog(msg2));
        } else {
            AdapterForTLog.logv(tag == null ? TAG : tag, msg2);
        }
    }

    public static void tlogW(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143536")) {
            ipChange2.ipc$dispatch("143536", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            AppLogger.w(tag == null ? TAG : tag, createLog(msg2));
        } else {
            AdapterForTLog.logw(tag == null ? TAG : tag, msg2);
        }
    }

    public static void tlogWTF(String tag, String msg2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "143537")) {
            ipChange2.ipc$dispatch("143537", new Object[]{tag, msg2});
        } else if (isDebuggable()) {
            StackTraceElement[] sts = new Throwable().getStackTrace();
            getMethodNames(sts);
            // Unlike the other levels, the debuggable path here reports through
            // android.util.Log.wtf rather than AppLogger.
            Log.wtf(tag == null ? TAG : tag, createLog(msg2));
        } else {
            // This path has no separate wtf level; the message is logged at error level, the same
            // way tlogE logs it.
            AdapterForTLog.loge(tag == null ? TAG : tag, msg2);
        }
    }
}
