/*
 * Fills the injected activity field of a PageWidgetRegistry from a Provider, through Dagger's
 * MembersInjector interface. create wraps a provider in a new injector, and injectMembers
 * delegates to injectActivity. Each injection calls the provider's get again instead of keeping
 * the first activity.
 */
package me.ele.newretail.shop.bridge;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PageWidgetRegistryMembersInjector implements MembersInjector<PageWidgetRegistry> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    @Override
    public void injectMembers(PageWidgetRegistry instance) {
        injectActivity(instance);
    }

    public PageWidgetRegistryMembersInjector(Provider<Activity> activityProvider) {
        // This check runs only when Java assertions are enabled; otherwise a null provider is
        // stored and fails at the first injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public void injectActivity(PageWidgetRegistry instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14644")) {
            ipChange.ipc$dispatch("14644", new Object[]{this, instance});
        } else if (instance != null) {
            // The field is written directly, which is allowed because it is protected and this
            // class shares its package.
            instance.activity = this.activityProvider.get();
        } else {
            // A null target is rejected with a NullPointerException.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<PageWidgetRegistry> create(Provider<Activity> activityProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14630")) {
            return (MembersInjector) ipChange.ipc$dispatch("14630", new Object[]{activityProvider});
        }
        return new PageWidgetRegistryMembersInjector(activityProvider);
    }
}
