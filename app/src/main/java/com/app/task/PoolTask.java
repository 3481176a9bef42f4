package com.app.task;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task as the app's thread pools see it: the Runnable it wraps, the tier of the pool it was
 * handed to, whether it was submitted, whether it may still move to the shared executor and
 * whether it is tracked.
 */
public class PoolTask implements Runnable {
    /** Tasks handed from a pool to the shared executor. */
    public static final AtomicInteger borrowedCount = new AtomicInteger();
    /** Set once a pool has run out of memory while taking a task. */
    public static volatile boolean oomOccurred;

    private final Runnable task;
    private volatile int tier;
    private volatile boolean submitted;
    private volatile boolean movable = true;
    private volatile boolean tracked = true;

    public PoolTask(Runnable task) {
        this.task = task;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    public void markSubmitted() {
        this.submitted = true;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    @Override
    public void run() {
        if (task != null) {
            task.run();
        }
    }
}
