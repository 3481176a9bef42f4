package com.taobao.android.riverlogger;

import android.util.Log;

/**
 * Entry of the river logger: plain lines at a level, lines of a debugging session, and
 * structured lines through a builder.
 */
public class RVLLog {

    public static void log(RVLLevel level, String module, String message) {
        RVLLevel actual = level == null ? RVLLevel.Info : level;
        Log.println(actual.priority, "RVL." + module, String.valueOf(message));
    }

    /**
     * A line for the inspector session of that id.
     */
    public static void log(String module, String sessionId, String message) {
        Log.println(Log.INFO, "RVL." + module, "[" + sessionId + "] " + message);
    }

    public static RVLBuilder build(RVLLevel level, String module) {
        return new RVLBuilder(level, module);
    }
}
