/*
 * Runs search background tasks on one shared worker thread, built once on first use by a holder
 * class. Tasks go into an unbounded queue and run one at a time in submission order. After 60 idle
 * seconds the worker thread exits, and a new one starts with the next task.
 */
package me.ele.search.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchThreadPool {

    private final ThreadPoolExecutor executor;

    public static SearchThreadPool getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SearchThreadPool() {
        // Core and maximum size are both 1 and the queue has no bound, so submissions never block
        // or get rejected for lack of room.
        executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "ele_search_thread");
                    }
                });
        // Lets the single core thread end after the 60-second keep-alive, so an idle pool holds no
        // thread.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * With isInThisThread true, the runnable runs at once on the caller's thread and skips the
     * queue; a null runnable is ignored in both cases.
     */
    public void execute(Runnable runnable, boolean isInThisThread) {
        if (null == runnable)
            return;

        if (isInThisThread) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    public void execute(Runnable runnable) {
        if (null == runnable)
            return;
        executor.execute(runnable);
    }

    public Executor getExecutor() {
        return executor;
    }

    /**
     * The holder class is loaded on the first getInstance call, so the pool is created lazily and
     * only once.
     */
    private static class InstanceHolder {
        public static SearchThreadPool INSTANCE = new SearchThreadPool();
    }
}
