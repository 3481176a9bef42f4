package com.ralrolia.android.ltracker.monitor;

import android.os.Process;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.monitor.tracker.BaseTracker;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread that takes trackers from a queue and commits them via
 * {@link BaseTracker#commit()}.
 */
public class TrackerDispatcher extends Thread {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(215137613);
    }

    private final String TAG = TrackerDispatcher.class.getSimpleName();

    /**
     * The queue of requests to service.
     */
    private final BlockingQueue<BaseTracker> mQueue;

    /**
     * Used for telling us to die.
     */
    private volatile boolean mQuit = false;

    /**
     * Creates a new TrackerDispatcher.
     *
     * @param queue The queue of incoming trackers.
     */
    public TrackerDispatcher(BlockingQueue<BaseTracker> queue) {

        mQueue = queue;
    }

    /**
     * Marks this dispatcher to quit; the thread stops once it is interrupted
     * while waiting for a tracker.
     */
    public void quit() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c142e756", new Object[]{this});
            return;
        }
        mQuit = true;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("5c510192", new Object[]{this});
            return;
        }
        // Runs at background priority so commits do not compete with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        SpmLogCator.debug(TAG, "run");
        while (true) {
            try {
                // Blocks until a tracker is queued. An interrupt during the wait is the only way
                // to leave the loop.
                BaseTracker request = mQueue.take();
                try {
                    SpmLogCator.debug(TAG, "run request:" + request);
                    request.commit();
                } catch (Exception e) {
                    SpmLogCator.error(TAG, e);
                }
            } catch (InterruptedException e) {
                // mQuit is volatile so a quit() from another thread is seen here. An interrupt
                // without it is ignored and the wait resumes.
                if (mQuit) {
                    return;
                }
                continue;
            }
        }
    }

    /**
     * Always throws InstantReloadException, naming the method and its hash code.
     */
    public static Object ipc$super(TrackerDispatcher dispatcher, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/ralrolia/android/ltracker/monitor/TrackerDispatcher"));
    }

}
