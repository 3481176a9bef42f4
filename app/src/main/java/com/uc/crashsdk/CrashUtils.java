package com.uc.crashsdk;

/**
 * Switches of the crash sdk: whether it logs, and whether it tracks the activities' states.
 */
public final class CrashUtils {

    static volatile boolean logEnabled = false;

    static volatile boolean trackActivities = true;

    private CrashUtils() {
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean shouldTrackActivities() {
        return trackActivities;
    }
}
