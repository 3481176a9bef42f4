/*
 * Logs one diagnostic event, at most once per loaded class, recording the first caller of the
 * business downloader. A static atomic flag gates the logging, so only the first call to report
 * produces output. The message is a single comma-separated list of key=value pairs. Free-text
 * parts are sanitized so that they cannot break that format.
 */
package me.ele.android.emagex;

import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.utils.MagexLogger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EventTracker2 {

    private static final AtomicBoolean reportedFlag = new AtomicBoolean();

    private EventTracker2() {
    }

    /**
     * Never throws to the caller, because any failure while gathering fields or logging is
     * swallowed.
     */
    public static void report(String logCategory, String source) {
        // The flag is claimed before logging and is never reset. If the log call fails, no later
        // call will retry.
        if (!claimFirstReport()) {
            return;
        }
        try {
            MagexLogger.logInfo(logCategory, buildEventMessage(
                    source,
                    SystemClock.elapsedRealtimeNanos(),
                    android.os.Process.myPid(),
                    getProcessName()
            ));
        } catch (Throwable ignored) {
        }
    }

    /**
     * compareAndSet lets exactly one thread win, even under concurrent first calls. Every later
     * call returns false.
     */
    static boolean claimFirstReport() {
        return reportedFlag.compareAndSet(false, true);
    }

    /**
     * For example, source "a,b", 5, 123 and "com.app" give
     * ",source=a_b,...,pid=123,processName=com.app,processStartId=com.app#123".
     */
    static String buildEventMessage(
            String source,
            long elapsedRealtimeNanos,
            int pid,
            String processName
    ) {
        String safeProcessName = sanitize(processName);
        return "event=firstBusinessDownloaderCaller"
                + ",source=" + sanitize(source)
                + ",elapsedRealtimeNanos=" + elapsedRealtimeNanos
                + ",pid=" + pid
                + ",processName=" + safeProcessName
                + ",processStartId=" + safeProcessName + "#" + pid;
    }

    private static String getProcessName() {
        return resolveProcessName(Build.VERSION.SDK_INT);
    }

    /**
     * Application.getProcessName exists only from API 28 (P). Older SDKs, an empty name or a
     * thrown error all yield "UNKNOWN".
     */
    static String resolveProcessName(int sdkInt) {
        if (sdkInt >= Build.VERSION_CODES.P) {
            try {
                String processName = Application.getProcessName();
                if (!TextUtils.isEmpty(processName)) {
                    return processName;
                }
            } catch (Throwable ignored) {
            }
        }
        return "UNKNOWN";
    }

    /**
     * Maps null or empty input to "unknown" and replaces the pair and line separators with '_', so
     * "k=v,x" becomes "k_v_x".
     */
    private static String sanitize(String value) {
        if (value == null || value.length() == 0) {
            return "unknown";
        }
        return value.replace(',', '_')
                .replace('\r', '_')
                .replace('\n', '_')
                .replace('=', '_');
    }
}
