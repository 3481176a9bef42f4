/*
 * Supplies the access-token string by passing the activity from activityProvider to
 * ActivityModule.provideAccessToken on each get call; the factory itself caches nothing.
 */
package me.ele.login.ui;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccessTokenFactory implements Factory<String> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public AccessTokenFactory(ActivityModule module, Provider<Activity> activityProvider) {
        // These assert checks run only when assertions are enabled; otherwise null arguments are
        // stored unchecked.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideAccessToken(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new AccessTokenFactory(module, activityProvider);
    }
}
