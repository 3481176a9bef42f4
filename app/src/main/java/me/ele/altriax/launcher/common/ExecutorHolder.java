/*
 * Provides one shared single-thread executor whose worker thread is named "AltriaXExecutor", so
 * submitted tasks run one at a time in submission order.
 */
package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 持有自己的线程池来跑任务
 */
public class ExecutorHolder {

    /**
     * 单线程执行器
     */
    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "AltriaXExecutor");
                }
            }
    );
}
