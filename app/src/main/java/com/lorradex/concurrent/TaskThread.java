/*
 * Runs another Thread's work as a task on a shared executor instead of starting a new OS thread.
 * The start method submits one task, and that task runs the target's run method on whichever
 * pooled thread picks it up. Before running, the task copies the target's priority onto that
 * pooled thread and records it in runningThread. When naming is enabled, it also gives the pooled
 * thread the target's name for the duration of the run. Interrupt calls are routed to the recorded
 * pooled thread.
 */
package com.lorradex.concurrent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.app.pool.WrappedTask;
import com.lorradex.thread3.ExecutorFactory;

/**
 * Thread stand-in that runs the target thread's work on a shared executor instead of a new thread.
 */
@VersionInfo(version = {0, 1, 958, 218})
public final class TaskThread extends Thread {
    private static transient IpChange $ipChange;

    // Guards start so that only the first call submits a task; later calls return at once.
    public volatile boolean started;

    // The Thread supplying the work, name and priority; its own start method is never called here.
    public final Thread target;

    // The pooled thread currently running the target; it stays null until the submitted task
    // begins, so an interrupt before then does nothing.
    public volatile Thread runningThread;

    public TaskThread(final Thread target) {
        this.target = target;
    }

    @Override
    public void interrupt() {
        IpChange ipChange = $ipChange;
        // When a replacement is registered for this id, the call is dispatched to it and the local
        // body is skipped; each method below follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "202889")) {
            ipChange.ipc$dispatch("202889", new Object[]{this});
        } else {
            if (runningThread != null) {
                runningThread.interrupt();
            }

        }
    }

    @Override
    public boolean isInterrupted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202890")) {
            return (boolean) ipChange.ipc$dispatch("202890", new Object[]{this});
        } else {
            if (runningThread != null) {
                return runningThread.isInterrupted();
            }
            return true;
        }
    }

    @Override
    public synchronized void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202899")) {
            ipChange.ipc$dispatch("202899", new Object[]{this});
        } else {
            if (started) {
                return;
            }
            started = true;
            ExecutorFactory.instance.getExecutor().execute(new WrappedTask(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "203052")) {
                        ipChange.ipc$dispatch("203052", new Object[]{this});
                    } else {
                        // The naming flag is read when the task runs, not when start is called.
                        if (ExecutorFactory.instance.isNamingEnabled()) {
                            TaskThread.invokeNamed(TaskThread.this);
                        } else {
                            TaskThread.invokeUnnamed(TaskThread.this);
                        }
                    }
                }
            }));
        }
    }

    private void runNamed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202910")) {
            ipChange.ipc$dispatch("202910", new Object[]{this});
        } else {
            final Thread t = Thread.currentThread();
            final String currentName = t.getName();
            try {
                ThreadNamer namer = ExecutorFactory.instance.getThreadNamer();
                String targetName = target.getName();
                // Without a namer the pooled thread takes the target's name verbatim, so a target
                // named "worker-1" makes the pool thread appear as "worker-1" until the finally
                // block restores it.
                t.setName(namer != null ? namer.getThreadName(targetName) : targetName);
                runningThread = t;
                t.setPriority(target.getPriority());
                target.run();
            } finally {
                // restore the pooled thread's own name
                t.setName(currentName);
            }
        }
    }

    private void runUnnamed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202896")) {
            ipChange.ipc$dispatch("202896", new Object[]{this});
        } else {
            (runningThread = Thread.currentThread()).setPriority(target.getPriority());
            // Any exception from target.run propagates out of this call into the executor's task
            // wrapper.
            target.run();
        }
    }

    // Static entry points that the anonymous task uses to reach the private run methods.
    public static void invokeUnnamed(TaskThread taskThread) {
        taskThread.runUnnamed();
    }

    public static void invokeNamed(TaskThread taskThread) {
        taskThread.runNamed();
    }
}
