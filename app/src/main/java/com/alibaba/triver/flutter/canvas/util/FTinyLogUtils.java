/*
 * Logging facade over RVLogger that defaults the tag to "FCanvas" and catches any Throwable from
 * the logger, so a logging call never throws into its caller. The message-only methods forward to
 * the matching tag-and-message overload, and the overloads that take a Throwable log it with the
 * default tag. v and i both log at RVLogger's debug level, so only debug, warning and error levels
 * actually reach the logger.
 */
package com.alibaba.triver.flutter.canvas.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FTinyLogUtils {
    private static transient IpChange $ipChange;
    /**
     * Default tag for the message-only and Throwable-taking overloads.
     */
    private static final String TAG = "FCanvas";

    public static void v(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256422")) {
            $ipChange.ipc$dispatch("256422", new Object[]{msg});
            return;
        }
        v(TAG, msg);
    }

    public static void d(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256382")) {
            $ipChange.ipc$dispatch("256382", new Object[]{msg});
            return;
        }
        d(TAG, msg);
    }

    public static void i(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256413")) {
            $ipChange.ipc$dispatch("256413", new Object[]{msg});
            return;
        }
        i(TAG, msg);
    }

    public static void w(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256431")) {
            $ipChange.ipc$dispatch("256431", new Object[]{msg});
            return;
        }
        w(TAG, msg);
    }

    public static void e(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256391")) {
            $ipChange.ipc$dispatch("256391", new Object[]{msg});
            return;
        }
        e(TAG, msg);
    }

    /**
     * Verbose messages go to RVLogger.d, the same level as d.
     */
    public static void v(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256427")) {
            $ipChange.ipc$dispatch("256427", new Object[]{tag, msg});
            return;
        }
        try {
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void d(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256389")) {
            $ipChange.ipc$dispatch("256389", new Object[]{tag, msg});
            return;
        }
        try {
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Info messages are also logged at debug level.
     */
    public static void i(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256418")) {
            $ipChange.ipc$dispatch("256418", new Object[]{tag, msg});
            return;
        }
        try {
            RVLogger.d(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void w(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256435")) {
            $ipChange.ipc$dispatch("256435", new Object[]{tag, msg});
            return;
        }
        try {
            RVLogger.w(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    public static void e(String tag, String msg) {
        if (AndroidInstantRuntime.support($ipChange, "256398")) {
            $ipChange.ipc$dispatch("256398", new Object[]{tag, msg});
            return;
        }
        try {
            RVLogger.e(tag, msg);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Shares the (String, …) shape with w(String tag, String msg), so a literal null second
     * argument does not compile without a cast.
     */
    public static void w(String msg, Throwable e) {
        if (AndroidInstantRuntime.support($ipChange, "256439")) {
            $ipChange.ipc$dispatch("256439", new Object[]{msg, e});
            return;
        }
        try {
            RVLogger.w(TAG, msg, e);
        } catch (Throwable ignored) {

        }
    }

    /**
     * Logs the Throwable with the default tag; any failure inside the logger is swallowed.
     */
    public static void e(String msg, Throwable e) {
        if (AndroidInstantRuntime.support($ipChange, "256403")) {
            $ipChange.ipc$dispatch("256403", new Object[]{msg, e});
            return;
        }
        try {
            RVLogger.e(TAG, msg, e);
        } catch (Throwable ignored) {

        }
    }
}
