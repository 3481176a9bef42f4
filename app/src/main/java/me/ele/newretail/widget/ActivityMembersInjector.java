/*
 * A Dagger MembersInjector that fills LoadingDialogHelper's activity field from a
 * Provider<Activity>. create wraps the constructor, and injectMembers delegates to injectActivity.
 * injectActivity calls the provider's get() on every injection and throws NullPointerException
 * with a message when the instance is null.
 */
package me.ele.newretail.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<LoadingDialogHelper> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    public ActivityMembersInjector(Provider<Activity> activityProvider) {
        // This check only runs when Java assertions are enabled. Otherwise a null provider is
        // accepted and fails later, at the first injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static MembersInjector<LoadingDialogHelper> create(Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "9149") ? (MembersInjector) ipChange.ipc$dispatch("9149", new Object[]{activityProvider}) : new ActivityMembersInjector(activityProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(LoadingDialogHelper instance) {
        injectActivity(instance);
    }

    public void injectActivity(LoadingDialogHelper instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9163")) {
            ipChange.ipc$dispatch("9163", new Object[]{this, instance});
        } else if (instance != null) {
            // get() is called again for every injection, so the provider's scope decides whether
            // helpers share one Activity.
            instance.activity = this.activityProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
