package com.taobao.android.riverlogger;

import android.util.Log;

/**
 * Levels of the river logger, from the most to the least severe, with the logcat priority each
 * prints at.
 */
public enum RVLLevel {
    Error(Log.ERROR),
    Warn(Log.WARN),
    Info(Log.INFO);

    public final int priority;

    RVLLevel(int priority) {
        this.priority = priority;
    }
}
