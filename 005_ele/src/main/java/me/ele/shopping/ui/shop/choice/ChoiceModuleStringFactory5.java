/*
 * Supplies a String by passing the Activity from its provider to the module's provideRestaurantId
 * each time get runs.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleStringFactory5 implements Factory<String> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleStringFactory5(ChoiceShopActivityModule module,
                                      Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // Each get goes back to the provider and the module, so a changed Activity behind the
        // provider changes the string returned here.
        return module.provideRestaurantId(activityProvider.get());
    }

    public static Factory<String> create(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleStringFactory5(module, activityProvider);
    }
}
