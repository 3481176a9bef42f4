package com.uc.crashsdk;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The activities' states that the crash sdk tracks (1 running, 2 created, paused or stopped), the
 * current activity, and whether the app is in the foreground.
 */
final class CrashCallbackTracer {

    static Map<Activity, Integer> activityStates = new WeakHashMap<>();

    static volatile String currentActivityName = "";

    /** The last activity that was current, kept when the app goes to the background. */
    static volatile String lastActivityName = "";

    static volatile boolean foreground = false;

    static volatile boolean allActivitiesGone = false;

    private CrashCallbackTracer() {
    }

    /** Makes sure the state map exists before it is locked. */
    static synchronized void init() {
        if (activityStates == null) {
            activityStates = new WeakHashMap<>();
        }
    }

    static void updateActivityInfo() {
        String name = currentActivityName;
        if (name != null && name.length() > 0) {
            lastActivityName = name;
        }
    }

    static void notifyForegroundChanged(boolean nowForeground) {
        foreground = nowForeground;
        if (nowForeground) {
            allActivitiesGone = false;
        }
    }

    static void onAllActivitiesGone() {
        allActivitiesGone = true;
    }
}
