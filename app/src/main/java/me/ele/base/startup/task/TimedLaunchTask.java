/*
 * Adds optional wall-clock timing and failure capture to a traced launch task. Run times the
 * traced body only when timing is enabled and a listener is set, then passes the cost to a single
 * static listener. Any Throwable from the body is caught here, reported with the task name, and
 * its stack frames are written to the launch-time log, so callers never see the failure.
 */
package me.ele.base.startup.task;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.helper.TimeHelpers;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.base.BaseApplication;
import me.ele.base.startup.task.report.LaunchErrorReporter;

public abstract class TimedLaunchTask extends BaseLaunchTask {
    private static final String TAG = "LaunchRunnable";

    /**
     * Set only by the constructors; the one-argument constructor leaves it false.
     */
    private boolean timed = false;

    protected TimedLaunchTask(@NonNull String taskName) {
        this(taskName, false);
    }

    protected TimedLaunchTask(@NonNull String taskName, boolean timed) {
        super(taskName);
        this.timed = timed;
    }

    /**
     * Shared by every instance. A later setter call replaces the earlier listener, and tasks that
     * run before one is set are not timed.
     */
    private static TimingListener timingListener;

    public static void setTimingListener(@NonNull TimingListener timingListener) {
        TimedLaunchTask.timingListener = timingListener;
    }

    public interface TimingListener {
        void onTaskTimed(@NonNull String taskName, @NonNull Long costTime);
    }

    @Override
    public void run() {
        try {
            long start = 0;
            // start stays 0 when timing is off, so the same condition guards the cost calculation.
            if (timed && null != timingListener) {
                start = System.currentTimeMillis();
            }

            super.run();

            if (timed && null != timingListener) {
                long cost = TimeHelpers.since(start);
                timingListener.onTaskTimed(taskName, cost);
            }
        } catch (Throwable e) {
            // The throwable is swallowed after reporting, so run returns normally and the caller's
            // executor does not see the error.
            LaunchErrorReporter.report(BaseApplication.get(), taskName, e, TAG);

            StackTraceElement[] stacks = e.getStackTrace();
            for (StackTraceElement element : stacks) {
                AltriaXLaunchTime.v(element.toString());
            }
        }
    }
}
