/*
 * Routes background tasks to a thread pool, choosing on each call between a tracing executor and
 * the default Coordinator by whether the "TraceCoordinator" log tag is loggable at VERBOSE. The
 * priority overloads of execute, post and submit all go through executeWithPriority. The
 * single-argument execute and post go straight to Coordinator. getExecutor applies the same check
 * to return the matching pool.
 */
package me.ele.base.task;

import android.util.Log;

import com.taobao.android.task.Coordinator;
import com.taobao.android.task.ECoordinator;

import java.util.concurrent.ThreadPoolExecutor;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;

public class TaskCoordinator {

    /**
     * Skips the trace check and takes no priority, so tasks sent here never reach TraceExecutor.
     */
    public static void execute(Runnable task) {
        Coordinator.execute(task);
    }

    public static void execute(Runnable task, int priority) {
        executeWithPriority(task, priority);
    }

    public static void executeWithPriority(Runnable task, int priority) {
        // Checked on every call rather than cached, so the choice follows the tag's current level.
        if (Log.isLoggable("TraceCoordinator", Log.VERBOSE)) {
            AltriaXLaunchTime.v("switch TraceCoordinator");
            TraceExecutor.execute(task, priority);
        } else {
            Coordinator.execute(task, priority);
        }
    }

    public static ThreadPoolExecutor getExecutor() {
        if (Log.isLoggable("TraceCoordinator", Log.VERBOSE)) {
            return TraceExecutor.getThreadPoolExecutor();
        } else {
            return ECoordinator.getDefaultThreadPoolExecutor();
        }
    }

    public static void post(Runnable task) {
        execute(task);
    }

    public static void post(Runnable task, int priority) {
        executeWithPriority(task, priority);
    }

    public static void submit(Runnable task, int priority) {
        executeWithPriority(task, priority);
    }
}
