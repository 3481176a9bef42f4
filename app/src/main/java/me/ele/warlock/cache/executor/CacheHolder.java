/*
 * Process-wide registry for the key, name and executor providers, held in static fields that start
 * out null; each getter returns null until its setter has run, and a later set replaces the
 * earlier provider.
 */
package me.ele.warlock.cache.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CacheHolder {

    /**
     * Shared by every caller in the process; each setter stores the given reference as is, without
     * copying or wrapping it.
     */
    private static KeyProvider keyProvider;
    private static ExecutorProvider executorProvider;
    private static NameProvider nameProvider;

    @Nullable
    public static KeyProvider getKeyProvider() {
        return keyProvider;
    }

    public static void setKeyProvider(@NonNull KeyProvider provider) {
        CacheHolder.keyProvider = provider;
    }


    @Nullable
    public static NameProvider getNameProvider() {
        return nameProvider;
    }

    public static void setNameProvider(@NonNull NameProvider provider) {
        CacheHolder.nameProvider = provider;
    }

    @Nullable
    public static ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }

    public static void setExecutorProvider(@NonNull ExecutorProvider provider) {
        CacheHolder.executorProvider = provider;
    }

}
