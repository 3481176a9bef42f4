package com.uc.crashsdk;

/**
 * Whether this process is handling a crash.
 */
final class CrashProcessState {

    private CrashProcessState() {
    }

    static boolean isCrashing() {
        return CrashState.isCrashing();
    }
}
