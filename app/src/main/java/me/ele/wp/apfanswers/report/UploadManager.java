/*
 * Runs periodic log uploads on one daemon thread and passes upload results to LogDispatcher.
 * startScheduler must run first, as setUploadActive and setInterval do nothing while executor is
 * null. Those two pause, resume or retime the periodic uploadTask by clearing or refilling the
 * executor's queue. uploadChars and upload send text through LogUploader and report success back.
 */
package me.ele.wp.apfanswers.report;

import android.text.TextUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import me.ele.wp.apfanswers.monitor.AppFrontBackMonitor;
import me.ele.wp.apfanswers.demote.DemoteConfigCache;
import me.ele.wp.apfanswers.response.DemoteConfig;

/**
 * 日志上传管理器
 */
public class UploadManager {
    public static String TAG = "UploadManager";

    /**
     * Value of getBackgroundUpload that allows uploads while the app state is 0.
     */
    private static final int ENABLED = 1;

    /**
     * Delay in milliseconds, 5000, before the first run after startScheduler or after resuming.
     */
    public static final int INITIAL_DELAY = 5 * 1000;

    public static ScheduledThreadPoolExecutor executor;

    /**
     * 开启timer
     */
    public static void startScheduler() {
        executor = new ScheduledThreadPoolExecutor(1
                , new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                thread.setDaemon(true);
                thread.setName("answers-UploadManager-pool");

                return thread;
            }
        });

        executor.scheduleAtFixedRate(uploadTask, INITIAL_DELAY,
                SdkConfig.getUploadInterval(), TimeUnit.MILLISECONDS);
    }

    /**
     * 启用/关闭上传任务
     *
     * @param active 是否启用
     */
    public static void setUploadActive(boolean active) {
        if (null != executor) {
            if (active) {
                // An empty queue means no periodic task is pending, so this check keeps a second
                // uploadTask from being scheduled.
                if (executor.getQueue().size() == 0) {
                    executor.scheduleAtFixedRate(uploadTask, INITIAL_DELAY,
                            SdkConfig.getUploadInterval(), TimeUnit.MILLISECONDS);
                }
            } else {
                // Dropping the queued periodic task stops further scheduled uploads until
                // reactivated.
                executor.getQueue().clear();
            }
        }
    }

    /**
     * 设置定时间隔
     */
    public static void setInterval(long interval) {
        AnswersLogger.logDebugWithTag(TAG, "setTimeoutInterval：" + interval);
        if (null != executor) {
            // Clearing first replaces the old period; the new one starts with no delay, so an
            // upload runs at once.
            executor.getQueue().clear();
            executor.scheduleAtFixedRate(uploadTask, 0, interval,
                    TimeUnit.MILLISECONDS);
        }
    }

    public static Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            // A null config, getConfig() or getCommon() never causes a skip; the flush goes ahead.
            DemoteConfig demoteConfig = DemoteConfigCache.getConfig();
            // 前后台状态为0且降级配置未开启后台上传时，跳过本次上传
            if (null != demoteConfig && null != demoteConfig.getConfig() && null != demoteConfig.getConfig().getCommon()
                    && AppFrontBackMonitor.getFrontBackState() == 0
                    && ENABLED != demoteConfig.getConfig().getCommon().getBackgroundUpload()) {
                return;
            }
            LogDispatcher.flush();
            AnswersLogger.logDebugWithTag(TAG, "doUpload current：" + System.currentTimeMillis());
        }
    };

    public static void uploadChars(final char[] chars,
                                   final int start, final int end) {
        // With monitoring off or report-on-exit set, it returns without calling dispatchFlags, so
        // the range gets no result.
        if (!SdkConfig.getMonitorEnabled() || SdkConfig.getReportOnExit()) return;

        if (null == chars || chars.length == 0) {
            LogDispatcher.dispatchFlags(start, end, false);
            return;
        }
        String logString = LogPayload.wrapLogs(chars);
        if (TextUtils.isEmpty(logString)) {
            LogDispatcher.dispatchFlags(start, end, false);
            return;
        }
        // Tags the range as start-end, e.g. 0 and 512 give "0-512", and the callback's success
        // sets that range's flags.
        LogUploader.upload(logString, start + "-" + end, new LogUploader.UploadCallback() {
            @Override
            public void onResult(boolean success) {
                LogDispatcher.dispatchFlags(start, end, success);
            }
        });
    }

    public static void upload(final String logs) {
        if (!SdkConfig.getMonitorEnabled() || SdkConfig.getReportOnExit()) return;
        // An empty string reports false to setFileWriting, as a failed upload would.
        if (TextUtils.isEmpty(logs)) {
            LogDispatcher.setFileWriting(false);
            return;
        }

        LogUploader.upload(logs, "", new LogUploader.UploadCallback() {
            @Override
            public void onResult(boolean success) {
                LogDispatcher.setFileWriting(success);
            }
        });
    }

}
