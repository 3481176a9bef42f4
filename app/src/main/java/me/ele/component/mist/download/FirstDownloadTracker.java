/*
 * Logs one event naming the first caller of the download manager, with its source tag,
 * elapsed-realtime timestamp, pid and process name. trackFirstCaller builds a provider from
 * Android system calls and a logger that writes through LogUtil2, then defers to
 * tryMarkFirstCaller. The static started flag lets only one call log until resetFirstCaller clears
 * it.
 */
package me.ele.component.mist.download;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.RestrictTo;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.log.LogUtil2;

/**
 * Mist 业务下载任务第一次进入 Mist 框架时的上报。
 */
@SuppressLint("ObsoleteSdkInt")
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class FirstDownloadTracker {

    private static final String DEFAULT_PROCESS_NAME = "UNKNOWN";
    /**
     * Once set, every later tryMarkFirstCaller call returns false until resetFirstCaller runs.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);

    private FirstDownloadTracker() {
    }

    // 首次业务调用下载器时，上报一次调用来源与进程信息。
    public static void trackFirstCaller(String tag) {
        // Any Throwable from the providers or from logging is swallowed, so tracking never reaches
        // the caller.
        try {
            tryMarkFirstCaller(tag, new ProcessInfoProvider() {
                @Override
                public long elapsedRealtimeNanos() {
                    return SystemClock.elapsedRealtimeNanos();
                }

                @Override
                public int processId() {
                    return android.os.Process.myPid();
                }

                @Override
                public String processName() {
                    // Application.getProcessName exists only from API 28, so older devices report
                    // UNKNOWN.
                    if (Build.VERSION.SDK_INT >= 28) {
                        return Application.getProcessName();
                    }
                    return DEFAULT_PROCESS_NAME;
                }
            }, new TrackerLogger() {
                @Override
                public void logMessage(String message) {
                    LogUtil2.log("LMagex", "DownloadManager", Log.INFO, message);
                }
            });
        } catch (Throwable e) {
            // Ignore
        }
    }

    /**
     * Reads the process info first, then claims the flag with compareAndSet, so exactly one of
     * several racing threads logs. The others return false even after doing the reads. Returns
     * true only for the caller that logged.
     */
    static boolean tryMarkFirstCaller(String tag, ProcessInfoProvider provider, TrackerLogger logger) {
        if (started.get()) {
            return false;
        }
        long elapsedRealtimeNanos = provider.elapsedRealtimeNanos();
        int processId = provider.processId();
        String processName = provider.processName();
        // A null or empty name becomes UNKNOWN, so processStartId is always name#pid, for example
        // UNKNOWN#1234.
        if (processName == null || processName.length() == 0) {
            processName = DEFAULT_PROCESS_NAME;
        }
        if (!started.compareAndSet(false, true)) {
            return false;
        }

        logger.logMessage("event=firstBusinessDownloaderCaller"
            + ", source=" + tag
            + ", elapsedRealtimeNanos=" + elapsedRealtimeNanos
            + ", pid=" + processId
            + ", processName=" + processName
            + ", processStartId=" + processName + "#" + processId);
        return true;
    }

    /**
     * Clears the flag so that the next tryMarkFirstCaller call logs again.
     */
    static void resetFirstCaller() {
        started.set(false);
    }

    interface ProcessInfoProvider {
        long elapsedRealtimeNanos();
        int processId();
        String processName();
    }

    interface TrackerLogger {
        void logMessage(String message);
    }
}
