/*
 * Hands each action to the thread pool from MemoryThreadPoolExecutorFactory and also keeps it in a
 * priority queue that backs the size reports. run() is a second path that drains the queue: it
 * polls one action under the instance lock, runs it outside the lock, then calls itself until a
 * poll returns null.
 */
package com.taobao.phenix.common;

import com.taobao.phenix.cache.memory.MemoryThreadPoolExecutorFactory;
import com.taobao.rxm.schedule.ScheduledAction;
import com.taobao.rxm.schedule.Scheduler;

import java.util.PriorityQueue;

public class MemoryAsyncThreadScheduler implements Scheduler,Runnable{

    private static final String TAG = "MemoryAsyncThreadScheduler";
    private static final int PRIORITY_QUEUE_CAPACITY = 200;
    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<>(PRIORITY_QUEUE_CAPACITY);

    @Override
    public void schedule(ScheduledAction scheduledAction) {
        {
            UnitedLog.e(TAG, "PhenixThread: thread = %s", Thread.currentThread().getName(), scheduledAction.toString());
            mPriorityQueue.add(scheduledAction);
            MemoryThreadPoolExecutorFactory.submitTask(scheduledAction);
        }
    }

    @Override
    public String getStatus() {
        return TAG + " queueSize="+ getQueueSize();
    }

    @Override
    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    @Override
    public boolean isScheduleMainThread() {
        // Reports false because the work runs on pool threads.
        return false;
    }

    @Override
    public void run() {
        ScheduledAction value;
        // Only the poll holds the lock, so a long-running action does not block other callers from
        // polling.
        synchronized (this) {
            value = mPriorityQueue.poll();
        }
        if (value != null) {
            value.run();
            // Each drained action adds one nested stack frame until the queue is empty.
            run();
        }
    }
}
