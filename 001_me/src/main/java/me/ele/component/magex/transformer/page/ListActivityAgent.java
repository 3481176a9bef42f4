/*
 * Lets the list agent work with a host that may have no fragment. Each of the three resolve
 * methods first uses the fragment-based resolution in ListAgent. Only when that gives null does it
 * fall back to the host activity. The activity can then supply the lifecycle, the lifecycle owner
 * and the view model scope used for binding and cleanup. Each method returns null when neither a
 * fragment nor an activity is available.
 */
package me.ele.component.magex.transformer.page;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.agent.views.ActivityFragmentHost;

public class ListActivityAgent extends ListAgent {
    private static transient IpChange $ipChange;
    private static final String TAG = "ListActvityAgent";
    /**
     * The same host object that is passed to the superclass, kept here with its activity-capable
     * type so that getHostActivity can be called.
     */
    @NonNull
    private ActivityFragmentHost activityHost;

    public ListActivityAgent(@NonNull ActivityFragmentHost host) {
        super(host);
        this.activityHost = host;
    }

    @Override // me.ele.component.magex.transformer.page.ListAgent
    protected Lifecycle resolveLifecycle() {
        IpChange change = $ipChange;
        // When the static hook is set and supports this method, the call goes to the hook and the
        // body below is skipped.
        if (AndroidInstantRuntime.support(change, "48468")) {
            return (Lifecycle) change.ipc$dispatch("48468", new Object[]{this});
        }
        Lifecycle cycle = super.resolveLifecycle();
        if (cycle != null) {
            return cycle;
        }
        // Reached only when the fragment path gave no lifecycle. The activity's lifecycle then
        // drives adding and removing the view model as an observer.
        FragmentActivity activity = this.activityHost.getHostActivity();
        if (activity != null) {
            return activity.getLifecycle();
        }
        return null;
    }

    @Override // me.ele.component.magex.transformer.page.ListAgent
    protected LifecycleOwner resolveLifecycleOwner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48480")) {
            return (LifecycleOwner) change.ipc$dispatch("48480", new Object[]{this});
        }
        LifecycleOwner owner = super.resolveLifecycleOwner();
        if (owner != null) {
            return owner;
        }
        FragmentActivity activity = this.activityHost.getHostActivity();
        if (activity != null) {
            // FragmentActivity is itself a LifecycleOwner, so results delivered to the data
            // observer follow the activity's lifecycle.
            return activity;
        }
        return null;
    }

    @Override // me.ele.component.magex.transformer.page.ListAgent
    protected ViewModelProvider resolveViewModelProvider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48475")) {
            return (ViewModelProvider) change.ipc$dispatch("48475", new Object[]{this});
        }
        ViewModelProvider provider = super.resolveViewModelProvider();
        if (provider != null) {
            return provider;
        }
        FragmentActivity activity = this.activityHost.getHostActivity();
        if (activity != null) {
            // This provider is scoped to the activity, so view models created through it outlive
            // any single fragment of that activity.
            return ViewModelProviders.of(activity);
        }
        return null;
    }
}
