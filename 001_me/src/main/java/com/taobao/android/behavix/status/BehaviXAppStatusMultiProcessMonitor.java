/*
 * Receives activity lifecycle events through MultiProcessLifeCycleCallback and forwards each one,
 * with its pid and taskId, to the registered BehaviXAppStatusMultiProcessCallbacks. A single
 * counter of started minus stopped activities is kept across all pids, so the app counts as
 * foreground while any reported activity in any process is started. A foreground switch is sent
 * immediately when an activity starts while the flag is false. A background switch is sent by a
 * runnable scheduled once the count hits zero, and a later start cancels it. When the
 * slide-gesture switch is on, a shared GestureDetector is attached to created activities.
 * onProcessDestroyed does nothing, so the count is changed only by start and stop events.
 */
package com.taobao.android.behavix.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.utils.TaskExecutor;
import com.taobao.process.interaction.lifecycle.MultiProcessLifeCycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * 前后台状态的监听
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BehaviXAppStatusMultiProcessMonitor implements MultiProcessLifeCycleCallback {

    private static BehaviXAppStatusMultiProcessMonitor s_instance = new BehaviXAppStatusMultiProcessMonitor();

    // activity further status & events
    private int mActivitiesActive = 0;
    /**
     * Becomes false only inside NotInForegroundRunnable, so starts and stops that overlap within
     * the delay leave it true and send no switch events.
     */
    private boolean mIsInForeground = false;

    /**
     * Handle to the pending background runnable. It is cancelled on every start and replaced
     * whenever the count returns to zero.
     */
    private ScheduledFuture<?> mApplicationStatusScheduledFuture = null;
    private final Object mApplicationStatusLockObj = new Object();

    /**
     * Read by index inside mAppStatusCallbacksLockObj in every forwarding method, so registration
     * and removal take the same lock.
     */
    private List<BehaviXAppStatusMultiProcessCallbacks> mAppStatusCallbacksList = new ArrayList<>();
    private final Object mAppStatusCallbacksLockObj = new Object();

    //手势监听
    private GestureDetector mGestureDetector = null;

    private BehaviXAppStatusMultiProcessMonitor() {

    }

    public static BehaviXAppStatusMultiProcessMonitor getInstance() {
        return s_instance;
    }

    public void registerAppStatusCallbacks(BehaviXAppStatusMultiProcessCallbacks callbacks)
    {
        if (null != callbacks) {
            synchronized (mAppStatusCallbacksLockObj) {
                mAppStatusCallbacksList.add(callbacks);
            }
        }
    }

    public void unregisterAppStatusCallbacks(BehaviXAppStatusMultiProcessCallbacks callbacks)
    {
        if (null != callbacks) {
            synchronized (mAppStatusCallbacksLockObj) {
                mAppStatusCallbacksList.remove(callbacks);
            }
        }
    }

    /**
     * Leaves the future reference in place. Cancelling an already completed or cancelled future
     * has no effect, so repeated calls are harmless.
     */
    private void _clearApplicationStatusCheckExistingTimer()
    {
        synchronized (mApplicationStatusLockObj)
        {
            if (mApplicationStatusScheduledFuture != null)
            {
                mApplicationStatusScheduledFuture.cancel(true);
            }
        }
    }

    @Override
    public void onActivityCreated(int pid, int taskId, Activity activity, Bundle savedInstanceState) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityCreated(pid, taskId, activity, savedInstanceState);
            }

            if (BehaviXSwitch.MemorySwitch.getEnableSlideGesture()) {
                // The detector is created from the first created activity's context and shared by
                // every activity handled afterward.
                if (null == mGestureDetector) {
                    GestureObserve gestureListener = new GestureObserve();
                    mGestureDetector = new GestureDetector(activity, gestureListener);
                }
                GestureObserve.initWindowGesture(activity, mGestureDetector);
            }
        }
    }

    @Override
    public void onActivityDestroyed(int pid, int taskId, Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityDestroyed(pid, taskId, activity);
            }
        }
    }

    @Override
    public void onActivityPaused(int pid, int taskId, Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityPaused(pid, taskId, activity);
            }
        }
    }

    @Override
    public void onActivityResumed(int pid, int taskId, Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityResumed(pid, taskId, activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(int pid, int taskId, Activity activity, Bundle outState) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivitySaveInstanceState(pid, taskId, activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(int pid, int taskId, Activity activity) {
        // Cancelling first stops a background notification, scheduled when the previous activity
        // stopped, from firing while an activity is starting.
        _clearApplicationStatusCheckExistingTimer();
        ++mActivitiesActive;

        // Example: an activity in one pid stops (count 0, runnable scheduled) and one in another
        // pid starts within the delay. The runnable is cancelled, the flag stays true, and no
        // event is sent.
        if (!mIsInForeground) {

            //send foreground command
            synchronized (mAppStatusCallbacksLockObj) {
                for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                    mAppStatusCallbacksList.get(i).onSwitchForeground();
                }
            }
        }

        mIsInForeground = true;
    }

    @Override
    public void onActivityStopped(int pid, int taskId, Activity activity) {
        --mActivitiesActive;

        // Only the stop that brings the shared count to zero schedules the background check. Stops
        // leaving activities started in any pid do nothing.
        if (mActivitiesActive == 0) {
            _clearApplicationStatusCheckExistingTimer();
            // The delay of 1000 gives a following onActivityStarted the chance to cancel, so
            // switching between activities or processes does not report the background.
            mApplicationStatusScheduledFuture = TaskExecutor.getInstance().schedule(null, new NotInForegroundRunnable(), 1000);
        }
    }

    @Override
    public void onProcessDestroyed(int pid) {

    }

    public class NotInForegroundRunnable implements Runnable {
        private NotInForegroundRunnable() {
        }

        @Override
        public void run() {
            // Set before the listeners run, so the next onActivityStarted sees false and sends
            // onSwitchForeground.
            mIsInForeground = false;

            //send background command
            synchronized (mAppStatusCallbacksLockObj) {
                for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                    mAppStatusCallbacksList.get(i).onSwitchBackground();
                }
            }
        }
    }
}
