package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.util.MUSLog;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): reports a page's
 * availability and errors, with its monitor info, to the log.
 */
public class MUSAppMonitor {
    private static final String TAG = "MUSAppMonitor";

    private static String page(MUSMonitorInfo info) {
        return info == null ? "-" : info.getBundleUrl() + " (" + info.getScriptUrl() + ")";
    }

    public static void reportAvailableSuccess(MUSMonitorInfo info) {
        MUSLog.d(TAG, "available: " + page(info));
    }

    public static void reportAvailableTemplateError(MUSMonitorInfo info, String message) {
        MUSLog.e(TAG, "template error: " + page(info) + ": " + message);
    }

    public static void reportRenderError(MUSMonitorInfo info, String code, String message) {
        MUSLog.e(TAG, "render error " + code + ": " + page(info) + ": " + message);
    }

    public static void reportCustomError(MUSMonitorInfo info, String url, String message) {
        MUSLog.e(TAG, "custom error: " + page(info) + " " + url + ": " + message);
    }

    public static void reportAvailableDowngradeToNative(String downgradeInfo, String type, String message) {
        MUSLog.e(TAG, "downgrade to native: " + type + " " + downgradeInfo + ": " + message);
    }

    public static void reportAvailableDowngradeUsePreBuild(MUSMonitorInfo info, String message) {
        MUSLog.w(TAG, "downgrade to pre-build: " + page(info) + ": " + message);
    }
}
