/*
 * Dispatches image-loading actions to a ScheduledExecutorService, submitting them immediately for
 * HIGH-priority requests and otherwise delaying them by a fixed amount. Priority, module name and
 * path all come from the single ImageRequest given at construction, so every action scheduled here
 * is treated alike. Each action is also added to a priority queue whose size backs getQueueSize
 * and getStatus. schedule is synchronized on the instance, so queue additions and dispatch from
 * several threads are serialized.
 */
package com.taobao.phenix.common;

import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.rxm.schedule.ScheduledAction;
import com.taobao.rxm.schedule.Scheduler;

import java.util.PriorityQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Priority Scheduler
 */
public class PriorityScheduler implements Scheduler {

    private static final String TAG = "PriorityScheduler";
    private static final int PRIORITY_QUEUE_CAPACITY = 200;

    private final ScheduledExecutorService mExecutorService;
    private final long delayMillis;
    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<>(PRIORITY_QUEUE_CAPACITY);
    private final ImageRequest imageRequest;


    public PriorityScheduler(ScheduledExecutorService executorService, ImageRequest imageRequest, long delayMillis) {
        mExecutorService = executorService;
        this.delayMillis = delayMillis;
        this.imageRequest = imageRequest;
    }
    
    /**
     * A zero delay means non-HIGH actions still go through the executor's schedule call, but with
     * no wait.
     */
    public PriorityScheduler(ScheduledExecutorService executorService, ImageRequest imageRequest) {
        this(executorService, imageRequest, 0);
    }

    public synchronized void schedule(ScheduledAction scheduledAction) {
        {
            mPriorityQueue.add(scheduledAction);
        }
        // With no executor the action is only queued and counted, never run.
        if (mExecutorService == null) {
            return;
        }
        String moduleName = imageRequest.getModuleName();
        ModuleStrategy.Priority priority = imageRequest.getPriority();
        String url = imageRequest.getPath();
        UnitedLog.e(TAG, "schedule in thread=%s, moduleName=%s, priority=%d, delayMillis=%d, queueSize=%d, url=%s", Thread.currentThread().getName(), moduleName,
                priority.getPriority(), delayMillis, getQueueSize(), url);

        // With delayMillis 200, a HIGH request is submitted for immediate execution, while any
        // other priority runs after 200 ms.
        if (priority == ModuleStrategy.Priority.HIGH) {
            mExecutorService.submit(scheduledAction);
        } else {
            mExecutorService.schedule(scheduledAction, delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Produces text such as queueSize=3.
     */
    public String getStatus() {
        StringBuilder buf = new StringBuilder();
        buf.append("queueSize=").append(getQueueSize());
        return buf.toString();
    }

    @Override
    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    /**
     * Reports false because actions run on executor threads.
     */
    public boolean isScheduleMainThread() {
        return false;
    }
}
