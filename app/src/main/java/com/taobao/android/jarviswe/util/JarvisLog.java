/*
 * Logs engine messages at four levels to both logcat and an optional remote adapter. Each public
 * entry point checks one global switch, prefixes the tag with "JarvisWE." and the message with its
 * level, then writes the logcat copy in 1000-character chunks and the remote copy whole. The
 * remote tag also gets the current DAG name in front when one is set. All configuration lives in
 * static fields shared by every caller.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JarvisLog {

    static {
        ReportUtil.addClassCallTime(1747400347);
    }

    /**
     * Prepended to every tag so all entries share a common prefix.
     */
    private static String sLogTag = "JarvisWE.";
    /**
     * Global on/off switch read by every public log method and logcat writer; the toRemote methods
     * do not check it, so direct calls to them still reach the adapter.
     */
    private static boolean sIsPrintLog = true;
    /**
     * Stays null until set; with no adapter every remote write returns at once.
     */
    private static RemoteLogAdapter sRemoteLogAdapter;
    /**
     * Empty means no prefix; e.g. "home" turns remote tag "JarvisWE.X" into "[home] JarvisWE.X".
     */
    private static String sRunDagName = "";

    public static void setLogSwitcher(boolean enable) {
        sIsPrintLog = enable;
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter adapter) {
        sRemoteLogAdapter = adapter;
    }

    public static void setRunDagName(String dagName) {
        sRunDagName = dagName;
    }

    public static boolean getLogStatus() {
        return sIsPrintLog;
    }

    /**
     * The throwable goes to logcat with the last chunk only, and into the remote message as
     * message-plus-stack text.
     */
    public static void e(String tag, String msg, Throwable e) {
        if (!getLogStatus()) {
            return;
        }

        String finalTag = sLogTag + tag;
        String finalMsg = "[error] " + msg;
        toLogcatE(finalTag, finalMsg, e);
        toRemoteE(finalTag, finalMsg, e);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void w(String tag, String msg) {
        if (!getLogStatus()) {
            return;
        }

        String finalTag = sLogTag + tag;
        String finalMsg = "[warning] " + msg;
        toLogcatW(finalTag, finalMsg, null);
        toRemoteW(finalTag, finalMsg);
    }

    /**
     * Formats with String.format; a bad format or a missing argument throws, which is caught and
     * printed, so nothing is logged for that call.
     */
    public static void inf(String tag, String format, Object... args) {
        if (!getLogStatus()) {
            return;
        }

        try {
            String msg = String.format(format, args);
            String finalTag = sLogTag + tag;
            String finalMsg = "[info] " + msg;
            toLogcatI(finalTag, finalMsg, null);
            toRemoteI(finalTag, finalMsg);
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    public static void d(String tag, String msg) {
        if (!getLogStatus()) {
            return;
        }

        String finalTag = sLogTag + tag;
        String finalMsg = "[debug] " + msg;
        toLogcatD(finalTag, finalMsg, null);
        toRemoteD(finalTag, finalMsg);
    }

    /**
     * Same as d but with formatting, dropping the message on a format error just like inf.
     */
    public static void df(String tag, String format, Object... args) {
        if (!getLogStatus()) {
            return;
        }
        try {
            String msg = String.format(format, args);
            String finalTag = sLogTag + tag;
            String finalMsg = "[debug] " + msg;
            toLogcatD(finalTag, finalMsg, null);
            toRemoteD(finalTag, finalMsg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 长日志手动分段打印
    private static void toLogcatD(String tag, String msg, Throwable tr) {
        if (!getLogStatus()) {
            return;
        }

        // 单次打印字符个数
        int logLimit = 1000;
        int msgLength = msg.length();
        // Splits recursively, e.g. 2500 characters log as 1000, 1000 and 500; only the final chunk
        // carries the throwable, so the trace prints once.
        if (msgLength > logLimit) {
            Log.d(tag, msg.substring(0, logLimit), null);
            toLogcatD(tag, msg.substring(logLimit), tr);
        } else {
            Log.d(tag, msg, tr);
        }
    }

    private static void toLogcatI(String tag, String msg, Throwable tr) {
        if (!getLogStatus()) {
            return;
        }

        // 单次打印字符个数
        int logLimit = 1000;
        int msgLength = msg.length();
        if (msgLength > logLimit) {
            Log.i(tag, msg.substring(0, logLimit), null);
            toLogcatI(tag, msg.substring(logLimit), tr);
        } else {
            Log.i(tag, msg, tr);
        }
    }

    private static void toLogcatW(String tag, String msg, Throwable tr) {
        if (!getLogStatus()) {
            return;
        }

        // 单次打印字符个数
        int logLimit = 1000;
        int msgLength = msg.length();
        if (msgLength > logLimit) {
            Log.w(tag, msg.substring(0, logLimit), null);
            toLogcatW(tag, msg.substring(logLimit), tr);
        } else {
            Log.w(tag, msg, tr);
        }
    }

    private static void toLogcatE(String tag, String msg, Throwable tr) {
        if (!getLogStatus()) {
            return;
        }

        // 单次打印字符个数
        int logLimit = 1000;
        int msgLength = msg.length();
        if (msgLength > logLimit) {
            Log.e(tag, msg.substring(0, logLimit), null);
            toLogcatE(tag, msg.substring(logLimit), tr);
        } else {
            Log.e(tag, msg, tr);
        }
    }

    /**
     * Public and not guarded by the log switch; any failure inside the adapter is caught and
     * printed so remote logging does not throw to the caller.
     */
    public static void toRemoteE(String tag, String msg, @Nullable Throwable t) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            String prefix = TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ";
            tag = prefix + tag;

            if (t == null) {
                sRemoteLogAdapter.logE(tag, msg);
            } else {
                // Appends the throwable's message and stack trace on a new line, since the adapter
                // takes strings only.
                msg = msg + "\n" + exceptionToMsg(t, t.getMessage());
                sRemoteLogAdapter.logE(tag, msg);
            }
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
    }

    public static void toRemoteW(String tag, String msg) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            String prefix = TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ";
            tag = prefix + tag;
            sRemoteLogAdapter.logW(tag, msg);
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
    }

    public static void toRemoteI(String tag, String msg) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            String prefix = TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ";
            tag = prefix + tag;
            sRemoteLogAdapter.logI(tag, msg);
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
    }

    public static void toRemoteD(String tag, String msg) {
        if (sRemoteLogAdapter == null) {
            return;
        }

        try {
            String prefix = TextUtils.isEmpty(sRunDagName) ? "" : "[" + sRunDagName + "] ";
            tag = prefix + tag;
            sRemoteLogAdapter.logD(tag, msg);
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
    }

    /**
     * Produces the prefix, a colon, then the printed stack trace; a null prefix gives just ":"
     * before the trace, and a null throwable returns the prefix unchanged.
     */
    private static String exceptionToMsg(Throwable e, @Nullable String prefix) {
        if (e == null) {
            return prefix;
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        if (prefix != null) {
            printWriter.append(prefix);
        }
        printWriter.append(":");
        e.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    /**
     * Implemented by the host to forward each level to its own remote logging; installed through
     * setRemoteLogAdapter.
     */
    public interface RemoteLogAdapter {
        public void logE(String tag, String msg);

        public void logW(String tag, String msg);

        public void logI(String tag, String msg);

        public void logD(String tag, String msg);
    }
}
