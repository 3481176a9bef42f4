/*
 * Writes payment-code log lines through LogUtil2 under one tag, with a sub-category per area
 * (auth, image, result, general) and an INFO or ERROR level. Every message passes through
 * buildLogMessage, which prefixes the uid last stored by setAlipayUid; that uid is process-wide
 * static state, so calls made before setAlipayUid, or after it was given null, print "AlipayUid =
 * null". The exception variants join the message and the throwable's stack text with a newline
 * before prefixing, and logResultDebugException does so only while DebugConfig.debug is set.
 */
package me.ele.epaycodelib;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.DebugConfig;
import me.ele.log.LogUtil2;

public class PayCodeLog {
    /**
     * Hook checked first in every method here; when AndroidInstantRuntime.support accepts it for
     * the method's id, the call goes to ipc$dispatch and nothing is logged by this class.
     */
    private static transient IpChange $ipChange;

    /**
     * Shared tag for all entries; the second argument to LogUtil2.log picks the area.
     */
    private static final String logTag = "EPayCode";
    /**
     * Single value for the whole process, written only by setAlipayUid and read on every log call,
     * so a later set changes the prefix of all later entries from any caller.
     */
    private static String alipayUid;

    /**
     * Auth-area methods use sub-category "PayCodeAuth".
     */
    public static void logAuthInfo(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28037")) {
            $ipChange.ipc$dispatch("28037", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeAuth", Log.INFO,buildLogMessage(msg));
    }

    public static void logAuthError(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28028")) {
            $ipChange.ipc$dispatch("28028", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeAuth", Log.ERROR,buildLogMessage(msg));
    }

    /**
     * The uid prefix is added once to the whole joined string, so it appears only before the first
     * line: logAuthException("x", e) with uid "u1" logs "AlipayUid = u1 x", a newline, then the
     * stack text.
     */
    public static void logAuthException(String msg, Throwable throwable) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28034")) {
            $ipChange.ipc$dispatch("28034", new Object[]{msg, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\n");
        sb.append(LogUtil2.stackToString(throwable));
        LogUtil2.log(logTag,"PayCodeAuth", Log.ERROR,buildLogMessage(sb.toString()));
    }

    /**
     * Image-area methods use sub-category "PayCodeImg", with the same INFO, ERROR and exception
     * forms as the auth ones.
     */
    public static void logImgInfo(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28075")) {
            $ipChange.ipc$dispatch("28075", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeImg", Log.INFO,buildLogMessage(msg));
    }

    public static void logImgError(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28064")) {
            $ipChange.ipc$dispatch("28064", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeImg", Log.ERROR,buildLogMessage(msg));
    }

    public static void logImgException(String msg, Throwable throwable) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28068")) {
            $ipChange.ipc$dispatch("28068", new Object[]{msg, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\n");
        sb.append(LogUtil2.stackToString(throwable));
        LogUtil2.log(logTag,"PayCodeImg", Log.ERROR,buildLogMessage(sb.toString()));
    }

    /**
     * Result-area methods use sub-category "PayCodeResult".
     */
    public static void logResultInfo(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28089")) {
            $ipChange.ipc$dispatch("28089", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeResult", Log.INFO,buildLogMessage(msg));
    }

    public static void logResultError(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28081")) {
            $ipChange.ipc$dispatch("28081", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCodeResult", Log.ERROR,buildLogMessage(msg));
    }

    public static void logResultException(String msg, Throwable throwable) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28085")) {
            $ipChange.ipc$dispatch("28085", new Object[]{msg, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\n");
        sb.append(LogUtil2.stackToString(throwable));
        LogUtil2.log(logTag,"PayCodeResult", Log.ERROR,buildLogMessage(sb.toString()));
    }

    /**
     * Reads the hook field directly instead of through a local copy, with the same effect. Outside
     * debug mode the call does nothing at all, not even building the stack text.
     */
    public static void logResultDebugException(String msg, Throwable throwable) {
        if (AndroidInstantRuntime.support(PayCodeLog.$ipChange, "28078")) {
            PayCodeLog.$ipChange.ipc$dispatch("28078", new Object[]{msg, throwable});
            return;
        }
        if (DebugConfig.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append(msg);
            sb.append("\n");
            sb.append(LogUtil2.stackToString(throwable));
            LogUtil2.log(logTag,"PayCodeResult", Log.ERROR,buildLogMessage(sb.toString()));
        }
    }

    /**
     * General methods use the bare sub-category "PayCode".
     */
    public static void logInfo(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28061")) {
            $ipChange.ipc$dispatch("28061", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCode", Log.INFO,buildLogMessage(msg));
    }

    public static void logError(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28043")) {
            $ipChange.ipc$dispatch("28043", new Object[]{msg});
            return;
        }
        LogUtil2.log(logTag,"PayCode", Log.ERROR,buildLogMessage(msg));
    }

    /**
     * Same message-newline-stack layout as the other exception methods, at ERROR level.
     */
    public static void logException(String msg, Throwable throwable) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28047")) {
            $ipChange.ipc$dispatch("28047", new Object[]{msg, throwable});
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(msg);
        sb.append("\n");
        sb.append(LogUtil2.stackToString(throwable));
        LogUtil2.log(logTag,"PayCode", Log.ERROR,buildLogMessage(sb.toString()));
    }

    /**
     * Takes effect only for messages built after this call; entries already written keep the old
     * prefix.
     */
    public static void setAlipayUid(String alipayUid) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28095")) {
            $ipChange.ipc$dispatch("28095", new Object[]{alipayUid});
            return;
        }
        PayCodeLog.alipayUid = alipayUid;
    }

    /**
     * Produces "AlipayUid = " + uid + " " + msg; with uid "u1" and msg "ok" the result is
     * "AlipayUid = u1 ok". A null uid or msg is appended as the text "null" by StringBuilder.
     */
    private static String buildLogMessage(String msg) {
        final IpChange $ipChange = PayCodeLog.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28054")) {
            return (String) $ipChange.ipc$dispatch("28054", new Object[]{msg});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("AlipayUid = ");
        sb.append(alipayUid);
        sb.append(" ");
        sb.append(msg);
        return sb.toString();
    }

}
