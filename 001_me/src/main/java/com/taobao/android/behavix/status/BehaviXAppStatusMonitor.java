/*
 * Receives Application activity lifecycle events and forwards each one to the registered
 * detectors, always passing 0 for pid and taskId. It derives foreground and background from a
 * count of started minus stopped activities. A foreground switch is sent at once on the first
 * start while the app is marked in the background. A background switch is sent by a runnable
 * scheduled when the count reaches zero, and any later start cancels that runnable. When the
 * slide-gesture switch is on, a shared GestureDetector is attached to each created activity. The
 * listener list is guarded by its own lock, and the pending future by a separate lock.
 */
package com.taobao.android.behavix.status;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.utils.TaskExecutor;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * 前后台状态的监听
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class BehaviXAppStatusMonitor implements Application.ActivityLifecycleCallbacks {

    private static BehaviXAppStatusMonitor s_instance = new BehaviXAppStatusMonitor();

    // activity further status & events
    private int mActivitiesActive = 0;
    /**
     * Set to false only inside NotInForegroundRunnable. A stop followed by a start before the
     * delay ends keeps it true, so no switch events are sent.
     */
    private boolean mIsInForeground = false;

    /**
     * The pending background check. It is replaced on every count-to-zero stop and is not reset to
     * null after cancel.
     */
    private ScheduledFuture<?> mApplicationStatusScheduledFuture = null;
    private final Object mApplicationStatusLockObj = new Object();

    /**
     * Iterated by index under mAppStatusCallbacksLockObj in every callback, so changes to the list
     * must also hold that lock.
     */
    private List<BehaviXAppBackgroundTimeoutDetector> mAppStatusCallbacksList = new LinkedList<>();
    private final Object mAppStatusCallbacksLockObj = new Object();

    //手势监听
    private GestureDetector mGestureDetector = null;

    private BehaviXAppStatusMonitor() {

    }

    public static BehaviXAppStatusMonitor getInstance() {
        return s_instance;
    }

    public void registerAppStatusCallbacks(BehaviXAppBackgroundTimeoutDetector callbacks)
    {
        if (null != callbacks) {
            synchronized (mAppStatusCallbacksLockObj) {
                mAppStatusCallbacksList.add(callbacks);
            }
        }
    }

    public void unregisterAppStatusCallbacks(BehaviXAppBackgroundTimeoutDetector callbacks)
    {
        if (null != callbacks) {
            synchronized (mAppStatusCallbacksLockObj) {
                mAppStatusCallbacksList.remove(callbacks);
            }
        }
    }

    /**
     * cancel(true) on a future that has already run or been cancelled has no effect, so this is
     * safe to call repeatedly with the stale reference.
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
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityCreated(0, 0, activity, savedInstanceState);
            }

            if (BehaviXSwitch.MemorySwitch.getEnableSlideGesture()) {
                // Built once, from the first created activity, and reused for every later
                // activity.
                if (null == mGestureDetector) {
                    GestureObserve gestureListener = new GestureObserve();
                    mGestureDetector = new GestureDetector(activity, gestureListener);
                }
                GestureObserve.initWindowGesture(activity, mGestureDetector);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityDestroyed(0, 0, activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityPaused(0, 0, activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivityResumed(0, 0, activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        synchronized (mAppStatusCallbacksLockObj) {
            for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                mAppStatusCallbacksList.get(i).onActivitySaveInstanceState(0, 0, activity, outState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Cancelled before counting so that a background runnable scheduled by the last stop
        // cannot fire after an activity is visible again.
        _clearApplicationStatusCheckExistingTimer();
        ++mActivitiesActive;

        // Example: A stops (count 0, runnable scheduled), then B starts within the delay. The
        // runnable is cancelled, the flag is still true, and nothing is sent. If B starts after
        // the runnable ran, the flag is false, so foreground is sent.
        if (!mIsInForeground)
        {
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
    public void onActivityStopped(Activity activity) {
        --mActivitiesActive;

        // Only the transition to zero schedules a check. Stops that leave other activities started
        // do nothing.
        if (mActivitiesActive == 0)
        {
            _clearApplicationStatusCheckExistingTimer();
            // The delay of 1000 lets a following onActivityStarted cancel the check, so moving
            // between activities does not produce background and foreground events.
            mApplicationStatusScheduledFuture = TaskExecutor.getInstance().schedule(null, new NotInForegroundRunnable(), 1000);
        }
    }

    public class NotInForegroundRunnable implements Runnable
    {
        private NotInForegroundRunnable() {
        }

        @Override
        public void run()
        {
            // Cleared before notifying, so the next onActivityStarted sends onSwitchForeground.
            mIsInForeground = false;

            //send background command
            synchronized (mAppStatusCallbacksLockObj)
            {
                for (int i = 0; i < mAppStatusCallbacksList.size(); ++i) {
                    mAppStatusCallbacksList.get(i).onSwitchBackground();
                }
            }
        }
    }
}
