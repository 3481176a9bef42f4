/*
 * Activity lifecycle listener that AdapterManager.init registers on the Application. Each of its
 * seven callbacks does nothing except, when AndroidInstantRuntime.support accepts $ipChange for
 * that callback's key, pass its arguments to ipc$dispatch. None of them touches AdapterManager or
 * installs a view factory.
 */
package me.ele.eleadapter.image;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    /**
     * The Application calls this from each activity's onCreate, making it the earliest of these
     * callbacks for that activity; only the dispatch guard runs here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232634")) {
            change.ipc$dispatch("232634", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232693")) {
            change.ipc$dispatch("232693", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232671")) {
            change.ipc$dispatch("232671", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232661")) {
            change.ipc$dispatch("232661", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232711")) {
            change.ipc$dispatch("232711", new Object[]{this, activity});
        }
    }

    /**
     * Receives the outState bundle but writes nothing into it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232689")) {
            change.ipc$dispatch("232689", new Object[]{this, activity, outState});
        }
    }

    /**
     * Holds no reference to the activity, so nothing needs releasing here.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232653")) {
            change.ipc$dispatch("232653", new Object[]{this, activity});
        }
    }
}
