package com.tmall.android.dai.internal.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A small pool for DAI's background updates of models and resources.
 */
public class DAITaskExecutor {
    private static final DAITaskExecutor INSTANCE = new DAITaskExecutor();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static DAITaskExecutor getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
