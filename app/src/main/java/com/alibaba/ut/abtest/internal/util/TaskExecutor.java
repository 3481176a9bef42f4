package com.alibaba.ut.abtest.internal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work on one worker thread, in submission order.
 */
public class TaskExecutor {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    public static void executeBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
