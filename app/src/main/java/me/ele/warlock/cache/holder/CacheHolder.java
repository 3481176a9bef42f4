/*
 * Holds one shared CacheKeyInfo, ExecutorProvider and CacheListener in static fields that the
 * setters replace and the getters read; each getter returns null until its setter has run.
 */
package me.ele.warlock.cache.holder;

import me.ele.warlock.cache.executor.ExecutorProvider;
import me.ele.warlock.cache.provider.CacheListener;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CacheHolder {

    private static CacheKeyInfo manager = null;

    @Nullable
    public static CacheKeyInfo getManager() {
        return manager;
    }

    public static void setManager(@NonNull CacheKeyInfo manager) {
        CacheHolder.manager = manager;
    }

    /**
     * CacheLogger.log reads this to run its TLog write, and while it is null that write is
     * skipped.
     */
    private static ExecutorProvider executorProvider = null;

    @Nullable
    public static ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }

    public static void setExecutorProvider(@NonNull ExecutorProvider executorProvider) {
        CacheHolder.executorProvider = executorProvider;
    }

    private static CacheListener listener = null;

    @Nullable
    public static CacheListener getListener() {
        return listener;
    }

    public static void setListener(@NonNull CacheListener listener) {
        CacheHolder.listener = listener;
    }

}
