/*
 * Provides one lazily created, shared executor with a single thread named "ele_search_thread". Its
 * queue is unbounded, so tasks run one at a time in submission order. execute can instead run a
 * task on the calling thread, and null tasks are ignored.
 */
package me.ele.search.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SearchExecutor {

    private final ThreadPoolExecutor executor;

    private SearchExecutor() {
        executor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "ele_search_thread");
                    }
                });
        // The single core thread exits after 60 idle seconds and is recreated for the next task.
        executor.allowCoreThreadTimeOut(true);
    }

    public static SearchExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class defers construction until the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        public static SearchExecutor INSTANCE = new SearchExecutor();
    }

    public void execute(Runnable task, boolean useUiThread) {
        if (task == null) {
            return;
        }
        if (useUiThread) {
            // Runs synchronously on whatever thread called execute, bypassing the queue.
            task.run();
        } else {
            executor.execute(task);
        }
    }

    public void post(Runnable task) {
        if (task == null) {
            return;
        }
        executor.execute(task);
    }

    public Executor getExecutor() {
        return executor;
    }
}
