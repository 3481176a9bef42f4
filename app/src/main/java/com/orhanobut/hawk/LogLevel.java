package com.orhanobut.hawk;

/**
 * Chooses whether Hawk prints its logs to logcat: nothing, or everything.
 */
public enum LogLevel {
    /**
     * No log will be printed to the logcat
     */
    NONE,
    /**
     * All the logs will be printed to the logcat
     */
    FULL
}
