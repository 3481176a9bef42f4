/*
 * Keeps a reference to the activity that was most recently resumed. register() adds the single
 * lazily created instance to the Application as lifecycle callbacks. After that, onActivityResumed
 * stores each resumed activity and onActivityDestroyed clears it when the destroyed activity is
 * the stored one. getCurrentActivity() returns that activity, or null before any resume or after
 * the stored one is destroyed. The other lifecycle callbacks only forward to a runtime patch when
 * one is present and otherwise do nothing.
 */
package me.ele.naivetoast;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * Created on the first getInstance() call and returned by every later call.
     */
    private static ActivityTracker instance;
    /**
     * Stays set through pause and stop, so it can hold an activity that is no longer in the
     * foreground until that activity is destroyed.
     */
    private Activity currentActivity;

    static {
        ReportUtil.addClassCallTime(937574972);
        ReportUtil.addClassCallTime(-1894394539);
    }

    /**
     * Until this is called, no callbacks arrive and getCurrentActivity() keeps returning null.
     */
    static void register(Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103850")) {
            ipChange.ipc$dispatch("103850", new Object[]{app});
            return;
        }
        app.registerActivityLifecycleCallbacks(getInstance());
    }

    public static ActivityTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103841")) {
            return (ActivityTracker) ipChange.ipc$dispatch("103841", new Object[0]);
        }

        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Private, so getInstance() is the only way to obtain the tracker.
     */
    private ActivityTracker() {
    }

    public Activity getCurrentActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103830")) {
            return (Activity) ipChange.ipc$dispatch("103830", new Object[]{this});
        }

        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103886")) {
            ipChange.ipc$dispatch("103886", new Object[]{this, activity});
            return;
        }

        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103872")) {
            ipChange.ipc$dispatch("103872", new Object[]{this, activity});
            return;
        }

        // Clearing only on a match keeps a newer activity stored when an older one dies. For
        // example, if A resumes, then B resumes, then A is destroyed, B stays current.
        if (currentActivity != null
                && activity.equals(currentActivity)) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103880")) {
            ipChange.ipc$dispatch("103880", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103858")) {
            ipChange.ipc$dispatch("103858", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103903")) {
            ipChange.ipc$dispatch("103903", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103908")) {
            ipChange.ipc$dispatch("103908", new Object[]{this, activity});
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "103894")) {
            ipChange.ipc$dispatch("103894", new Object[]{this, activity, outState});
        }
    }
}
