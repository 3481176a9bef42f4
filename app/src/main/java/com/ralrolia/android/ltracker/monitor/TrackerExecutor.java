/*
 * Sends trackers to a TrackerQueue that is created with a size of 1 and started in the
 * constructor. commitTracker adds trackers to the queue. stop stops the queue and drops it, after
 * which commits are silently ignored.
 */
package com.ralrolia.android.ltracker.monitor;

import com.ralrolia.android.ltracker.monitor.tracker.BaseTracker;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TrackerExecutor {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1647112967);
    }

    private TrackerQueue mTrackerQueue = null;
    /**
     * The value passed to the TrackerQueue constructor.
     */
    private final int MAX_POOL_SIZE = 1;

    public TrackerExecutor() {
        mTrackerQueue = new TrackerQueue(MAX_POOL_SIZE);
        mTrackerQueue.start();
    }

    public void commitTracker(BaseTracker trackerRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("3ead469b", new Object[]{this, trackerRequest});
            return;
        }
        // Null trackers, and any tracker committed after stop, are dropped without error.
        if (mTrackerQueue == null || trackerRequest == null) {
            return;
        }
        mTrackerQueue.add(trackerRequest);
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6623bb89", new Object[]{this});
            return;
        }
        if (mTrackerQueue != null) {
            mTrackerQueue.stop();
            // Dropping the reference makes repeated stop calls harmless and turns commitTracker
            // into a no-op.
            mTrackerQueue = null;
        }
    }
}
