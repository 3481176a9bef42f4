/*
 * Runs a named launch task by wrapping the subclass's doWork in a trace section labelled with the
 * task name.
 */
package me.ele.base.startup.task;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;

public abstract class BaseLaunchTask implements Runnable {
    protected final String taskName;

    protected BaseLaunchTask(@NonNull String taskName) {
        this.taskName = taskName;
    }

    @Override
    public void run() {
        AltriaXTrace.beginSection(taskName);
        doWork();
        AltriaXTrace.endSection();
    }

    /**
     * Subclasses put the task body here; it is called only from run, inside the trace section.
     */
    public abstract void doWork();
}
