package me.ele.altriax.launcher.common;

import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.altriax.launcher.common.model.TaskInfo;

/**
 * Launcher log: writes only while logging is open (switched on by a script, or by VERBOSE
 * loggability of the "AltriaX" tag), and keeps the task infos that the launch log dumps.
 */
public class AltriaXLog {
    private static final String TAG = "AltriaX";

    private static volatile boolean scriptAltriaXLog = false;

    private static final CopyOnWriteArrayList<TaskInfo> TASK_LOG = new CopyOnWriteArrayList<>();

    public static void setScriptAltriaXLog(boolean open) {
        scriptAltriaXLog = open;
    }

    public static boolean logOpen() {
        return scriptAltriaXLog || Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static void v(String tag, String message) {
        if (logOpen()) {
            Log.v(tag, message);
        }
    }

    /** Extended log: also goes to the error level, so it shows in filtered logs. */
    public static void vx(String tag, String message) {
        if (logOpen()) {
            Log.e(tag, message);
        }
    }

    /** Extended log of one step of a named stage or task. */
    public static void vx(String tag, String name, String info) {
        vx(tag, formatLog(tag, name, "I", info));
    }

    /** "tag|name|phase|info", phase being S(tart), E(nd), I(nfo), N(ode) or a word. */
    public static String formatLog(String tag, String name, String phase, String info) {
        return tag + "|" + name + "|" + phase + "|" + info;
    }

    public static CopyOnWriteArrayList<TaskInfo> getAltriaXTLog() {
        return TASK_LOG;
    }
}
