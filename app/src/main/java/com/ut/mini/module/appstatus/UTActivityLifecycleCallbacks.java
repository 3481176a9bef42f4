/*
 * Forwards each of the seven Android activity lifecycle callbacks to the UTAppStatusMonitor
 * singleton, so one shared instance of this class, registered with an Application, passes those
 * events on to that monitor. Each method first asks AndroidInstantRuntime whether the static
 * $ipChange handler supports its string key. If it does, the call's arguments go to ipc$dispatch
 * instead, and the local body, including the monitor call, is skipped.
 */
package com.ut.mini.module.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UTActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Every method copies this into a local before the support check and then uses only that
     * local.
     */
    private static transient IpChange $ipChange = null;
    /**
     * Lazily created by getInstance and then reused for all later calls.
     */
    private static UTActivityLifecycleCallbacks mInstance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UTActivityLifecycleCallbacks() {
    }

    public static UTActivityLifecycleCallbacks getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136419")) {
            // A static method has no receiver, so an empty array is passed; the dispatched result
            // is cast and returned without touching mInstance.
            return (UTActivityLifecycleCallbacks) ipChange.ipc$dispatch("136419", new Object[0]);
        } else {
            // The outer check skips the lock once the instance exists.
            if (mInstance == null) {
                synchronized (UTActivityLifecycleCallbacks.class) {
                    // The second check under the class lock stops a thread that waited on the lock
                    // from creating a second instance.
                    if (mInstance == null) {
                        mInstance = new UTActivityLifecycleCallbacks();
                    }
                }
            }
            return mInstance;
        }
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136429")) {
            // Instance methods pass this first, then the callback's own arguments in order.
            ipChange.ipc$dispatch("136429", new Object[]{this, activity, bundle});
        } else {
            // The monitor is looked up through its getInstance on every callback rather than held
            // in a field.
            UTAppStatusMonitor.getInstance().onActivityCreated(activity, bundle);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136436")) {
            ipChange.ipc$dispatch("136436", new Object[]{this, activity});
        } else {
            UTAppStatusMonitor.getInstance().onActivityDestroyed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136441")) {
            ipChange.ipc$dispatch("136441", new Object[]{this, activity});
        } else {
            UTAppStatusMonitor.getInstance().onActivityPaused(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136448")) {
            ipChange.ipc$dispatch("136448", new Object[]{this, activity});
        } else {
            UTAppStatusMonitor.getInstance().onActivityResumed(activity);
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136454")) {
            ipChange.ipc$dispatch("136454", new Object[]{this, activity, bundle});
        } else {
            UTAppStatusMonitor.getInstance().onActivitySaveInstanceState(activity, bundle);
        }
    }

    public void onActivityStarted(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136458")) {
            ipChange.ipc$dispatch("136458", new Object[]{this, activity});
        } else {
            UTAppStatusMonitor.getInstance().onActivityStarted(activity);
        }
    }

    public void onActivityStopped(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136467")) {
            ipChange.ipc$dispatch("136467", new Object[]{this, activity});
        } else {
            UTAppStatusMonitor.getInstance().onActivityStopped(activity);
        }
    }
}
