package me.ele.performance.core;

import android.app.Activity;
import android.os.SystemClock;

/**
 * Method trace recorder that instrumented code calls on entering (i) and leaving (o) a method, with
 * the method's id, and on a window focus change of an activity (at). Records go into a ring buffer:
 * each entry holds the enter/exit flag, the method id and the uptime in milliseconds.
 */
public class AppMethodBeat {
    private static final int BUFFER_SIZE = 100 * 1000;
    private static final int METHOD_ID_MAX = 0xFFFFF;
    private static final long[] buffer = new long[BUFFER_SIZE];
    private static int index = 0;
    private static volatile String focusedActivity = "";

    private AppMethodBeat() {
    }

    /** Method entry. */
    public static void i(int methodId) {
        record(methodId, true);
    }

    /** Method exit. */
    public static void o(int methodId) {
        record(methodId, false);
    }

    /** Window focus change of an activity: the focused one becomes the current scene. */
    public static void at(Activity activity, boolean hasFocus) {
        if (hasFocus && activity != null) {
            focusedActivity = activity.getClass().getName();
        }
    }

    private static synchronized void record(int methodId, boolean isIn) {
        if (methodId < 0 || methodId > METHOD_ID_MAX) {
            return;
        }
        long time = SystemClock.uptimeMillis();
        buffer[index] = (isIn ? 1L << 63 : 0L) | ((long) methodId << 43) | (time & 0x7FFFFFFFFFFL);
        index = (index + 1) % BUFFER_SIZE;
    }
}
