// Stand-in for the mini-app kernel's utilities (com.alibaba.ariver.kernel.common.utils): the kernel is not had here.
package com.alibaba.ariver.kernel.common.utils;

import android.util.Log;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.RVProxy;

/**
 * The kernel's log: lines go to the Proxy that the host app set in RVProxy, else to
 * android.util.Log, under the tag given ("AriverKernel" when none is).
 */
public class RVLogger {

    /** Where the host app wants the kernel's log lines. */
    public interface Proxy extends Proxiable {
        void d(String tag, String message);

        void debug(String tag, String message);

        void w(String tag, String message, Throwable error);

        void e(String tag, String message, Throwable error);
    }
    private static final String DEFAULT_TAG = "AriverKernel";

    /** The tag of a kernel module: "Ariver" and the module's name. */
    public static String makeLogTag(String module) {
        return "Ariver" + (module == null ? "" : module);
    }

    public static void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public static void d(String tag, String message) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) proxy.d(tagOf(tag), message); else Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) proxy.debug(tagOf(tag), message); else Log.d(tagOf(tag), String.valueOf(message));
    }

    public static void w(String message) {
        w(DEFAULT_TAG, message);
    }

    public static void w(String tag, String message) {
        w(tag, message, null);
    }

    public static void w(String tag, String message, Throwable error) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) proxy.w(tagOf(tag), message, error); else Log.w(tagOf(tag), String.valueOf(message), error);
    }

    public static void w(String tag, Throwable error) {
        w(tag, "", error);
    }

    public static void e(String message) {
        e(DEFAULT_TAG, message);
    }

    public static void e(String tag, String message) {
        e(tag, message, null);
    }

    public static void e(String tag, Throwable error) {
        e(tag, "", error);
    }

    public static void e(String tag, String message, Throwable error) {
        Proxy proxy = RVProxy.get(Proxy.class);
        if (proxy != null) proxy.e(tagOf(tag), message, error); else Log.e(tagOf(tag), String.valueOf(message), error);
    }

    /** A timing line of a stage (Worker, Render …) of the mini-app's start. */
    public static void printPerformanceLog(String stage, String message) {
        Log.i(makeLogTag("Performance"), stage + ": " + message + " at " + android.os.SystemClock.elapsedRealtime());
    }

    private static String tagOf(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }
}
