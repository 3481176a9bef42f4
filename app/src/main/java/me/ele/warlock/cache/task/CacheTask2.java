/*
 * Subclasses put their cache work in execute; run reports anything it throws to the callback.
 */
package me.ele.warlock.cache.task;

import androidx.annotation.NonNull;

import me.ele.warlock.cache.WarlockCache;
import me.ele.warlock.cache.callback.CacheCallback;

public abstract class CacheTask2 implements Runnable {
    private final CacheCallback<?> callback;

    protected CacheTask2(@NonNull CacheCallback<?> callback) {
        this.callback = callback;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } catch (Throwable t) {
            // Only the message is carried over, without the original type or stack trace.
            WarlockCache.notifyFailure(callback, new RuntimeException(t.getMessage()));
        }
    }
}
