/*
 * Holds process-wide settings shared through one lazily loaded instance: the Android context, the
 * app version and the executor that background work is handed to. The executor is created on first
 * request unless one was set beforehand. Replacing it shuts down the built-in executor, while an
 * executor supplied from outside is simply dropped.
 */
package com.taobao.android.sopatch.common;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Global {

    private String appVersion;

    private Context context;

    private Executor executor;

    private Global() {
    }

    public static Global instance() {
        return Holder.INSTANCE;
    }

    public Context context() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String appVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Double-checked creation under the instance lock, so concurrent first calls build only one
     * built-in executor.
     */
    public Executor executor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new InnerExecutor();
                }
            }
        }

        return executor;
    }

    /**
     * A null argument is ignored and the current executor stays. Shutting down the built-in pool
     * lets tasks already queued finish, but it refuses new ones.
     */
    public void setExecutor(Executor executor) {
        if (executor == null) {
            return;
        }
        synchronized (this) {
            if (this.executor != null && this.executor instanceof InnerExecutor) {
                ((InnerExecutor)this.executor).shutdown();
            }
            this.executor = executor;
        }
    }

    public static class Holder {
        private static final Global INSTANCE = new Global();

        private Holder() {
        }
    }

    /**
     * Core size 0, at most one thread and an unbounded queue mean tasks run one at a time in
     * submission order on a thread named "sopatch". With a keep-alive of zero, that thread ends
     * once the queue is empty.
     */
    public static class InnerExecutor implements Executor {
        public ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                0, 1, 0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "sopatch");
                    }
                });

        private InnerExecutor() {
        }

        @Override
        public void execute(Runnable runnable) {
            threadPool.execute(runnable);
        }

        public void shutdown() {
            threadPool.shutdown();
        }
    }
}
