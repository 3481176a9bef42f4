/*
 * Reports fragment resume, pause and destroy events to the TraceLifeCycleService from TraceCanary.
 * ActivityLifecycle registers one shared instance with each FragmentActivity's manager. Each
 * callback runs the superclass method and then forwards the event only if ensure() can obtain the
 * service.
 */
package me.ele.performance.lifecycle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.performance.TraceCanary;
import me.ele.performance.TraceLifeCycleService;

public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {
    private static transient IpChange $ipChange;
    /**
     * Cached on its own, separate from the copy ActivityLifecycle holds; both come from the same
     * TraceCanary lookup.
     */
    private TraceLifeCycleService service;

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147740")) {
            change.ipc$dispatch("147740", new Object[]{this, fm, f});
            return;
        }
        super.onFragmentResumed(fm, f);
        // On resume the fragment object itself is passed as the new scene, which mirrors how
        // ActivityLifecycle passes the activity on start.
        if (ensure()) {
            this.service.updateScene(f);
        }
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147738")) {
            change.ipc$dispatch("147738", new Object[]{this, fm, f});
            return;
        }
        super.onFragmentPaused(fm, f);
        if (ensure()) {
            // Pause and destroy identify the page by two fully qualified class names, the host
            // activity's and the fragment's, not by the object.
            this.service.onFragmentPaused(f.getActivity().getClass().getName(), f.getClass().getName());
        }
    }

    @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
    public void onFragmentDestroyed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147734")) {
            change.ipc$dispatch("147734", new Object[]{this, fm, f});
            return;
        }
        super.onFragmentDestroyed(fm, f);
        if (ensure()) {
            // Uses the same naming scheme as pause, so the service can match a fragment's destroy
            // event with its earlier pause.
            this.service.onFragmentDestroyed(f.getActivity().getClass().getName(), f.getClass().getName());
        }
    }

    /**
     * Retries the TraceCanary lookup on every call until it returns a service; until then,
     * fragment events are dropped.
     */
    private boolean ensure() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "147727")) {
            return ((Boolean) change.ipc$dispatch("147727", new Object[]{this})).booleanValue();
        }
        if (this.service == null) {
            this.service = TraceCanary.getInstance().getLifeCycleService();
        }
        return this.service != null;
    }
}
