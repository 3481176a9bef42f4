/*
 * Provides a lazily created process-wide pool with no task queue, where each submission goes
 * straight to an idle thread or a new one, up to the configured maximum. When all threads are
 * busy, the rejection handler makes the submitting thread wait up to enqueueTimeoutSeconds for a
 * worker to take the task. If none does, it runs the task on a fresh thread outside the pool, and
 * as a last resort it hands the task to DiscardOldestPolicy, reporting each outcome to the
 * configured statistics. updateConfig re-reads the same data-source keys and applies them to the
 * live pool, along with the enqueue timeout that the constructor leaves at its default.
 */
package me.ele.pkg_sdk.thread;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.config.FeatureSwitches;
import me.ele.pkg_sdk.io.Logger2;

/**
 * Thread handler using Executor.
 */
public class ElegantThreadHandler2 implements ThreadHandler {
    private static final String TAG = "b";

    static String getTag() {
        return TAG;
    }

    private final AtomicInteger threadCount = new AtomicInteger(0);

    private final ThreadPoolExecutor executor;

    private static final int DEFAULT_CORE_POOL_SIZE = 0;

    private static final int DEFAULT_MAX_POOL_SIZE = 5;

    private static final int DEFAULT_KEEP_ALIVE_SECONDS = 3;

    private static final int DEFAULT_ENQUEUE_TIMEOUT_SECONDS = 5;

    private static final String THREAD_NAME_PREFIX = "pkg-thread-";

    /**
     * Read by the rejection handler on every rejection; only updateConfig changes it from the
     * default 5 seconds.
     */
    private int enqueueTimeoutSeconds = DEFAULT_ENQUEUE_TIMEOUT_SECONDS;

