package com.tmall.android.dai.internal.util;

/**
 * DAI's log calls, written to the MRT log (com.taobao.mrt.utils.LogUtil), which also reports the
 * "AndReport" ones to its debug listeners.
 */
public class LogUtil {

    public static boolean isLogDebugEnable() {
        return android.util.Log.isLoggable("DAI", android.util.Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.e(tag, msg);
    }

    public static void logD(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.i(tag, msg);
    }

    public static void logW(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.w(tag, msg);
    }

    public static void logW(String tag, String msg, Throwable tr) {
        com.taobao.mrt.utils.LogUtil.w(tag, msg, tr);
    }

    public static void logE(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.e(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable tr) {
        com.taobao.mrt.utils.LogUtil.e(tag, msg, tr);
    }

    public static void logDAndReport(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.dAndReport(tag, msg);
    }

    public static void logIAndReport(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.iAndReport(tag, msg);
    }

    public static void logWAndReport(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.wAndReport(tag, msg);
    }

    public static void logWAndReport(String tag, String msg, Throwable tr) {
        com.taobao.mrt.utils.LogUtil.wAndReport(tag, msg, tr);
    }

    public static void logEAndReport(String tag, String msg) {
        com.taobao.mrt.utils.LogUtil.eAndReport(tag, msg);
    }

    public static void logEAndReport(String tag, String msg, Throwable tr) {
        com.taobao.mrt.utils.LogUtil.eAndReport(tag, msg, tr);
    }

    public static void logModelAndReport(String modelName, String msg) {
        com.taobao.mrt.utils.LogUtil.logModelAndReport(modelName, msg);
    }

    public static void logModelAndReport(String modelName, String msg, Throwable tr) {
        com.taobao.mrt.utils.LogUtil.logModelAndReport(modelName, msg + (tr == null ? "" : " " + tr));
    }
}
