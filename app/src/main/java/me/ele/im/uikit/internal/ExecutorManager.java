/*
 * Holds one process-wide ExecutorService, reached through a lazy holder singleton. getExecutor
 * builds a fresh executor whenever the current one is null, shut down or terminated, so callers
 * can keep submitting work after shutdown().
 */
package me.ele.im.uikit.internal;

import java.util.concurrent.ExecutorService;

import me.ele.im.limoo.utils.ThreadUtils;

/**
 * Executor 管理
 */
public class ExecutorManager {

    private ExecutorService executor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" ExecutorManager Thread"));

    private static class Holder {
        private static ExecutorManager INSTANCE = new ExecutorManager();
    }

    public static ExecutorManager getInstance() {
        return Holder.INSTANCE;
    }

    public ExecutorService getExecutor() {
        if (executor == null || executor.isShutdown() || executor.isTerminated()) {
            executor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" ExecutorManager Thread"));
        }
        return executor;
    }

    /**
     * A null or shut-down executor set here is replaced on the next getExecutor call.
     */
    public void setExecutor(ExecutorService executor) {
        this.executor = executor;
    }

    public void shutdown() {
        if (executor != null && !executor.isTerminated() && !executor.isShutdown()) {
            executor.shutdownNow();
        }
    }
}
