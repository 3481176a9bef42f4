/*
 * Static holder for the listener, the app info provider and the executor that the cache code
 * shares across the process. Each stays null until its setter runs, and a later call replaces the
 * earlier value. The getters are Nullable, so callers such as CacheConfig and CacheLog check for
 * null before use.
 */
package me.ele.warlock.cache.provider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CacheRegistry {
    private static CacheListener listener;
    private static CacheAppInfoProvider errorHandler;
    private static CacheExecutor executorProvider;

    @Nullable
    public static CacheListener getListener() {
        return listener;
    }

    public static void setListener(@NonNull CacheListener listener) {
        CacheRegistry.listener = listener;
    }

    @Nullable
    public static CacheAppInfoProvider getErrorHandler() {
        return errorHandler;
    }

    public static void setErrorHandler(@NonNull CacheAppInfoProvider errorHandler) {
        CacheRegistry.errorHandler = errorHandler;
    }

    @Nullable
    public static CacheExecutor getExecutorProvider() {
        return executorProvider;
    }

    public static void setExecutorProvider(@NonNull CacheExecutor executorProvider) {
        CacheRegistry.executorProvider = executorProvider;
    }
}
