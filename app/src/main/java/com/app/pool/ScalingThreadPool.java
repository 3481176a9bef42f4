/*
 * Pool whose core size follows its queue while ExecutorFactory.dynamicSizeEnabled is set. Each
 * execute may grow the core by two when the backlog reaches twice the core size, and each finished
 * task resets the core to the factory's target once the queue is empty. It stamps tasks with tier
 * 2 and counts as saturated when more than twice its core size is queued. On an OutOfMemoryError
 * it queues the task directly or disables dynamic sizing, and rethrows only if the task could not
 * be queued. Its static hasSpareCapacity tells CachedThreadPool whether the shared executor can
 * take a lent task.
 */
package com.app.pool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.app.task.PoolTask;
import com.lorradex.thread3.ExecutorFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@VersionInfo(
        value = {0, 1, 260, 72}
)
public class ScalingThreadPool extends BasePoolExecutor {
    private static transient IpChange $ipChange;

    public ScalingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    public void afterExecute(Runnable r, Throwable t) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211502")) {
            change.ipc$dispatch("211502", new Object[]{this, r, t});
        } else {
            super.afterExecute(r, t);
            // Checked after every completed task, so the core returns to its target soon after a
            // burst ends.
            if (ExecutorFactory.dynamicSizeEnabled) {
                this.syncCoreSize();
            }

        }
    }

    // Returns the core size to its target once the queue has drained.
    private void syncCoreSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211507")) {
            change.ipc$dispatch("211507", new Object[]{this});
        } else {
            BlockingQueue<Runnable> q = this.getQueue();
            int targetSize = ExecutorFactory.instance.getTargetCoreSize();
            int current = this.getCorePoolSize();
            // For example, core 6 with target 4 and an empty queue becomes 4, while one waiting
            // task leaves it at 6. A target above the current size raises the core instead.
            if (current != targetSize && q != null && q.size() == 0) {
                this.setCorePoolSize(targetSize);
            }

        }
    }

    // Grows the core size by two, within the limits, when the queue backs up.
    private boolean growPool() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211513")) {
            return (Boolean)change.ipc$dispatch("211513", new Object[]{this});
        } else {
            BlockingQueue<Runnable> q = this.getQueue();
            int currentSize = this.getCorePoolSize();
            // For example, core 4 with coreSizeLimit 16 and max core 12 gives target 6, applied
            // only with at least 8 queued. At core 12 the target equals the current size, so
            // nothing changes.
            int target = Math.min(Math.min(currentSize + 2, ExecutorFactory.coreSizeLimit), ExecutorFactory.instance.getMaxCoreSize());
            if (currentSize < target && q != null && q.size() >= currentSize * 2) {
                try {
                    // Resizing goes through the base override, which handles its own exceptions
                    // and OutOfMemoryErrors.
                    this.setCorePoolSize(target);
                    return true;
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            return false;
        }
    }

    @Override
    public void handleOutOfMemory(Runnable r, OutOfMemoryError e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211522")) {
            change.ipc$dispatch("211522", new Object[]{this, r, e});
        } else {
            super.handleOutOfMemory(r, e);
            boolean queued = true;
            try {
                if (r != null) {
                    // Cleared before offer, so an exception thrown by offer leaves it false and
                    // the error is rethrown below.
                    queued = false;
                    // Bypasses the submission path that failed; a worker that is already running
                    // picks the task up from the queue.
                    queued = this.getQueue().offer(r);
                } else {
                    // A null task means the error came from resizing, so dynamic sizing is stopped
                    // to avoid further resizes.
                    ExecutorFactory.dynamicSizeEnabled = false;
                }

                this.allowCoreThreadTimeOut(false);
            } catch (Throwable t) {
            }

            if (!queued) {
                // Rethrows the original error when the task could not be queued, for example when
                // a bounded queue is full.
                throw e;
            }
        }
    }

    @Override
    public boolean isSaturated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211525")) {
            return (Boolean)change.ipc$dispatch("211525", new Object[]{this});
        } else {
            BlockingQueue<Runnable> q = this.getQueue();
            // For example, core 4 is saturated from 9 queued tasks onward.
            return q != null && q.size() > this.getCorePoolSize() * 2;
        }
    }

    @Override
    public void execute(Runnable r) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211505")) {
            change.ipc$dispatch("211505", new Object[]{this, r});
        } else {
            if (ExecutorFactory.dynamicSizeEnabled) {
                // Growth is judged before this task is queued, so the new task is not counted in
                // the backlog.
                this.growPool();
            }

            super.execute(r);
        }
    }

    @Override
    public int getTier() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211510")) {
            return (Integer)change.ipc$dispatch("211510", new Object[]{this});
        } else {
            // Tier 2 is stamped on every task run through the base path here.
            return 2;
        }
    }

    // Reads the factory's shared executor, not this instance.
    public static boolean hasSpareCapacity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211519")) {
            return (Boolean)change.ipc$dispatch("211519", new Object[0]);
        } else {
            ThreadPoolExecutor executor = ExecutorFactory.instance.getSharedExecutor();
            // Any queued work, or an executor that is shut down or terminated, means there is no
            // spare room.
            if (executor.getQueue().size() > 0) {
                return false;
            } else if (executor.isShutdown()) {
                return false;
            } else if (executor.isTerminated()) {
                return false;
            } else {
                int activeCount = executor.getActiveCount();
                int corePoolSize = executor.getCorePoolSize();
                // For example, core 8 allows at most 6 active threads and 3 borrowed tasks. Core 1
                // never has room, because any active count is at least 0.
                if (activeCount >= corePoolSize - 1) {
                    return false;
                }
                return PoolTask.borrowedCount.get() < corePoolSize / 2;
            }
        }
    }
}
