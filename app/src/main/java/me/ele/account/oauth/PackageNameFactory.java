/*
 * Dagger Factory for the packageName String, built like the clientId one: get asks the provider
 * for an Activity and passes it to ActivityModule.providePackageName every time.
 */
package me.ele.account.oauth;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageNameFactory implements Factory<String> {
    private final ActivityModule module;
    private final Provider<Activity> activityProvider;

    public PackageNameFactory(ActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        // As with the module check, a null provider passes silently unless assertions are enabled.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // Nothing is memoized, so repeated calls resolve the extra again.
        return module.providePackageName(activityProvider.get());
    }

    public static Factory<String> create(ActivityModule module, Provider<Activity> activityProvider) {
        return new PackageNameFactory(module, activityProvider);
    }

}
