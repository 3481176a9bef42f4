package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

/** Runs launch bookkeeping off the calling thread, one job at a time, in submission order. */
public final class AsyncRunner {
    private AsyncRunner() {
    }

    public static void execute(@NonNull Runnable runnable) {
        AltriaXExecutor.singleThreadExecutor.execute(runnable);
    }
}
