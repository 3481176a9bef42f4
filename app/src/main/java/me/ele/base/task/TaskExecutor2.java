/*
 * Routes background work to the task Coordinator, switching to TraceExecutor whenever the
 * TraceCoordinator log tag is enabled at VERBOSE level.
 */
package me.ele.base.task;

import android.util.Log;

import com.taobao.android.task.Coordinator;
import com.taobao.android.task.ECoordinator;

import java.util.concurrent.ThreadPoolExecutor;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;

public class TaskExecutor2 {

    public static void execute(Runnable runnable) {
        Coordinator.execute(runnable);
    }

    public static void executeWithPriority(Runnable run, int priority) {
        // The tag is checked on every call rather than cached, so enabling it changes the executor
        // used without a restart.
        if (Log.isLoggable("TraceCoordinator", Log.VERBOSE)) {
            AltriaXLaunchTime.v("switch TraceCoordinator");
            TraceExecutor.execute(run, priority);
        } else {
            Coordinator.execute(run, priority);
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        // Uses the same tag test as executeWithPriority, so both methods pick the same side.
        ThreadPoolExecutor executor = null;
        if (Log.isLoggable("TraceCoordinator", Log.VERBOSE)) {
            executor = TraceExecutor.getThreadPoolExecutor();
        } else {
            executor = ECoordinator.getDefaultThreadPoolExecutor();
        }
        return executor;
    }


}