    private ElegantThreadHandler2() {
        ThreadFactory threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                // Threads started by the rejection handler's fallback also come through this
                // factory, so they share the counter and the numbering with pool threads.
                threadCount.getAndAdd(1);
                Logger2.log(TAG, "Current thread num:" + String.valueOf(threadCount));
                Thread thread = new Thread(r, THREAD_NAME_PREFIX + String.valueOf(threadCount));
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable ex) {
                        // Uncaught exceptions are ignored.
                    }
                });
                return thread;
            }
        };
        final ThreadFactory factory = threadFactory;
        RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
            private final RejectedExecutionHandler fallbackPolicy
                = new ThreadPoolExecutor.DiscardOldestPolicy();

            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // When this switch is on the method returns at once, so the rejected task is
                // neither run nor reported.
                boolean disableRejectedExecutionHandler = FeatureSwitches.isRejectedExecutionHandlerDisabled();
                Logger2.debug(ElegantThreadHandler2.getTag(), "rejectedExecution disableRejectedExecutionHandler=" + disableRejectedExecutionHandler);
                if (disableRejectedExecutionHandler) {
                    return;
                }

                HashMap<String, Object> extra = new HashMap<>();
                extra.put("type", "rejected execution");
                extra.put("msg", "rejected policy invoked");

                boolean success = false;
                try {
                    // With a SynchronousQueue, offer succeeds only if a worker thread polls for a
                    // task within the timeout, so this call can block the submitting thread for up
                    // to enqueueTimeoutSeconds.
                    BlockingQueue<Runnable> blockingQueue = executor.getQueue();
                    success = blockingQueue.offer(r, enqueueTimeoutSeconds, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Logger2.log(ElegantThreadHandler2.getTag(), "getQueue().offer exception, e=" + e.getMessage());
                }
                if (!success) {
                    extra.put("msg", "enqueue task failed");
                    reportRejectedExecution("enqueueTaskFailed", extra);
                    try {
                        // The fallback thread runs the task outside the pool, so it ignores the
                        // maximum pool size and is not reflected in the executor's counts.
                        factory.newThread(r).start();
                    } catch (Exception e) {
                        Logger2.log(ElegantThreadHandler2.getTag(), "threadFactory.newThread exception, e=" + e.getMessage());
                        extra.put("msg", "failed to create thread to run task");
                        reportRejectedExecution("failedToCreateThreadToRunTask", extra);
                        // Unless the executor is shut down, DiscardOldestPolicy polls the head of
                        // the queue and calls execute with the task again.
                        fallbackPolicy.rejectedExecution(r, executor);
                    }
                } else {
                    // Reached when a worker took the task within the timeout; the handler still
                    // reports that the rejection path was used.
                    reportRejectedExecution("rejectedPolicyInvoked", extra);
                }
            }

            // Reports only when the SDK is initialized, a statistics sink is configured and the
            // report switch is off. The extra map carries whatever msg the caller set last.
            private void reportRejectedExecution(String type, HashMap<String, Object> extra) {
                boolean disableMonitorReport = FeatureSwitches.isRejectedExecutionReportDisabled();
                Logger2.debug(ElegantThreadHandler2.getTag(), "reportRejectedExecution type=" + type + " disableRejectedExecutionReport=" + disableMonitorReport);
                if (PkgSdkManager.isInitialized() && PkgSdkManager.getConfig().getStatistics() != null && !disableMonitorReport) {
                    HashMap<String, String> metric = new HashMap<>();
                    metric.put("type", type);
                    PkgSdkManager.getConfig().getStatistics().report("PKG_SDK", "rejectedExecution", metric,
                        new HashMap<String, Number>(), extra, 4);
                }
            }
        };

        int maxPoolSize = getIntConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE);
        final int keepAliveSeconds = getIntConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_SECONDS);
        int corePoolSize = getIntConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE);
        // With the default core size of 0 and maximum of 5, a sixth task submitted while five are
        // running is rejected at once and goes through rejectedHandler.
        BlockingQueue<Runnable> blockingQueue = new SynchronousQueue<>();
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                blockingQueue, threadFactory, rejectedHandler);
        try {
            // allowCoreThreadTimeOut matters only for a non-zero configured core size. It throws
            // IllegalArgumentException when keep-alive is not positive, and that exception is only
            // logged.
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
        logPoolConfig();
    }

    @NonNull
    public static ElegantThreadHandler2 getInstance() {
        return ElegantHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * runs that construction once even under concurrent callers. The constructor reads the data
     * source, so PkgSdkManager must already provide it at that point.
     */
    private static class ElegantHolder {
        private static final ElegantThreadHandler2 INSTANCE;

        static {
            Logger2.log(TAG, "init ElegantThreadHandlerHolder");
            INSTANCE = new ElegantThreadHandler2();
        }
    }

    @Override
    public Future<?> submit(Runnable r) {
        return executor.submit(r);
    }

    @Override
    public <T> Future<T> submit(Callable<T> c) {
        return executor.submit(c);
    }


    /**
     * A null key, an empty value or unparsable text gives defaultVal, and any other number is
     * returned exactly as parsed, including negatives.
     */
    private static int getIntConfig(String key, int defaultVal) {
        if (key == null) {
            return defaultVal;
        }
        String value = PkgSdkManager.getDataSource().getString(key);
        if (TextUtils.isEmpty(value)) {
            return defaultVal;
        }

        int intValue = defaultVal;
        try {
            intValue = Integer.parseInt(value);
        } catch (Exception e) {
            Logger2.log(TAG, e.toString());
        }
        return intValue;
    }

    /**
     * Logs the settings in effect before the new values are applied. Each setter acts on the
     * running pool, and ThreadPoolExecutor throws IllegalArgumentException for a value it rejects,
     * such as a maximum below the current core size, which leaves the later settings unapplied.
     */
    public void updateConfig() {
        Logger2.log(TAG, "updateThreadPoolConfig");
        logPoolConfig();
        if (executor == null) {
            return;
        }
        executor.setCorePoolSize(getIntConfig("core_pool_size", DEFAULT_CORE_POOL_SIZE));
        executor.setMaximumPoolSize(getIntConfig("max_pool_size", DEFAULT_MAX_POOL_SIZE));
        executor.setKeepAliveTime(getIntConfig("keep_alive_time_seconds", DEFAULT_KEEP_ALIVE_SECONDS), TimeUnit.SECONDS);
        enqueueTimeoutSeconds = getIntConfig("enqueue_timeout_second", DEFAULT_ENQUEUE_TIMEOUT_SECONDS);
    }

    private void logPoolConfig() {
        if (executor == null) {
            return;
        }
        Logger2.log(TAG, "Thread Pool Config is " + executor.toString());
        Logger2.log(TAG, String.format(Locale.getDefault(), "corePoolSize: %d, maxPoolNumber: %d, keepAliveSeconds: %d", executor.getCorePoolSize(), executor.getMaximumPoolSize(), executor.getKeepAliveTime(TimeUnit.SECONDS)));
    }


}
