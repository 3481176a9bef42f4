/*
 * Holds trackers in a priority queue that a fixed set of TrackerDispatcher threads share and
 * drain. The constructor only sizes the dispatcher array; the threads exist only after start(),
 * and add() feeds the shared queue.
 */
package com.ralrolia.android.ltracker.monitor;

import android.os.Build;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.monitor.tracker.BaseTracker;

import java.util.concurrent.PriorityBlockingQueue;

public class TrackerQueue {

    /**
     * Every dispatcher created in start() takes from this one queue, in the order BaseTracker's
     * comparison gives.
     */
    private final PriorityBlockingQueue<BaseTracker> mWaitingRequests = new PriorityBlockingQueue<BaseTracker>();

    private static final int DEFAULT_THREAD_POOL_SIZE = 5;

    private TrackerDispatcher[] mDispatchers;

    private boolean isApi19;
    private boolean disableDispatcher19;

    /**
     * A size of zero or less falls back to 5, and on SDK 19 the array has length 0, so start()
     * launches no dispatchers there.
     */
    public TrackerQueue(int threadPoolSize) {
        if (threadPoolSize <= 0) {
            threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
        }
        if(Build.VERSION.SDK_INT == 19){
            isApi19 = true;
        }
        mDispatchers = new TrackerDispatcher[!isApi19 ?threadPoolSize:0];
    }

    public TrackerQueue() {
        this(DEFAULT_THREAD_POOL_SIZE);
    }

    public void start() {
        // Quitting the current dispatchers first means a repeated start() does not leave the old
        // threads running beside the new ones.
        stop();
        for (int i = 0; i < mDispatchers.length; i++) {
            TrackerDispatcher networkDispatcher = new TrackerDispatcher(mWaitingRequests);
            mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        for (int i = 0; i < mDispatchers.length; i++) {
            // Slots are still null before the first start().
            if (mDispatchers[i] != null) {
                mDispatchers[i].quit();
            }
        }
    }

    /**
     * 监控队列 添加
     */
    public BaseTracker add(BaseTracker tracker) {
        // Only when both flags are set is the tracker committed on the calling thread, with any
        // exception logged instead of thrown; otherwise it waits in the queue for a dispatcher.
        if (isApi19 && disableDispatcher19) {
            try {
                tracker.commit();
            } catch (Exception e) {
                SpmLogCator.error("TrackerQueue", e);
            }
        } else {
            mWaitingRequests.add(tracker);
        }
        return tracker;
    }

}
