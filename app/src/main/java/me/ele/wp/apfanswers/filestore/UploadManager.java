/*
 * Runs a periodic log flush and sends log text to LogUploader, feeding each outcome back to
 * LogThreadManager. start() builds a one-thread daemon scheduled executor and runs uploadTask at
 * ApfConfig's report interval after a 5000 ms delay. uploadChars and upload return at once when
 * the feature is off or realtime mode is on. Otherwise they report success or failure through
 * updateLogConfig or setFileDataEnabled. setRunning and setTimeoutInterval only act once start has
 * created the executor, and they pause, resume or re-time the task by clearing and refilling the
 * executor's queue.
 */
package me.ele.wp.apfanswers.filestore;

import android.text.TextUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.monitor.AppStateMonitor;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * 定时上传日志类
 */
public class UploadManager {

    public static String TAG = "UploadManager";

    /**
     * Null until start() runs, and setRunning and setTimeoutInterval do nothing while it is null.
     */
    public static ScheduledThreadPoolExecutor executor;

    private static final int CORE_POOL_SIZE = 1;

    /**
     * Milliseconds before the first tick, used both by start() and by a resume in
     * setRunning(true).
     */
    public static final int INITIAL_DELAY = 5000;

    public static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
            // A missing config or common section falls through this empty branch, so the flush
            // still happens, and only a loaded config can block it.
            if (demoteConfig == null || demoteConfig.getConfig() == null || demoteConfig.getConfig().getCommon() == null) {
            } else if (AppStateMonitor.getForegroundState() == 0 && 1 != demoteConfig.getConfig().getCommon().getBackgroundUpload()) {
                // The app is in the background (state 0) and background upload is not set to 1, so
                // this tick is skipped.
                return;
            }
            LogThreadManager.flush();
            ApfLog.logDebugWithTag(TAG, "doUpload current：" + System.currentTimeMillis());
        }
    };

    public static void start() {
        // With one core thread, ticks run one after another on a daemon thread that does not keep
        // the process alive.
        executor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        final Thread result = new Thread(r);
                        result.setDaemon(true);
                        result.setName("answers-UploadManager-pool");
                        return result;
                    }
                });
        executor.scheduleAtFixedRate(uploadTask,
                INITIAL_DELAY,
                ApfConfig.getReportIntervalMillis(),
                TimeUnit.MILLISECONDS);
    }

    /**
     * 日志内容上传
     */
    public static void uploadChars(final char[] logs, final int offset, final int length) {
        // When disabled or in realtime mode, no callback reaches LogThreadManager at all.
        if (!ApfConfig.isEnabled() || ApfConfig.isRealtimeEnabled()) {
            return;
        }
        // Null or empty input still reports a failure for the same offset and length, so the
        // caller's bookkeeping always gets an answer here.
        if (logs == null || logs.length == 0) {
            LogThreadManager.updateLogConfig(offset, length, false);
            return;
        }

        String wrappedLogs = LogMetaManager.wrapLogs(logs);

        if (TextUtils.isEmpty(wrappedLogs)) {
            LogThreadManager.updateLogConfig(offset, length, false);
            return;
        }
        // The id joins offset and length, so offset 0 and length 512 give "0-512". The callback
        // hands the uploader's success flag back for that same range.
        LogUploader.upload(wrappedLogs, "" + offset + "-" + length, new LogUploader.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                LogThreadManager.updateLogConfig(offset, length, success);
            }
        });
    }

    public static void upload(final String fileDatas) {
        if (!ApfConfig.isEnabled() || ApfConfig.isRealtimeEnabled()) {
            return;
        }
        // Empty data counts as a failure and turns the file-data flag off.
        if (TextUtils.isEmpty(fileDatas)) {
            LogThreadManager.setFileDataEnabled(false);
            return;
        }
        LogUploader.upload(fileDatas, "", new LogUploader.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                LogThreadManager.setFileDataEnabled(success);
            }
        });
    }

    public static void setRunning(final boolean isRunning) {

        if (executor != null) {
            if (isRunning) {
                // An empty queue means a pause removed the periodic task, so a new one is
                // scheduled. A non-empty queue is left alone so the task is not doubled.
                if (executor.getQueue().size() == 0) {
                    executor.scheduleAtFixedRate(uploadTask,
                            INITIAL_DELAY,
                            ApfConfig.getReportIntervalMillis(),
                            TimeUnit.MILLISECONDS);
                }
            } else {
                // Dropping the queued periodic task stops later ticks, but a run already in
                // progress is not interrupted.
                executor.getQueue().clear();
            }
        }
    }

    public static void setTimeoutInterval(long newTimeoutInterval) {
        ApfLog.logDebugWithTag(TAG, "setTimeoutInterval：" + newTimeoutInterval);
        if (executor != null) {
            // The old task is removed first so only one periodic task remains. A delay of 0
            // flushes at once, and since the new interval is not saved to ApfConfig, a later
            // setRunning(true) goes back to ApfConfig's interval.
            executor.getQueue().clear();
            executor.scheduleAtFixedRate(uploadTask,
                    0,
                    newTimeoutInterval,
                    TimeUnit.MILLISECONDS);
        }
    }
}
