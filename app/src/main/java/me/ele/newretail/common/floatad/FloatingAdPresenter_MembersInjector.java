/*
 * Fills the two injected fields of a FloatingAdPresenter2 with the Activity and the account
 * service taken from the providers it was built with. injectMembers forwards to injectFields.
 * injectFields asks each provider for a value on every call, so injecting twice may give different
 * instances, depending on the providers.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class FloatingAdPresenter_MembersInjector implements MembersInjector<FloatingAdPresenter2> {
    private final Provider<Activity> activityProvider;
    private final Provider<AccountFacade> accountProvider;

    public FloatingAdPresenter_MembersInjector(Provider<Activity> activityProvider, Provider<AccountFacade> accountProvider) {
        // Null providers are rejected only when assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert accountProvider != null;
        this.accountProvider = accountProvider;
    }

    @Override
    public void injectMembers(FloatingAdPresenter2 instance) {
        injectFields(instance);
    }

    public void injectFields(FloatingAdPresenter2 instance) {
        // A null target fails at once with NullPointerException before either provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.activity = this.activityProvider.get();
            instance.accountService = this.accountProvider.get();
        }
    }

    public static MembersInjector<FloatingAdPresenter2> create(Provider<Activity> activityProvider, Provider<AccountFacade> accountProvider) {
        return new FloatingAdPresenter_MembersInjector(activityProvider,accountProvider);
    }
}
