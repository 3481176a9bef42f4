/*
 * Base for startup tasks: subclasses implement doRun, and callers invoke execute. execute wraps
 * the run with APM sub-task start and end, a trace section, start and end log lines and an
 * uptime-based timing. The measured duration is stored for getDurationMs and sent to
 * RealTimeReporter under the task name.
 */
package me.ele.altriax.launcher.real.time.data;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;

public abstract class LaunchTask {
    private final RealTimeReporter recorder;
    private long durationMs;

    protected final Application application;
    private final String taskName;

    public LaunchTask(@NonNull Application application, @NonNull String taskName) {
        this.taskName = taskName;
        this.application = application;
        this.recorder = RealTimeReporter.getInstance();
    }

    public abstract void doRun();

    // When set, errors thrown by doRun() propagate instead of being logged.
    public static boolean sRethrowErrors = false;

    public void execute() {
        this.startTracking();
        AltriaXTrace.beginSection(taskName);
        long start = SystemClock.uptimeMillis();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", taskName, "S", ""));
        // With rethrowing on, a throw from doRun leaves execute early, so no duration is recorded
        // or reported and neither the trace section nor the APM task is ended.
        if (sRethrowErrors) doRun();
        else {
            try {
                doRun();
            } catch (Throwable t) {
                AltriaXLaunchTime.v(t.getMessage());
                StackTraceElement[] stackTraceElementList = t.getStackTrace();
                if (stackTraceElementList != null && stackTraceElementList.length > 0) {
                    for (StackTraceElement stackTraceElement : stackTraceElementList) {
                        AltriaXLaunchTime.v(stackTraceElement.toString());
                    }
                }
            }
        }
        // Uptime excludes deep sleep; a start of 1000 and an end of 1250 records 250 and logs
        // "250ms".
        durationMs = SystemClock.uptimeMillis() - start;
        this.recorder.onTimedEvent(taskName, durationMs);
        AltriaXLog.v(
                "AltriaX",
                AltriaXLog.formatLog("AltriaX", taskName, "E", durationMs + "ms"));
        AltriaXTrace.endSection();
        this.endTracking();
    }

    public void startTracking() {
        TBAPMAdapterSubTaskManager.onStartTask(taskName);
    }

    public void endTracking() {
        TBAPMAdapterSubTaskManager.onEndTask(taskName);
    }

    /**
     * Stays 0 until execute has finished at least once.
     */
    public long getDurationMs() {
        return durationMs;
    }

    public String getName() {
        return taskName;
    }
}
