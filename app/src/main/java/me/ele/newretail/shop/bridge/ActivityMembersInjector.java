/*
 * Fills the activity field of an ActivityPageBinder from a Provider<Activity>, in the manner of a
 * Dagger members injector. The static create method wraps a provider in a new injector, and
 * injectMembers calls that provider once for each injection.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector implements MembersInjector<ActivityPageBinder> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    public ActivityMembersInjector(Provider<Activity> activityProvider) {
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ActivityPageBinder instance) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method, the call goes to the IpChange
        // dispatcher and the field assignment below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "8150")) {
            ipChange.ipc$dispatch("8150", new Object[]{this, instance});
            return;
        }
        // A null target throws NullPointerException before the provider is consulted.
        if (instance != null) {
            instance.activity = this.activityProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<ActivityPageBinder> create(Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8137")) {
            return (MembersInjector) ipChange.ipc$dispatch("8137", new Object[]{activityProvider});
        }
        return new ActivityMembersInjector(activityProvider);
    }
}
