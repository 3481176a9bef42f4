/*
 * Lets the fragment-based presenter also run on an activity host. Each of the three accessors
 * first asks the parent, which resolves through the host's fragment. Only when that gives null
 * does it fall back to the host's activity for the lifecycle, the lifecycle owner or the ViewModel
 * provider. The host is passed up to the parent and also kept here as host2, typed as
 * ActivityHost, so getActivity can be called on it.
 */
package me.ele.recommend.sdk.realtime;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import me.ele.component.magex.agent.views.ActivityHost;

public class RealtimeRecActivityPresenter extends RealtimeRecPresenter {
    private static final String TAG = "RealtimeRecActivtyPresenter";

    @NonNull
    private ActivityHost host2;

    public RealtimeRecActivityPresenter(@NonNull ActivityHost host) {
        super(host);
        this.host2 = host;
    }

    @Override
    protected Lifecycle getLifecycle() {
        Lifecycle lifecycle = super.getLifecycle();
        if (lifecycle != null) {
            return lifecycle;
        }

        FragmentActivity activity = host2.getActivity();
        if (activity != null) {
            return activity.getLifecycle();
        }

        return null;
    }

    @Override
    protected LifecycleOwner getLifecycleOwner() {
        LifecycleOwner owner = super.getLifecycleOwner();

        if (owner != null) {
            return owner;
        }

        FragmentActivity activity = host2.getActivity();
        if (activity != null) {
            return activity;
        }

        return null;
    }

    @Override
    protected ViewModelProvider getViewModelProvider() {
        ViewModelProvider viewModelProvider = super.getViewModelProvider();

        if (viewModelProvider != null) {
            return viewModelProvider;
        }

        FragmentActivity activity = host2.getActivity();
        if (activity != null) {
            // An activity-scoped provider; the parent keys its view model by the presenter's
            // toString, so each presenter still gets its own instance.
            return ViewModelProviders.of(activity);
        }

        return null;
    }
}
