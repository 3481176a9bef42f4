/*
 * Supplies the auth-code string: each get call takes the current activity from activityProvider
 * and passes it to ActivityModule.provideAuthCode.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthCodeFactory implements Factory<String> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public AuthCodeFactory(ActivityModule module, Provider<Activity> activityProvider) {
        // Checked only when assertions are enabled; otherwise a null module fails later, at the
        // first get call.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideAuthCode(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new AuthCodeFactory(module, activityProvider);
    }
}
