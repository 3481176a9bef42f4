/*
 * Supplies the boolean keyed "to_top" by pulling the current Activity from its provider and
 * passing it to HomeModule2.toTop on every get call.
 */
package me.ele.application.ui.home;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToTopFactory implements Factory<Boolean> {
    private final HomeModule2 module;
    private final Provider<Activity> activityProvider;

    @Override
    public Boolean get() {
        return provideToTop();
    }

    public ToTopFactory(HomeModule2 module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public Boolean provideToTop() {
        // Reads a fresh Activity from the provider each time, so nothing is fixed at construction.
        return module.toTop(activityProvider.get());
    }

    public static Factory<Boolean> create(HomeModule2 module, Provider<Activity> activityProvider) {
        return new ToTopFactory(module, activityProvider);
    }
}
