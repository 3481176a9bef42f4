/*
 * Feeds activity lifecycle events into the shared ActivityStackManager singleton, when this object
 * is registered with the Application. Each created activity is pushed onto the tracked stack and
 * each destroyed one is removed, so the stack follows the activities alive in the process. The
 * other five callbacks do nothing beyond the dispatch check that opens every method.
 */
package com.taobao.update.activitymanager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks {
    /**
     * Dispatch hook shared by every method here: when it is set and AndroidInstantRuntime.support
     * accepts the method's key, the call and its arguments go to ipc$dispatch and the normal body
     * is skipped.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154499")) {
            change.ipc$dispatch("154499", new Object[]{this, activity, bundle});
            return;
        }
        // Pushes follow creation order, so the most recently created activity ends up last in the
        // list, which the manager treats as the top.
        ActivityStackManager.getInstance().pushToActivityStack(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154507")) {
            change.ipc$dispatch("154507", new Object[]{this, activity});
        } else {
            ActivityStackManager.getInstance().popFromActivityStack(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154521")) {
            change.ipc$dispatch("154521", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154528")) {
            change.ipc$dispatch("154528", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154534")) {
            change.ipc$dispatch("154534", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154542")) {
            change.ipc$dispatch("154542", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154548")) {
            change.ipc$dispatch("154548", new Object[]{this, activity});
        }
    }
}
