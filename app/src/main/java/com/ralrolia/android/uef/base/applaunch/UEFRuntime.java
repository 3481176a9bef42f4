/*
 * Tracks whether any of the app's activities are visible by listening to activity lifecycle
 * callbacks, and tells one registered AppInOutObserver when the app moves between foreground and
 * background. initial() registers the single INST instance with LTracker's Application, and
 * destroy() unregisters it and drops both the observer and the current-activity reference. Each
 * method first asks AndroidInstantRuntime whether the $ipChange object supports its id; if so, the
 * call goes to ipc$dispatch, and in the methods that return, the local body is skipped.
 */
package com.ralrolia.android.uef.base.applaunch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public final class UEFRuntime implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    public static final UEFRuntime INST = new UEFRuntime();

    /**
     * Set by setAppInOutObserver and may be null, in which case transitions still update the count
     * but notify no one.
     */
    private AppInOutObserver appInOutObserver;
    /**
     * Number of activities started and not yet stopped; a change from 0 to 1 means foreground and
     * a change from 1 to 0 means background.
     */
    private int activityCount;

    /**
     * Held weakly so the tracker does not keep an activity alive; it is replaced on each resume
     * and not cleared on pause.
     */
    private WeakReference<Activity> curActivity;

    private UEFRuntime() {
    }

    public final void initial() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93768")) {
            change.ipc$dispatch("93768", new Object[]{this});
            return;
        }
        LTracker.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93750")) {
            change.ipc$dispatch("93750", new Object[]{this});
            return;
        }
        appInOutObserver = null;
        LTracker.getApplication().unregisterActivityLifecycleCallbacks(this);
        if (curActivity != null) {
            curActivity.clear();
            curActivity = null;
        }
    }

    /**
     * Returns null if no activity has resumed since registration, after destroy(), or once the
     * last resumed activity has been garbage-collected.
     */
    public Activity getCurActivity() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93760")) {
            return (Activity) change.ipc$dispatch("93760", new Object[]{this});
        } else if (curActivity != null) {
            return curActivity.get();
        } else
            return null;
    }

    public void setAppInOutObserver(AppInOutObserver observer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93831")) {
            change.ipc$dispatch("93831", new Object[]{this, observer});
            return;
        }
        this.appInOutObserver = observer;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93811")) {
            change.ipc$dispatch("93811", new Object[]{this, activity});
            return;
        }
        // The observer is called before the increment, so if activity A starts and then B starts,
        // only A's start reports foreground.
        if (activityCount == 0 && appInOutObserver != null) {
            appInOutObserver.onAppForeground(activity);
        }
        activityCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93787")) {
            change.ipc$dispatch("93787", new Object[]{this, activity});
            return;
        }
        curActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93820")) {
            change.ipc$dispatch("93820", new Object[]{this, activity});
            return;
        }
        // The decrement comes first so the last stop reads 0; for example, a count of 1 drops to 0
        // and reports background with the activity just stopped.
        activityCount--;
        if (activityCount == 0 && appInOutObserver != null) {
            appInOutObserver.onAppBackground(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93770")) {
            // No local work follows, so only the dispatch path does anything here; the same holds
            // for the other empty callbacks below.
            change.ipc$dispatch("93770", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93775")) {
            change.ipc$dispatch("93775", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93781")) {
            change.ipc$dispatch("93781", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93800")) {
            change.ipc$dispatch("93800", new Object[]{this, activity, outState});
        }
    }

    interface AppInOutObserver {
        void onAppForeground(Activity activity);

        void onAppBackground(Activity activity);
    }

}
