/*
 * Tracks activity lifecycle events to keep CrashCallbackTracer's current activity name and its
 * activityStates map up to date. Start and resume record state 1; create, pause and stop record
 * state 2; destroy removes the entry. From the map it derives whether any activity is in state 1
 * (foreground) and whether none remain, and notifies CrashCallbackTracer only when either changes.
 * The map is updated only while CrashConfig is enabled.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.uc.crashsdk.util.CrashLogger;

import java.util.Map;

/**
 * 拦截应用程序Activity生命周期
 */
public final class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Last foreground value reported; starting false means the first start or resume triggers a
     * notification.
     */
    private boolean foreground = false;
    /**
     * Starting false means onAllActivitiesGone fires the first time the map is seen empty.
     */
    private boolean noActivities = false;

    LifecycleTracker() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        recordActivity(activity, 2);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        recordActivity(activity, 1);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        recordActivity(activity, 1);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        recordActivity(activity, 2);
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        recordActivity(activity, 2);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Do nothing
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Removing the entry, rather than storing a state, keeps only live activities in the map;
        // passing 2 lets the remaining entries decide foreground.
        if (CrashConfig.isEnabled()) {
            CrashCallbackTracer.init();
            synchronized (CrashCallbackTracer.activityStates) {
                CrashCallbackTracer.activityStates.remove(activity);
                updateForegroundState(2);
            }
        }
    }

    /**
     * 记录Activity状态
     */
    private void recordActivity(Activity activity, int newState) {
        // Only state 1 sets the current activity name; any other state clears it to an empty
        // string.
        if (1 == newState) {
            CrashCallbackTracer.currentActivityName = activity.getComponentName().flattenToShortString();
        } else {
            CrashCallbackTracer.currentActivityName = "";
        }
        // The activity info refresh runs even when CrashConfig is disabled.
        CrashCallbackTracer.updateActivityInfo();
        if (CrashConfig.isEnabled()) {
            CrashCallbackTracer.init();
            // The map write and the recomputation share the lock so the scan sees a consistent
            // map.
            synchronized (CrashCallbackTracer.activityStates) {
                CrashCallbackTracer.activityStates.put(activity, newState);
                updateForegroundState(newState);
            }
        }
    }

    /**
     * 按照 Running &gt; Stopped 优先级，筛选出一个状态并进行更新
     */
    private void updateForegroundState(int newState) {
        // While crashing, the state change is dropped and the cached flags stay as they were.
        if (CrashState.isCrashing()) {
            CrashLogger.d("crashsdk", "[LifeCycle] ignore state change while crashing");
            return;
        }
        // Example: pausing A (2) while B is resumed (1) finds B in the scan, so foreground stays
        // true and nothing is notified.
        boolean nowForeground = (1 == newState);
        if (!nowForeground) {
            for (Map.Entry<Activity, Integer> entry : CrashCallbackTracer.activityStates.entrySet()) {
                if (entry.getValue() != null && 1 == entry.getValue()) {
                    nowForeground = true;
                    break;
                }
            }
        }
        if (foreground != nowForeground) {
            CrashCallbackTracer.notifyForegroundChanged(nowForeground);
            foreground = nowForeground;
        }
        final boolean nowNoActivities = CrashCallbackTracer.activityStates.isEmpty();
        // Only a change to empty calls onAllActivitiesGone; becoming non-empty just updates the
        // flag.
        if (noActivities != nowNoActivities) {
            if (nowNoActivities) {
                CrashCallbackTracer.onAllActivitiesGone();
            }
            noActivities = nowNoActivities;
        }
    }
}
