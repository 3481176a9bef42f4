package com.taobao.taopai.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

/**
 * Failure alarms of the media pages for the app monitor.
 */
public class TPAppMonitorUtil {
    private static final String MODULE = "taopai";
    private static final String MONITOR_POINT_VIDEO_IMPORT = "Video_Import";

    /**
     * A video could not be imported or recorded; code tells the step that failed.
     */
    public static void commitVideoImprotFail(String arg, String code, String msg) {
        AppMonitor.Alarm.commitFail(MODULE, MONITOR_POINT_VIDEO_IMPORT, arg, code, msg);
    }
}
