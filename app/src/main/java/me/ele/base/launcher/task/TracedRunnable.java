/*
 * Wraps each run in a trace section named by traceName, with subclasses supplying the work through
 * execute().
 */
package me.ele.base.launcher.task;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;

public abstract class TracedRunnable implements Runnable {
    protected final String traceName;

    protected TracedRunnable(@NonNull String traceName) {
        this.traceName = traceName;
    }

    @Override
    public void run() {
        AltriaXTrace.beginSection(traceName);
        execute();
        AltriaXTrace.endSection();
    }

    /**
     * Runs between beginSection and endSection.
     */
    public abstract void execute();
}
