/*
 * Schedules image-loading actions onto an Android Handler, posting them at once or after a fixed
 * delay depending on the priority of the single ImageRequest given at construction. Every
 * scheduled action is also added to a priority queue, and that queue's size is what getQueueSize
 * and getStatus report.
 */
package com.taobao.phenix.common;

import android.os.Handler;

import com.taobao.phenix.request.ImageRequest;
import com.taobao.phenix.strategy.ModuleStrategy;
import com.taobao.rxm.schedule.ScheduledAction;
import com.taobao.rxm.schedule.Scheduler;

import java.util.PriorityQueue;

/**
 * Handler Scheduler
 */
public class HandlerScheduler implements Scheduler {

    private static final String TAG = "PriorityScheduler";
    private static final int PRIORITY_QUEUE_CAPACITY = 200;

    private final Handler handler;
    private final long delayMillis;
    private final PriorityQueue<ScheduledAction> mPriorityQueue = new PriorityQueue<>(PRIORITY_QUEUE_CAPACITY);
    private final ImageRequest imageRequest;


    public HandlerScheduler(Handler handler, ImageRequest imageRequest, long delayMillis) {
        this.handler = handler;
        this.imageRequest = imageRequest;
        this.delayMillis = delayMillis;
    }

    public void schedule(ScheduledAction scheduledAction) {
        mPriorityQueue.add(scheduledAction);
        // Without a handler the action is still queued and counted in the size, but nothing posts
        // it.
        if (handler == null) {
            return;
        }
        String moduleName = imageRequest.getModuleName();
        ModuleStrategy.Priority priority = imageRequest.getPriority();
        String url = imageRequest.getPath();
        UnitedLog.e(TAG, "schedule in thread=%s, moduleName=%s, priority=%d, delayMillis=%d, queueSize=%d, url=%s", Thread.currentThread().getName(), moduleName,
                priority.getPriority(), delayMillis, getQueueSize(), url);

        // HIGH posts immediately and any other priority waits delayMillis; for example, with
        // delayMillis 300 a lower-priority request runs 300 ms after posting.
        if (priority == ModuleStrategy.Priority.HIGH) {
            handler.post(scheduledAction);
        } else {
            handler.postDelayed(scheduledAction, delayMillis);
        }
    }

    public String getStatus() {
        StringBuilder buf = new StringBuilder();
        buf.append("queueSize=").append(getQueueSize());
        return buf.toString();
    }

    public int getQueueSize() {
        return mPriorityQueue.size();
    }

    /**
     * Always reports true, whichever looper the handler belongs to.
     */
    public boolean isScheduleMainThread() {
        return true;
    }
}
