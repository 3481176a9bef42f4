/*
 * Produces an Integer binding by pulling the current Activity from its provider and letting the
 * module's provideSupervipPopup derive the number from it.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleIntegerFactory implements Factory<Integer> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleIntegerFactory(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        // The Activity is fetched on every call rather than once in the constructor, so a later
        // get sees whatever the provider returns then.
        return module.provideSupervipPopup(activityProvider.get());
    }

    public static Factory<Integer> create(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleIntegerFactory(module, activityProvider);
    }
}
