/*
 * Supplies the boolean keyed "app_first_install" by pulling the current Activity from its provider
 * and passing it to HomeModule2.appFirstInstall on every get call.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppFirstInstallFactory implements Factory<Boolean> {
    private final HomeModule2 module;
    private final Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provideAppFirstInstall();
    }

    public AppFirstInstallFactory(HomeModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        // Both fields must be non-null before get is called, since get dereferences each without a
        // check.
        this.activityProvider = activityProvider;
    }

    public Boolean provideAppFirstInstall() {
        // The Activity is read from the provider at each call, not once at construction, so later
        // calls see whatever the provider then returns.
        return module.appFirstInstall(activityProvider.get());
    }

    public static Factory<Boolean> create(HomeModule2 module, Provider<Activity> activityProvider) {
        return new AppFirstInstallFactory(module, activityProvider);
    }
}
