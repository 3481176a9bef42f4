/*
 * Sends background Runnables to a thread pool, choosing between Coordinator and a tracing
 * executor. When verbose logging is on for the TraceCoordinator tag, prioritized tasks and
 * getExecutor use TraceExecutor; otherwise they use Coordinator or ECoordinator's default pool.
 * The tag is checked on every call, so changing the log level changes routing while the app runs.
 */
package me.ele.base.debug;

import me.ele.base.task.TraceExecutor;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.android.task.ECoordinator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.ThreadPoolExecutor;

import me.ele.altriax.launcher.log.LaunchTimeLog;

public class TaskExecutor2 {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1628495546);
    }

    public static void execute(Runnable run) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61958")) {
            ipChange.ipc$dispatch("61958", new Object[]{run});
        } else {
            // Plain execute ignores the tracing tag and always goes to Coordinator without a
            // priority.
            Coordinator.execute(run);
        }
    }

    public static void executeWithPriority(Runnable run, int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61968")) {
            ipChange.ipc$dispatch("61968", new Object[]{run, Integer.valueOf(priority)});
        } else if (Log.isLoggable("TraceCoordinator", 2)) {
            // Verbose logging on the "TraceCoordinator" tag switches to the tracing executor.
            LaunchTimeLog.logLaunch(new String[]{"switch TraceCoordinator"});
            // Level 2 is Log.VERBOSE, and each traced submission also writes a launch-time log
            // line.
            TraceExecutor.execute(run, priority);
        } else {
            Coordinator.execute(run, priority);
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61975")) {
            return (ThreadPoolExecutor) ipChange.ipc$dispatch("61975", new Object[0]);
        } else if (Log.isLoggable("TraceCoordinator", 2)) {
            // Uses the same tag check as executeWithPriority to pick the tracing pool or the
            // default one.
            return TraceExecutor.getThreadPoolExecutor();
        } else {
            return ECoordinator.getDefaultThreadPoolExecutor();
        }
    }
}
