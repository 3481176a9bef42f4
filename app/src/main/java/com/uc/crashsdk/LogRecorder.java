package com.uc.crashsdk;

/**
 * Where the crash sdk's log goes: to the native log when nativeLogEnabled is set, else to logcat.
 */
public final class LogRecorder {

    public static volatile boolean nativeLogEnabled = false;

    private LogRecorder() {
    }
}
