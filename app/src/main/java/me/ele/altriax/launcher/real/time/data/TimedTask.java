/*
 * Runs a subclass's doTask inside a fixed timing wrapper: an APM sub-task start notice, a trace
 * section, start and end log lines, then the APM end notice. The elapsed uptime is sent to the
 * reporter and kept for getDuration.
 */
package me.ele.altriax.launcher.real.time.data;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager;

import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.TraceUtil;

public abstract class TimedTask {

    private final String name;
    private final RealTimeReporter recorder;

    protected final Application application;

    /**
     * Stays 0 until a run finishes, and each later run overwrites it.
     */
    private long duration;

    public TimedTask(@NonNull Application application, @NonNull String name) {
        this.name = name;
        this.application = application;

        // Fetched once, so every run of this task reports to this same object.
        recorder = RealTimeReporter.getInstance();
    }

    public abstract void doTask();

    /** Runs the task the timed way, as run does. */
    public void execute() {
        run();
    }

    // Runs the task, tracing it and recording how long it took.
    public void run() {
        startTask();

        TraceUtil.beginTrace(name);

        // Uptime is monotonic, so changing the wall clock cannot skew the measurement.
        long time = SystemClock.uptimeMillis();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", name, "S", ""));

        // An exception from doTask is logged and swallowed. The duration, trace end and endTask
        // below still run.
        try {
            doTask();
        } catch (Throwable throwable) {
            LaunchTimeLog.logLaunch(throwable.getMessage());
            StackTraceElement[] stackTraces = throwable.getStackTrace();
            if (stackTraces != null && stackTraces.length > 0) {
                for (StackTraceElement element : stackTraces) {
                    LaunchTimeLog.logLaunch(element.toString());
                }
            }
        }

        // For example, a start at 1000 and an end at 1250 give 250, reported and logged as
        // "250ms".
        duration = SystemClock.uptimeMillis() - time;
        recorder.onTimedEvent(name, duration);
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", name, "E", duration + "ms"));

        // Closes the section opened by beginTrace above, and a failing doTask cannot skip it.
        TraceUtil.endTrace();

        endTask();
    }

    public void startTask() {
        TBAPMAdapterSubTaskManager.onStartTask(this.name);
    }

    public void endTask() {
        TBAPMAdapterSubTaskManager.onEndTask(this.name);
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
}
