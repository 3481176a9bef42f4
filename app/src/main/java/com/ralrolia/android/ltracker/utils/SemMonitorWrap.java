package com.ralrolia.android.ltracker.utils;

import com.ralrolia.android.ltracker.SpmMonitor;

import java.util.HashMap;
import java.util.Map;

public class SemMonitorWrap {


    /**
     * spm 点击埋点
     *
     * @param object
     * @param pid
     * @param sid
     * @param sem
     * @param index
     */
    public static void behaviorClick(Object object, String pid, String sid, String sem, int index) {
        // The short overloads pass a new empty map, so checkParam4 never gets null args from them.
        behaviorClick(SpmUtils.convertWindow(object), pid, sid, sem, index, new HashMap());
    }

    /**
     * spm 点击埋点
     *
     * @param object
     * @param pid
     * @param sid
     * @param sem
     * @param index
     * @param args
     */
    public static void behaviorClick(Object object, String pid, String sid, String sem, int index, Map<String, String> args) {
        // The converted object is what checkParam4 sees, matching the object handed to SpmMonitor.
        object = SpmUtils.convertWindow(object);
        // The business code is fixed to LORREZO; callers cannot choose another.
        SpmMonitor.INTANCE.behaviorSemClk(SpmUtils.convertWindow(object), pid, MonitorConstant.BIZCODE, sid, sem, index, SpmMonitorWrap.checkParam4(object,args));
    }

    /**
     * spm 曝光埋点
     *
     * @param object
     * @param pid
     * @param sid
     * @param sem
     * @param index
     */
    public static void behaviorExpose(Object object, String pid, String sid, String sem, int index) {
        // As with clicks, an empty map stands in when the caller has no extra args.
        behaviorExpose(SpmUtils.convertWindow(object), pid, sid, sem, index, new HashMap());
    }

    /**
     * spm 曝光埋点
     *
     * @param object
     * @param pid
     * @param sid
     * @param sem
     * @param index
     * @param args
     */
    public static void behaviorExpose(Object object, String pid, String sid, String sem, int index, Map<String,String> args) {
        object = SpmUtils.convertWindow(object);
        // Exposure mirrors the click path, calling behaviorSemExpo instead of behaviorSemClk.
        SpmMonitor.INTANCE.behaviorSemExpo(SpmUtils.convertWindow(object), pid, MonitorConstant.BIZCODE, sid, sem, index, SpmMonitorWrap.checkParam4(object,args));
    }

}
