/*
 * Base class for the app's thread pools, routing every submission through submitTask. submitTask
 * reuses a PoolTask, or wraps any other Runnable in one, and marks it submitted. When the
 * factory's scheduler is enabled and this pool is busy, the task goes to the scheduler at tier 3.
 * Otherwise it is stamped with this pool's getTier and runs through ThreadPoolExecutor. Subclasses
 * change where tasks go by overriding getTier, isSaturated and handleOutOfMemory, which also
 * receives OutOfMemoryErrors raised while submitting or resizing.
 */
package com.app.pool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;
import com.app.task.PoolTask;
import com.lorradex.thread3.ExecutorFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@VersionInfo(
        value = {0, 1, 260, 39}
)
public abstract class BasePoolExecutor extends ThreadPoolExecutor {
    // When this is non-null and support accepts a method's id, that method's call goes to
    // ipc$dispatch with the receiver and arguments, and the body below is skipped.
    private static transient IpChange $ipChange;

    public BasePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        // Without an explicit handler, rejected tasks go to DelegatingThreadPool.FALLBACK_HANDLER.
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, com.lorradex.threads.DelegatingThreadPool.FALLBACK_HANDLER);
    }

    public BasePoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    private void submitTask(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211511")) {
            change.ipc$dispatch("211511", new Object[]{this, task});
        } else {
            try {
                PoolTask vet;
                // An existing PoolTask is reused so its flags carry through; any other Runnable
                // gets a fresh PoolTask wrapper.
                if (task instanceof PoolTask) {
                    vet = (PoolTask)task;
                } else {
                    vet = new PoolTask(task);
                }

                vet.markSubmitted();
                boolean scheduler = ExecutorFactory.instance.isSchedulerEnabled();
                if (scheduler) {
                    // A busy pool passes the task on to the scheduler.
                    boolean busy = this.getCorePoolSize() <= this.getActiveCount() || this.getQueue().size() > 0;
                    // For example, core size 4 with 4 active threads sends the task to the
                    // scheduler even when the queue is empty.
                    if (busy) {
                        vet.setTier(3);
                        ExecutorFactory.instance.getScheduler().submit(vet);
                        return;
                    }
                }

                // Tasks kept here carry the subclass tier: 0 by default, 1 for CachedThreadPool, 2
                // for ScalingThreadPool.
                vet.setTier(this.getTier());
                super.execute(vet);
            } catch (OutOfMemoryError e) {
                // Dynamic sizing is switched off only when OOM degradation is enabled, and
                // handleOutOfMemory receives the caller's original Runnable, not the wrapper.
                if (ExecutorFactory.instance.isOomDegradeEnabled()) {
                    ExecutorFactory.dynamicSizeEnabled = false;
                }

                this.handleOutOfMemory(task, e);
            } catch (InternalError e) {
                // An InternalError is logged, and the task is neither run nor queued.
                AppLog.logThrowable("BaseThreadPool", "InternalError", e);
            }

        }
    }

    public void handleOutOfMemory(Runnable r, OutOfMemoryError e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211518")) {
            change.ipc$dispatch("211518", new Object[]{this, r, e});
        } else {
            // Only raises the shared static flag; rerouting the task is left to subclass
            // overrides.
            PoolTask.oomOccurred = true;
        }
    }

    @Override
    public void execute(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211503")) {
            change.ipc$dispatch("211503", new Object[]{this, task});
        } else {
            this.submitTask(task);
        }
    }

    @Override
    public void setCorePoolSize(int corePoolSize) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211509")) {
            change.ipc$dispatch("211509", new Object[]{this, corePoolSize});
        } else {
            try {
                // Any Exception from resizing is swallowed, such as ThreadPoolExecutor's
                // IllegalArgumentException for a negative size, and the core size stays unchanged.
                // An OutOfMemoryError is passed on with a null task, since no task is involved.
                super.setCorePoolSize(corePoolSize);
            } catch (Exception e) {
                e.getMessage();
            } catch (OutOfMemoryError e) {
                this.handleOutOfMemory((Runnable)null, e);
            }

        }
    }

    public int getTier() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211506")) {
            return (Integer)change.ipc$dispatch("211506", new Object[]{this});
        } else {
            // Tier 0 is the stamp for pools that do not override this.
            return 0;
        }
    }

    public boolean isSaturated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211521")) {
            return (Boolean)change.ipc$dispatch("211521", new Object[]{this});
        } else {
            // By default a pool never reports itself saturated.
            return false;
        }
    }
}
