/*
 * Routes background work to the executors the Host from RuntimeHub supplies. When there is no host
 * or no executor, it falls back to BackgroundExecutor2. executeWithPriority uses the host's
 * priority executor and executeBackground its background executor; on the host path both write the
 * priority onto the task before submitting it. On fallback, executeWithPriority passes the
 * priority to BackgroundExecutor2 and executeBackground calls the one-argument execute.
 * scheduleDelayed goes straight to BackgroundExecutor2's scheduled executor.
 */
package com.lorradex.drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.er.Host;
import com.lorradex.er.RuntimeHub;
import com.lorradex.thread3.BackgroundExecutor2;
import com.lorradex.thread3.NamedRunnable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@VersionInfo(value = {0, 1, 452, 21})
public class TaskExecutor2 {
    private static transient IpChange $ipChange;

    public static void executeWithPriority(NamedRunnable task, int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221769")) {
            Object[] objArr = {task, Integer.valueOf(priority)};
            change.ipc$dispatch("221769", objArr);
        } else if (task != null) {
            Host host = RuntimeHub.getInstance().getHost();
            // A missing host and a host without a priority executor both lead to the fallback
            // below.
            ExecutorService executorService = host != null ? host.getPriorityExecutor() : null;
            if (executorService != null) {
                // The priority is stored on the task before submission, so it is already in place
                // when the executor receives the task.
                task.setPriority(priority);
                executorService.execute(task);
                return;
            }
            BackgroundExecutor2.execute(task, priority);
        }
    }

    public static void executeBackground(NamedRunnable task, int priority) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221759")) {
            Object[] objArr = {task, Integer.valueOf(priority)};
            change.ipc$dispatch("221759", objArr);
        } else if (task != null) {
            Host host = RuntimeHub.getInstance().getHost();
            ExecutorService executor = host != null ? host.getBackgroundExecutor() : null;
            if (executor != null) {
                task.setPriority(priority);
                executor.execute(task);
                return;
            }
            BackgroundExecutor2.execute(task);
        }
    }

    public static ScheduledFuture scheduleDelayed(Runnable task, long delay, TimeUnit unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "221777")) {
            Object[] objArr = {task, Long.valueOf(delay), unit};
            return (ScheduledFuture) change.ipc$dispatch("221777", objArr);
        }
        // Unlike the other two methods, a null task is not filtered here and the host is not
        // consulted. The returned future can be used to cancel the delayed run.
        return BackgroundExecutor2.getScheduledExecutor().schedule(task, delay, unit);
    }
}
