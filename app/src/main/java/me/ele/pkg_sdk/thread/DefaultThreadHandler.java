/*
 * Builds a bounded thread pool and exposes it through the two ThreadHandler submit methods. Pool
 * sizes, keep-alive time and queue capacity come from the SDK data source, with built-in defaults
 * as the fallback. The constructor reads that configuration once, so later changes to the data
 * source do not reach an existing instance. Each worker thread is numbered from a shared counter
 * and logs any uncaught exception, while tasks the pool cannot accept are only logged and never
 * run.
 */
package me.ele.pkg_sdk.thread;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.pkg_sdk.PkgSdkManager;
import me.ele.pkg_sdk.io.HashUtils;
import me.ele.pkg_sdk.io.Logger2;

/**
 * Default thread handler using thread pool in ThreadDispatcher.
 */
public class DefaultThreadHandler implements ThreadHandler {

    private static final String TAG = ThreadDispatcher.class.getSimpleName();

    private static final int CORE_POOL_SIZE =2;

    private static final int MAX_POOL_SIZE = 8;

    private static final int KEEP_ALIVE_SECONDS = 60;

    private static final int QUEUE_CAPACITY = 1024;

    /**
     * Incremented once per created thread and never decremented, so thread names keep rising after
     * idle threads time out and are replaced.
     */
    private final AtomicInteger threadCount = new AtomicInteger(0);

    private final ThreadPoolExecutor executor;

    public DefaultThreadHandler() {
        ThreadFactory threadFactory = new ThreadFactory() {
            public Thread newThread(Runnable r) {
                DefaultThreadHandler.this.threadCount.getAndAdd(1);
                Logger2.verbose(DefaultThreadHandler.TAG, "Current thread num:" + String.valueOf(DefaultThreadHandler.this.threadCount));
                Thread thread = new Thread(r, "pkg-thread-" + String.valueOf(DefaultThreadHandler.this.threadCount));
                thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    public void uncaughtException(Thread t, Throwable ex) {
                        JSONObject fields = new JSONObject();
                        fields.put("threadName", t.getName());
                        DefaultThreadHandler.logError("uncaught thread exception: " + ex.toString(), fields);
                    }
                });
                return thread;
            }
        };
        RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                JSONObject fields = new JSONObject();
                fields.put("tag", DefaultThreadHandler.TAG);
                DefaultThreadHandler.logError("reject execution", fields);
            }
        };

        // With the defaults, the first 2 tasks start core threads and the next 1024 wait in the
        // queue. Only then do extra threads start, up to 8 in total, and a task that arrives while
        // 8 threads are busy and the queue is full goes to rejectedHandler.
        int corePoolSize = getIntConfig("core_pool_size", CORE_POOL_SIZE);
        int maxPoolSize = getIntConfig("max_pool_size", MAX_POOL_SIZE);
        int keepAliveSeconds = getIntConfig("keep_alive_time_seconds", KEEP_ALIVE_SECONDS);
        int queueCapacity = getIntConfig("queue_capacity", QUEUE_CAPACITY);
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(queueCapacity), threadFactory, rejectedHandler);
        // allowCoreThreadTimeOut throws IllegalArgumentException when the keep-alive time is not
        // positive; catching it keeps the constructed pool usable with permanent core threads.
        try {
            executor.allowCoreThreadTimeOut(true);
        } catch (Exception e) {
            JSONObject fields = new JSONObject();
            fields.put("tag", TAG);
            DefaultThreadHandler.logError(HashUtils.stackTraceString(e), fields);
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
     * Returns defaultVal for a null key, a missing or empty value, or text Integer.parseInt
     * rejects. For example, "16" gives 16, while "16k" logs the parse error and gives the default.
     * Negative or other unusual numbers are returned as parsed.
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
     * Only msg reaches the log, and a null msg is dropped silently.
     */
    private static void logError(String msg, JSONObject extra) {
        if (msg == null) {
            return;
        }
        Logger2.log(TAG, msg);
    }
}
