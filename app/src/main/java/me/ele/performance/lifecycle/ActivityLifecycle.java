/*
 * Forwards activity lifecycle events to the TraceLifeCycleService that TraceCanary provides, and
 * attaches a FragmentLifecycle to each FragmentActivity so fragment events reach the same service.
 * Each callback first checks AndroidInstantRuntime for a replacement of its body. If there is
 * none, it calls ensure(), which fetches the service on demand, and forwards the event only when
 * that succeeds. Fragment callbacks are registered when an activity is created and unregistered
 * when it is destroyed, except for the launcher activity.
 */
package me.ele.performance.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.performance.TraceCanary;
import me.ele.performance.TraceLifeCycleService;

public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * One instance is shared by every FragmentActivity, so the destroy path can remove it by
     * identity from each activity's FragmentManager.
     */
    private FragmentLifecycle mFragmentLifecycle = new FragmentLifecycle();
    /**
     * Null until ensure() first obtains it from TraceCanary; it is never cleared once set.
     */
    private TraceLifeCycleService service;

    /**
     * Looks the service up again on every call while it is still null. Events that arrive before
     * TraceCanary offers a service are dropped, not queued.
     */
    private boolean ensure() {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a replacement for this method's key, the call
        // is handed to $ipChange and the local body is skipped. Every method in these files starts
        // with the same check.
        if (AndroidInstantRuntime.support(change, "147624")) {
            return ((Boolean) change.ipc$dispatch("147624", new Object[]{this})).booleanValue();
        }
        if (this.service == null) {
            this.service = TraceCanary.getInstance().getLifeCycleService();
        }
        return this.service != null;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147630")) {
            change.ipc$dispatch("147630", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // The false flag makes the registration non-recursive: only fragments held directly by
        // this activity's FragmentManager are reported, not their child fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this.mFragmentLifecycle, false);
        }
        // Registration comes before the service check, so fragment callbacks are attached even if
        // the service is not available yet.
        if (ensure()) {
            this.service.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147753")) {
            change.ipc$dispatch("147753", new Object[]{this, activity});
        } else if (ensure()) {
            this.service.updateScene(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147747")) {
            change.ipc$dispatch("147747", new Object[]{this, activity});
        } else if (ensure()) {
            this.service.onActivityResumed(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147758")) {
            change.ipc$dispatch("147758", new Object[]{this, activity});
        } else if (ensure()) {
            this.service.onActivityStopped(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147639")) {
            change.ipc$dispatch("147639", new Object[]{this, activity});
            return;
        }
        if (activity instanceof FragmentActivity) {
            String activityName = activity.getClass().getName();
            // The launcher activity keeps its fragment callbacks registered
            if (!"me.ele.application.ui.Launcher.LauncherActivity".equals(activityName)) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                // With this null check, a missing manager skips the unregister step instead of
                // throwing.
                if (fragmentManager != null) {
                    fragmentManager.unregisterFragmentLifecycleCallbacks(this.mFragmentLifecycle);
                }
            }
        }
        // The service is notified after the fragment callbacks are removed, and it still runs when
        // they were kept for the launcher.
        if (ensure()) {
            this.service.onActivityDestroyed(activity);
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147739")) {
            // Apart from the replacement hook, pauses are not forwarded to the service.
            change.ipc$dispatch("147739", new Object[]{this, activity});
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147752")) {
            // The saved-state bundle is not passed on to the service.
            change.ipc$dispatch("147752", new Object[]{this, activity, bundle});
        }
    }
}
