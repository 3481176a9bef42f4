package com.taobao.android.nativelib.updater;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Reports of the native library updater to the monitor (module "SoLoader"): the library path
 * hook, and the state and time of each library download.
 */
final class ReportUtil {
    private static final String MODULE = "SoLoader";

    private ReportUtil() {
    }

    /** The outcome of putting the download folder in the library path: "success" or the error. */
    static void hookNativeDir(String result) {
        if ("success".equals(result)) {
            AppMonitor.Alarm.commitSuccess(MODULE, "hookNativeDir");
        } else {
            AppMonitor.Alarm.commitFail(MODULE, "hookNativeDir", "-1", result);
        }
    }

    static void reportSoDownState(String name, String state, int code, String msg) {
        if ("success".equals(state)) {
            AppMonitor.Alarm.commitSuccess(MODULE, "download", name);
        } else {
            AppMonitor.Alarm.commitFail(MODULE, "download", name, String.valueOf(code), msg);
        }
    }

    /** The outcome of loading a library from the download folder: "success" or the error. */
    static void reportPathSoLoadState(String name, String state) {
        reportLoadState("pathLoad", name, state);
    }

    /** The outcome of loading a library from the system's library path. */
    static void reportSystemSoLoadState(String name, String state) {
        reportLoadState("systemLoad", name, state);
    }

    private static void reportLoadState(String point, String name, String state) {
        if ("success".equals(state)) {
            AppMonitor.Alarm.commitSuccess(MODULE, point, name);
        } else {
            AppMonitor.Alarm.commitFail(MODULE, point, name, "-1", state);
        }
    }

    static void reportSoDownCost(String name, long cost) {
        AppMonitor.Counter.commit(MODULE, "downloadCost", name, cost);
    }
}
