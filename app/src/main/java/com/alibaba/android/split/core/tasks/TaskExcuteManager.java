/*
 * Queues a task's listeners and runs them in the order they were added, each at most once because
 * it is polled off the queue. The notifying flag lets only one thread drain at a time. A call that
 * arrives mid-drain returns at once, and the running loop picks up anything that call queued.
 */
package com.alibaba.android.split.core.tasks;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayDeque;
import java.util.Queue;

public final class TaskExcuteManager<TResult> {
    private final Object object = new Object();
    /**
     * Created lazily with the first listener; while it is null, notifyTaskResult does nothing.
     */
    private Queue<TaskExcuteListener<TResult>> queue;
    private boolean notifying;

    TaskExcuteManager() {
    }

    public final void addTaskExcuteListener(TaskExcuteListener<TResult> listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167996")) {
            change.ipc$dispatch("167996", new Object[]{this, listener});
        } else {
            synchronized(this.object) {
                if (this.queue == null) {
                    this.queue = new ArrayDeque();
                }

                this.queue.add(listener);
            }
        }
    }

    public final void notifyTaskResult(Task task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "168018")) {
            change.ipc$dispatch("168018", new Object[]{this, task});
        } else {
            synchronized(this.object) {
                if (this.queue == null || this.notifying) {
                    return;
                }

                // Claiming the drain here makes concurrent callers return early, instead of
                // running listeners twice or out of order.
                this.notifying = true;
            }

            // Drain queued listeners one at a time, outside the lock
            while(true) {
                TaskExcuteListener listener;
                synchronized(this.object) {
                    listener = (TaskExcuteListener)this.queue.poll();
                    if (listener == null) {
                        // Cleared in the same locked block that finds the queue empty, so a
                        // listener added afterwards is handled by the next drain call.
                        this.notifying = false;
                        return;
                    }
                }

                listener.onExcuteResult(task);
            }
        }
    }

    private static transient IpChange $ipChange;

}
