/*
 * Forwards warnings, debug messages and errors, as text or a throwable, to the kernel logger under
 * the caller's tag, with no filtering of its own.
 */
package com.alibaba.ariver.zebra.internal;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ZebraLog {

    public static void w(String tag, String msg) {
        RVLogger.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        RVLogger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        RVLogger.e(tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        RVLogger.e(tag, throwable);
    }

}
