/*
 * Pool with tier 1 and a SynchronousQueue, so each task is handed straight to a thread. execute
 * first tries to lend the task to the factory's shared executor when
 * ScalingThreadPool.hasSpareCapacity allows it, counting it in PoolTask.borrowedCount. If the task
 * is not lent and all threads up to the maximum are busy, it goes to the shared executor anyway,
 * marked non-movable; otherwise it runs here through the base path. In the other direction,
 * afterExecute lets finished workers pull and run tasks from the shared executor's queue, bounded
 * by activeHelpers.
 */
package com.app.pool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.AppLog;
import com.lorradex.meta.VersionInfo;
import com.app.task.PoolTask;
import com.lorradex.thread3.ExecutorFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@VersionInfo(
        value = {0, 1, 260, 57}
)
public class CachedThreadPool extends BasePoolExecutor {
    private static transient IpChange $ipChange;
    // Counts workers currently inside the afterExecute drain loop. It is decremented in finally,
    // so an exception thrown by a drained task cannot leave it raised.
    public AtomicInteger activeHelpers = new AtomicInteger(0);

    public CachedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory) {
        // A SynchronousQueue always reports size 0, so only the active count can make the base
        // class treat this pool as busy.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, new SynchronousQueue(), threadFactory);
    }

    // While this pool has idle threads, help drain the shared executor's queue.
    @Override
    public void afterExecute(Runnable r, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211500")) {
            change.ipc$dispatch("211500", new Object[]{this, r, t});
        } else {
            super.afterExecute(r, t);
            BlockingQueue<Runnable> q = ExecutorFactory.instance.getSharedExecutor().getQueue();
            if (q.size() != 0) {
                int maximumPoolSize = this.getMaximumPoolSize();
                // The helper limit is max(core, max/4); for example, core 4 and max 64 allow 16
                // helpers.
                if (this.activeHelpers.get() < Math.max(this.getCorePoolSize(), maximumPoolSize / 4)) {
                    try {
                        this.activeHelpers.getAndIncrement();

                        while(true) {
                            // Stops once half the maximum is active, which is 32 of 64 in that
                            // example, leaving threads for this pool's own tasks.
                            if (this.getActiveCount() >= maximumPoolSize / 2) {
                                return;
                            }

                            if (this.isShutdown() || this.isTerminated() || this.isTerminating()) {
                                return;
                            }

                            // poll does not block, so an empty shared queue ends the loop.
                            Runnable task = q.poll();
                            if (task == null) {
                                return;
                            }

                            if (task instanceof PoolTask) {
                                PoolTask vet = (PoolTask)task;
                                // Drained tasks are restamped with tier 1 and marked submitted
                                // again, because they now run here.
                                vet.setTier(this.getTier());
                                vet.markSubmitted();
                            }

                            // Runs inline on this worker thread, which stays occupied until a stop
                            // condition is met.
                            task.run();
                        }
                    } finally {
                        this.activeHelpers.getAndDecrement();
                    }
                }
            }
        }
    }

    @Override
    public void handleOutOfMemory(Runnable r, OutOfMemoryError e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211514")) {
            change.ipc$dispatch("211514", new Object[]{this, r, e});
        } else {
            super.handleOutOfMemory(r, e);
            // A null task comes from setCorePoolSize, so there is nothing to reroute.
            if (r != null) {
                // The task moves to the shared executor as non-movable: a PoolTask is flagged, and
                // a plain Runnable is wrapped in WrappedTask, whose constructor sets the same
                // flag.
                if (r instanceof PoolTask) {
                    ((PoolTask)r).setMovable(false);
                } else {
                    r = new WrappedTask(r);
                }

                ExecutorFactory.instance.getSharedExecutor().execute(r);
            }

            try {
                // Keeps core threads from timing out after an OOM; an exception here is logged,
                // not thrown.
                this.allowCoreThreadTimeOut(false);
            } catch (Exception ex) {
                AppLog.logThrowable("BigThreadPool", "oom", ex);
            }

        }
    }

    @Override
    public boolean isSaturated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211520")) {
            return (Boolean)change.ipc$dispatch("211520", new Object[]{this});
        } else {
            // With no queue to fill, saturation means every thread up to the maximum is running.
            return this.getActiveCount() >= this.getMaximumPoolSize();
        }
    }

    @Override
    public void execute(Runnable r2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211508")) {
            change.ipc$dispatch("211508", new Object[]{this, r2});
        } else {
            // A WrappedTask has already been moved once; sending it straight to the base path
            // keeps the isSaturated branch from moving it again.
            if (r2 instanceof WrappedTask) {
                super.execute(r2);
            } else if (!this.submitTask(r2)) {
                // A SynchronousQueue pool at its maximum has nowhere to hold the task, so it goes
                // to the shared executor instead.
                if (this.isSaturated()) {
                    if (r2 instanceof PoolTask) {
                        ((PoolTask)r2).setMovable(false);
                    } else {
                        r2 = new WrappedTask(r2);
                    }

                    ExecutorFactory.instance.getSharedExecutor().execute(r2);
                } else {
                    super.execute(r2);
                }
            }

        }
    }

    // Hands the task to the shared executor when that one has spare threads.
    private boolean submitTask(Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211524")) {
            return (Boolean)change.ipc$dispatch("211524", new Object[]{this, r});
        } else if (!ScalingThreadPool.hasSpareCapacity()) {
            return false;
        } else {
            PoolTask vtask;
            if (r instanceof PoolTask) {
                vtask = (PoolTask)r;
                // A PoolTask already marked non-movable, because it was lent or rerouted before,
                // stays here.
                if (!vtask.isMovable()) {
                    return false;
                }
            } else {
                vtask = new WrappedTask(r);
            }

            // Each lent task raises the borrowed count, which hasSpareCapacity caps below half the
            // shared core size. The non-movable mark ensures a task is never lent twice.
            PoolTask.borrowedCount.incrementAndGet();
            vtask.setMovable(false);
            ExecutorFactory.instance.getSharedExecutor().execute(vtask);
            return true;
        }
    }

    @Override
    public int getTier() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211512")) {
            return (Integer)change.ipc$dispatch("211512", new Object[]{this});
        } else {
            // Tasks run here get tier 1, both on the base path and when drained in afterExecute.
            return 1;
        }
    }
}
