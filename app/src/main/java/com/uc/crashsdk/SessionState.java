package com.uc.crashsdk;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the crash sdk knows of the session for its logs: each tracked activity's state (1 running,
 * 2 created, paused or stopped), the activity in front, and whether the app is in the foreground.
 */
final class SessionState {

    static Map<Activity, Integer> activityStates = new WeakHashMap<>();

    static volatile String foregroundActivityName = "";

    /** The last activity that was in front, kept when the app goes to the background. */
    static volatile String lastActivityName = "";

    static volatile boolean inForeground = false;

    static volatile boolean allActivitiesGone = false;

    private SessionState() {
    }

    /** Makes sure the state map exists before it is locked. */
    static synchronized void access$6700() {
        if (activityStates == null) {
            activityStates = new WeakHashMap<>();
        }
    }

    static void onForegroundActivityChanged() {
        String name = foregroundActivityName;
        if (name != null && name.length() > 0) {
            lastActivityName = name;
        }
    }

    static void onForegroundChanged(boolean foreground) {
        inForeground = foreground;
        if (foreground) {
            allActivitiesGone = false;
        }
    }

    static void onAllActivitiesGone() {
        allActivitiesGone = true;
    }
}
