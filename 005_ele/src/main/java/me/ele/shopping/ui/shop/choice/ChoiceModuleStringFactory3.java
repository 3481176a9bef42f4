/*
 * Supplies a String by calling the module's provideTargetFoodId with the Activity its provider
 * returns.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleStringFactory3 implements Factory<String> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleStringFactory3(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // The Activity is requested again on every get; nothing from an earlier call is reused, so
        // each value tracks the provider's current Activity.
        return module.provideTargetFoodId(activityProvider.get());
    }

    public static Factory<String> create(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleStringFactory3(module, activityProvider);
    }
}
