/*
 * Tracks activity lifecycle callbacks to keep a shared per-activity state map and a current
 * activity name in SessionState, and reports when the app as a whole enters or leaves the
 * foreground or loses its last tracked activity. Created, paused and stopped record state 2,
 * started and resumed record 1, and destroyed removes the activity. When
 * CrashUtils.shouldTrackActivities() allows it, each of these paths ends in updateForegroundState
 * while holding the map's lock. The two boolean fields remember the last reported values, so
 * SessionState is notified only on a change.
 */
package com.uc.crashsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.uc.crashsdk.log.Logger;

import java.util.Iterator;
import java.util.Map;

public final class ActivityStateMonitor implements android.app.Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * Starts false, so the first started or resumed event reports onForegroundChanged(true).
     */
    private boolean foregroundState = false;
    /**
     * Starts false, so the first time the map is found empty, onAllActivitiesGone is reported.
     */
    private boolean noActivities = false;

    ActivityStateMonitor() {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        // When the hook supports this id, the call goes to it and all of the monitor's own
        // bookkeeping is skipped; every method here follows this pattern.
        if (AndroidInstantRuntime.support(change, "85773")) {
            change.ipc$dispatch("85773", new Object[] { this, activity, bundle });
            return;
        } else {
            this.recordActivityState(activity, 2);
            return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // Saving instance state changes no tracked state; only the hook dispatch runs.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85817")) {
            change.ipc$dispatch("85817", new Object[] { this, activity, bundle });
            return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85823")) {
            change.ipc$dispatch("85823", new Object[] { this, activity });
            return;
        } else {
            this.recordActivityState(activity, 1);
            return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85809")) {
            change.ipc$dispatch("85809", new Object[] { this, activity });
            return;
        } else {
            this.recordActivityState(activity, 1);
            return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85802")) {
            change.ipc$dispatch("85802", new Object[] { this, activity });
            return;
        } else {
            this.recordActivityState(activity, 2);
            return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85831")) {
            change.ipc$dispatch("85831", new Object[] { this, activity });
            return;
        } else {
            this.recordActivityState(activity, 2);
            return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85789")) {
            change.ipc$dispatch("85789", new Object[] { this, activity });
            return;
        }

        // Removing the entry, rather than storing 2, means a destroyed activity no longer counts
        // toward foreground or toward a non-empty map.
        if (CrashUtils.shouldTrackActivities()) {
            SessionState.access$6700();
            // The removal and the foreground scan share one lock, so the scan never sees the map
            // halfway through an update.
            synchronized(SessionState.activityStates) {
                SessionState.activityStates.remove(activity);
                this.updateForegroundState(2);
            }
        }
    }

    // state 1 means started or resumed, 2 means created, paused or stopped
    private void recordActivityState(Activity activity, int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85738")) {
            change.ipc$dispatch("85738", new Object[] { this, activity, state });
            return;
        }

        // Only state 1 names an activity; any other state clears the name, so pausing the current
        // activity leaves it empty until another one starts or resumes.
        if (1 == state) {
            SessionState.foregroundActivityName = activity.getComponentName().flattenToShortString();
        }
        else {
            SessionState.foregroundActivityName = "";
        }
        // Runs whether or not activity tracking is enabled, and before the map is updated.
        SessionState.onForegroundActivityChanged();
        if (CrashUtils.shouldTrackActivities()) {
            SessionState.access$6700();
            synchronized(SessionState.activityStates) {
                SessionState.activityStates.put(activity, state);
                this.updateForegroundState(state);
            }
        }
    }

    private void updateForegroundState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "85755")) {
            change.ipc$dispatch("85755", new Object[] { this, state });
            return;
        }

        // While crashing, neither the cached flags nor SessionState are changed, so the state seen
        // at crash time is kept.
        if (CrashProcessState.isCrashing()) {
            Logger.log("crashsdk", "[LifeCycle] ignore state change while crashing");
            return;
        }

        boolean inForeground = 1 == state ? true : false;
        // For example, if A stops while B is resumed, the map holds {A:2, B:1}, the scan finds B,
        // and inForeground stays true, so no change is reported.
        if (!inForeground) {
            // still in foreground if any tracked activity is started or resumed
            Iterator iterator = SessionState.activityStates.entrySet().iterator();
            while(true) {
                if (!iterator.hasNext()) {
                    break;
                }

                Object value = ((Map.Entry) iterator.next()).getValue();
                if (value != null && ((Integer) value).intValue() == 1) {
                    inForeground = true;
                    break;
                }
            }
        }

        if (this.foregroundState != inForeground) {
            SessionState.onForegroundChanged(inForeground);
            this.foregroundState = inForeground;
        }

        // The empty check runs after the foreground check, so leaving the foreground is reported
        // before all activities are gone.
        boolean empty = SessionState.activityStates.isEmpty();
        if (this.noActivities != empty) {
            if (empty) {
                SessionState.onAllActivitiesGone();
            }

            this.noActivities = empty;
        }
    }
}
