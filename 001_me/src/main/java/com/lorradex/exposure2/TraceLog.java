/*
 * Gives callers static tracing hooks whose bodies do nothing. The value-returning ones hand back
 * fixed results: getStartTime gives -1 and both describe helpers give an empty string.
 */
package com.lorradex.exposure2;

import com.lorradex.annotation.VersionInfo;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

// Trace hooks; all of them are no-ops.
@VersionInfo(value = {0,1,315,149})
public final class TraceLog {
    public static final AtomicLong sequence = new AtomicLong(0);
    public static final ThreadLocal<Long> threadStart = new ThreadLocal<>();

    public static void beginSection(String name) {
    }

    public static void endSection() {
    }

    public static void endSection(String tag) {
    }

    public static void logEvent(String event) {
    }

    // Returns -1 instead of a clock reading, so a value passed back into markTime or markTimeNamed
    // carries no timing information.
    public static long getStartTime() {
        return -1;
    }

    public static void markTime(long startTime) {
    }

    public static void markTimeNamed(long startTime, String name) {
    }

    public static void log(String message) {
    }

    public static void logError(String message, Throwable error) {
    }

    // An empty result means any log line built from a snapshot or bucket map shows nothing of it.
    public static String describe(ShowTracker.RequestSnapshot snapshot) {
        return "";
    }

    public static String describeMap(Map<String, ArrayList<ShowTracker.ShowBucket>> map) {
        return "";
    }
}
