/*
 * Runs a launch task inside a trace section, optionally times it and passes the elapsed time to
 * one process-wide listener. Any Throwable from the task is caught, reported under the task's
 * trace name and its stack frames are logged one per line, so a failing task never reaches the
 * caller of run().
 */
package me.ele.base.launcher.task;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.TimeHelpers;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.launcher.task.report.ExceptionReporter;

public abstract class LaunchRunnable extends TracedRunnable {
    private static final String TAG = "LaunchRunnable";
    /**
     * Set only at construction; when false no timing is done, even if a listener is registered.
     */
    private boolean timing;

    /**
     * Shared by every LaunchRunnable, so a later setTimeListener call replaces the listener for
     * all tasks.
     */
    private static TimeListener timeListener;

    protected LaunchRunnable(@NonNull String traceName) {
        this(traceName, false);
    }

    protected LaunchRunnable(@NonNull String traceName, boolean timing) {
        super(traceName);
        this.timing = timing;
    }

    @Override
    public void run() {
        long start = 0;
        try {
            if (timing && timeListener != null) {
                start = System.currentTimeMillis();
            }

            // Runs the trace section and execute(), which by default calls runTask().
            super.run();

            if (timing && timeListener != null) {
                long duration = TimeHelpers.since(start);
                timeListener.onDuration(traceName, duration);
            }

        } catch (Throwable e) {
            // The trace name serves as the report id, and TAG is passed as the report type.
            ExceptionReporter.report(BaseApplication.get(), traceName, e, TAG);

            StackTraceElement[] stackTraceElements = e.getStackTrace();
            for (StackTraceElement stackTraceElement : stackTraceElements) {
                AltriaXLaunchTime.v(stackTraceElement.toString());
            }
        }
    }

    public static void setTimeListener(@NonNull TimeListener timeListener) {
        LaunchRunnable.timeListener = timeListener;
    }

    public interface TimeListener {
        void onDuration(@NonNull String task, @NonNull Long duration);
    }

    /** The task's work when a subclass gives it here rather than in execute(). */
    public void runTask() {
    }

    /**
     * Default execute delegates to runTask, so a subclass overrides one or the other.
     */
    @Override
    public void execute() {
        runTask();
    }
}
