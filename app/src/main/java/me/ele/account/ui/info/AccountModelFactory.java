/*
 * Dagger factory that builds a UserExtraInfo by taking an Activity from the injected provider and
 * passing it to the module's provideUserExtraInfo(). Every get() resolves the activity again, so
 * the result follows whatever the provider returns at that moment.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.service.account.model.UserExtraInfo;

public final class AccountModelFactory implements Factory<UserExtraInfo> {
    private final AccountInfoModule module;
    private final Provider<Activity> activityProvider;

    public AccountModelFactory(AccountInfoModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public UserExtraInfo get() {
        return provideAccountModel();
    }

    public UserExtraInfo provideAccountModel() {
        // The provider is asked only here, not in the constructor, so no Activity has to exist
        // when the factory is created.
        return module.provideUserExtraInfo(activityProvider.get());
    }

    public static Factory<UserExtraInfo> create(AccountInfoModule module, Provider<Activity> activityProvider) {
        return new AccountModelFactory(module, activityProvider);
    }
}
