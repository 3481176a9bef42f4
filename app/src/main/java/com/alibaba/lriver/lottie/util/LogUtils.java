/*
 * Thin wrappers that send log calls to RVLogger by level; info messages go to RVLogger.debug, the
 * same as d.
 */
package com.alibaba.lriver.lottie.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class LogUtils {

    public static final void d(String tag, String info) {
        RVLogger.debug(tag, info);
    }

    public static final void i(String tag, String info) {
        RVLogger.debug(tag, info);
    }

    public static final void w(String tag, String info) {
        RVLogger.w(tag, info);
    }

    /**
     * Logs the throwable with an empty message.
     */
    public static final void w(String tag, Throwable throwable) {
        RVLogger.w(tag, "", throwable);
    }

    public static final void e(String tag, String info) {
        RVLogger.e(tag, info);
    }

    public static final void e(String tag, String info, Throwable tr) {
        RVLogger.e(tag, info, tr);
    }

}
