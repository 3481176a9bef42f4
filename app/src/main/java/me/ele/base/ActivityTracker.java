/*
 * Tracks the activity lifecycle and the app's foreground and background changes, so other code can
 * ask which activity is in front, which activities are alive and when the app last went to the
 * background. The shared instance comes from BaseApplication.getInstance. The lifecycle callbacks
 * update currentActivity, the activities list and backgroundTime, and the getters read those
 * fields. Most methods first ask AndroidInstantRuntime.support whether $ipChange takes the call
 * for that method's key; if it does, the arguments go to ipc$dispatch and the local body is
 * skipped. Creation adds an activity to the list and destruction removes it, so the list holds
 * activities that were created and not yet destroyed.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
    /**
     * Read at the start of most methods. When AndroidInstantRuntime.support accepts it for a
     * method's key, that method's work goes to its ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    /**
     * Wall-clock milliseconds from the moment the app last went to the background. It is 0 at
     * start and after each return to the foreground.
     */
    private long backgroundTime;
    /**
     * The most recently created or resumed activity. It becomes null when that same activity is
     * destroyed, so callers must expect null.
     */
    private Activity currentActivity;
    private List<Activity> activityList;
    /**
     * Activities in creation order. onActivityCreated adds to it and onActivityDestroyed removes
     * from it.
     */
    private List<Activity> activities = new ArrayList();

    /**
     * Gets the shared tracker from BaseApplication.getInstance, keyed by this class.
     */
    public static ActivityTracker getInstance2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83629")) {
            return (ActivityTracker) change.ipc$dispatch("83629", new Object[0]);
        }
        return BaseApplication.getInstance(ActivityTracker.class);
    }

    public static ActivityTracker getInstance() {
        return getInstance2();
    }

    public Activity getCurrentActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83624")) {
            return (Activity) change.ipc$dispatch("83624", new Object[]{this});
        }
        return this.currentActivity;
    }

    public List<Activity> getActivityList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83620")) {
            return (List) change.ipc$dispatch("83620", new Object[]{this});
        }
        return this.activityList;
    }

    /**
     * Builds a new list on each call from the tracked activities and skips null entries.
     * getCanonicalName returns null for anonymous or local classes, so the result can contain
     * null. Two live instances of one activity class give that name twice.
     */
    public List<String> getActivityNames() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83606")) {
            return (List) change.ipc$dispatch("83606", new Object[]{this});
        }
        ArrayList names = new ArrayList();
        for (Activity activity : this.activities) {
            if (activity != null) {
                names.add(activity.getClass().getCanonicalName());
            }
        }
        return names;
    }

    public void clearActivityList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83601")) {
            change.ipc$dispatch("83601", new Object[]{this});
        } else {
            this.activityList = null;
        }
    }

    /**
     * 0 means the app is in the foreground, or that no background transition has been recorded
     * yet.
     */
    public long getBackgroundTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83616")) {
            return ((Long) change.ipc$dispatch("83616", new Object[]{this})).longValue();
        }
        return this.backgroundTime;
    }

    /**
     * isInstance also matches subclasses of cls. The result is false whenever no activity is
     * current.
     */
    public boolean isCurrentActivity(Class<? extends Activity> cls) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83635")) {
            return ((Boolean) change.ipc$dispatch("83635", new Object[]{this, cls})).booleanValue();
        }
        return this.currentActivity != null && cls.isInstance(this.currentActivity);
    }

    /**
     * Resetting to 0 marks the foreground state, which getBackgroundTime reports.
     */
    @Override
    public void onApplicationBroughtToForeground(Activity activity, long time) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83691")) {
            this.backgroundTime = 0;
        } else {
            change.ipc$dispatch("83691", new Object[]{this, activity, Long.valueOf(time)});
        }
    }

    /**
     * The new activity becomes current at creation, before it resumes, and it is also recorded in
     * the list of live activities.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83640")) {
            this.currentActivity = activity;
            this.activities.add(activity);
            return;
        }
        change.ipc$dispatch("83640", new Object[]{this, activity, bundle});
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity becomes current again, for example when the user comes back from
        // another activity.
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83662")) {
            this.currentActivity = activity;
        } else {
            change.ipc$dispatch("83662", new Object[]{this, activity});
        }
    }

    /**
     * currentActivity is cleared only if it is the destroyed activity, since a later creation or
     * resume may already have replaced it. The contains check keeps remove from running when the
     * activity is not tracked.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83652")) {
            if (this.currentActivity != null && this.currentActivity.equals(activity)) {
                this.currentActivity = null;
            }
            if (this.activities.contains(activity)) {
                this.activities.remove(activity);
                return;
            }
            return;
        }
        change.ipc$dispatch("83652", new Object[]{this, activity});
    }

    /**
     * Paused, save-state, started and stopped have no local work; they act only when the call is
     * dispatched.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83658")) {
            change.ipc$dispatch("83658", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83667")) {
            change.ipc$dispatch("83667", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83674")) {
            change.ipc$dispatch("83674", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83680")) {
            change.ipc$dispatch("83680", new Object[]{this, activity});
        }
    }

    /**
     * Records wall-clock time. getBackgroundTime returns this value until the next foreground
     * callback resets it.
     */
    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83686")) {
            this.backgroundTime = System.currentTimeMillis();
        } else {
            change.ipc$dispatch("83686", new Object[]{this, activity});
        }
    }

    /**
     * Application enter and exit have no local work; they act only when the call is dispatched.
     */
    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83696")) {
            change.ipc$dispatch("83696", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onApplicationExit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83699")) {
            change.ipc$dispatch("83699", new Object[]{this});
        }
    }
}
