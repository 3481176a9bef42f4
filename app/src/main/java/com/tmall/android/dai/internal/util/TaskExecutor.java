/*
 * Uses two static queues: a Handler on the main looper posts work to the UI thread, and a
 * single-threaded scheduled executor runs background tasks one at a time.
 */
package com.tmall.android.dai.internal.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs DAI's work on the main thread or on one background thread.
 */
public class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ScheduledExecutorService BACKGROUND = Executors.newSingleThreadScheduledExecutor();

    public static void executeMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void executeBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    /**
     * A delayed task still waits behind any task already running on that one thread.
     */
    public static void executeBackgroundDelayed(Runnable runnable, long delayMillis) {
        BACKGROUND.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
