/*
 * Lets the fragment-based presenter also work inside an activity. Each of the three hooks first
 * asks the superclass and falls back to the host's FragmentActivity only when the superclass
 * returns null, which it does when the host has no fragment. The superclass calls these hooks to
 * subscribe its view model and to release it. So an activity host gets the activity's lifecycle,
 * the activity as observer owner, and an activity-scoped ViewModelProvider.
 */
package me.ele.recommend.sdk.layout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import me.ele.component.magex.agent.views.FragmentActivityHost;

public class ActivityRealtimePresenter extends RealtimeRecPresenter {
    private static final String TAG = "RealtimeRecActivtyPresenter";

    @NonNull
    private FragmentActivityHost host;

    public ActivityRealtimePresenter(@NonNull FragmentActivityHost host) {
        super(host);
        // The host is kept again with its FragmentActivityHost type because the superclass keeps
        // it privately as a plain MagexHost, which has no getHostActivity.
        this.host = host;
    }

    @Override
    protected Lifecycle getLifecycle() {
        // If there is neither a fragment nor an activity, null is still returned, and the
        // superclass then skips subscribing altogether.
        Lifecycle lifecycle = super.getLifecycle();
        if (lifecycle == null) {
            FragmentActivity activity = host.getHostActivity();
            if (activity != null) {
                return activity.getLifecycle();
            }
        }
        return lifecycle;
    }

    @Override
    protected LifecycleOwner getLifecycleOwner() {
        LifecycleOwner owner = super.getLifecycleOwner();
        if (owner == null) {
            FragmentActivity activity = host.getHostActivity();
            if (activity != null) {
                return activity;
            }
        }
        return owner;
    }

    @Override
    protected ViewModelProvider getViewModelProvider() {
        ViewModelProvider provider = super.getViewModelProvider();
        if (provider == null) {
            FragmentActivity activity = host.getHostActivity();
            if (activity != null) {
                // View models from this provider are scoped to the activity; the superclass keys
                // them per presenter instance.
                return ViewModelProviders.of(activity);
            }
        }
        return provider;
    }
}
