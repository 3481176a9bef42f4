/*
 * Schedules a periodic flush of buffered logs and sends log data through LogUploader, reporting
 * each outcome back to LogThreadManager. start must run first: it creates a single daemon thread
 * that calls LogThreadManager.flushAll after 5 seconds and then at each configured upload
 * interval. The two upload methods act only while analytics is enabled and pruning is off;
 * otherwise nothing is sent and no callback runs. setUploadEnabled and setTimeoutInterval change
 * the schedule by clearing or refilling the executor queue, and they do nothing before start.
 */
package me.ele.wp.apfanswers.storage;

import android.text.TextUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class UploadManager {
    public static ScheduledThreadPoolExecutor executor;
    public static String TAG = "UploadManager";
    public static final int INITIAL_DELAY_MS = 5000;

    public static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            LogThreadManager.flushAll();
            AnswersLog.debugWithTag(TAG, "doUpload current：" + System.currentTimeMillis());
        }
    };


    public static void start() {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setDaemon(true);
                thread.setName("answers-UploadManager-pool");
                return thread;
            }
        });
        // The period is read from AnswersConfig at start time; setTimeoutInterval can replace it
        // later.
        executor.scheduleAtFixedRate(uploadTask, INITIAL_DELAY_MS, AnswersConfig.getUploadInterval(), TimeUnit.MILLISECONDS);
    }


    public static void upload(char[] data, final int min, final int max) {
        if (AnswersConfig.isAnalyticsEnabled() && !AnswersConfig.isPruneEnabled()) {
            // Empty or unassemblable data counts as a failed upload for the min..max id range, so
            // that range's state is still updated.
            if (data == null || data.length == 0) {
                LogThreadManager.updateLogState(min, max, false);
                return;
            }
            String logData = LogFormatter.assembleLogs(data);
            if (TextUtils.isEmpty(logData)) {
                LogThreadManager.updateLogState(min, max, false);
                return;
            }
            // The range string min-max goes along with the upload, and the same range is reported
            // back with the result.
            LogUploader.upload(logData, min + "-" + max, new LogUploader.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    LogThreadManager.updateLogState(min, max, isSuccess);
                }
            });
        }
    }

    public static void upload(String data) {
        if (AnswersConfig.isAnalyticsEnabled() && !AnswersConfig.isPruneEnabled()) {
            if (TextUtils.isEmpty(data)) {
                // For file data the result toggles the file-data state instead of an id range;
                // empty data counts as a failure.
                LogThreadManager.setFileDataEnabled(false);
                return;
            }
            LogUploader.upload(data,"", new LogUploader.ResultCallback() {
                @Override
                public void onResult(boolean isSuccess) {
                    LogThreadManager.setFileDataEnabled(isSuccess);
                }
            });
        }
    }

    public static void setUploadEnabled(boolean isEnabled) {
        if (executor != null) {
            if (isEnabled) {
                // The queue holds the periodic task, so an empty queue means it was cancelled;
                // this check prevents scheduling a second one.
                if (executor.getQueue().size() == 0) {
                    executor.scheduleAtFixedRate(uploadTask, INITIAL_DELAY_MS, AnswersConfig.getUploadInterval(), TimeUnit.MILLISECONDS);
                }
            } else {
                executor.getQueue().clear();
            }
        }
    }

    public static void setTimeoutInterval(long time) {
        AnswersLog.debugWithTag(TAG, "setTimeoutInterval：" + time);
        if (executor != null) {
            // Drops the current schedule and runs the flush at once, then every time milliseconds.
            executor.getQueue().clear();
            executor.scheduleAtFixedRate(uploadTask, 0, time, TimeUnit.MILLISECONDS);
        }
    }
}
