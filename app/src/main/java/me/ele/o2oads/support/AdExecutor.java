/*
 * Offers one process-wide single-thread executor, so ad work such as event reporting runs off the
 * caller's thread, one task at a time in submission order.
 */
package me.ele.o2oads.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AdExecutor {

    private AdExecutor() {
    }

    public static AdExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static AdExecutor INSTANCE = new AdExecutor();
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Thread names read "Ad#" followed by the thread id, which makes these tasks easy to
            // find in thread dumps.
            thread.setName("Ad#" + thread.getId());
            return thread;
        }
    });

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        executor.execute(runnable);
    }

}
