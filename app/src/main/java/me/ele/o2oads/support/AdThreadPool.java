/*
 * Runs ad background tasks one at a time on a single shared thread, created on first use of the
 * holder.
 */
package me.ele.o2oads.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 广告相关任务统一在单个后台线程中执行
 */

public class AdThreadPool {

    /**
     * One thread means queued tasks run in submission order and never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("Ad#" + thread.getId());
            return thread;
        }
    });


    private static class SingletonHolder {
        public static AdThreadPool instance = new AdThreadPool();
    }

    public static AdThreadPool getInstance() {
        return SingletonHolder.instance;
    }

    private AdThreadPool() {
    }

    public void execute(Runnable runnable) {
        // A null task is ignored instead of being passed to the executor.
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }
}
