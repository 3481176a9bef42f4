package com.uc.crashsdk;

/**
 * Whether the crash sdk tracks the activities' states.
 */
final class CrashConfig {

    private CrashConfig() {
    }

    static boolean isEnabled() {
        return CrashUtils.shouldTrackActivities();
    }
}
