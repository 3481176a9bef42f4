/*
 * Fills TransparentLoadingHelper's activity field from a Provider<Activity>, implementing Dagger's
 * MembersInjector so that a component's inject call can pass the helper here. create builds the
 * injector around the provider. injectMembers goes through injectFields to a single assignment
 * that asks the provider afresh on every call.
 */
package me.ele.shopping.widget;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransparentLoadingHelper_MembersInjector implements MembersInjector<TransparentLoadingHelper> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    public TransparentLoadingHelper_MembersInjector(Provider<Activity> activityProvider) {
        // This check only runs with assertions enabled, so a null provider otherwise fails at the
        // first injection.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public void injectMembers(TransparentLoadingHelper instance) {
        injectFields(instance);
    }

    public void injectFields(TransparentLoadingHelper instance) {
        if (AndroidInstantRuntime.support($ipChange, "41316")) {
            $ipChange.ipc$dispatch("41316", new Object[]{this, instance});
            return;
        }
        // A null instance fails at once with a message, while the Activity returned by the
        // provider is assigned without any null check.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.activity = activityProvider.get();
    }

    public static MembersInjector<TransparentLoadingHelper> create(Provider<Activity> activityProvider) {
        if (AndroidInstantRuntime.support($ipChange, "41309")) {
            return (MembersInjector) $ipChange.ipc$dispatch("41309", new Object[]{activityProvider});
        }
        return new TransparentLoadingHelper_MembersInjector(activityProvider);
    }
}
