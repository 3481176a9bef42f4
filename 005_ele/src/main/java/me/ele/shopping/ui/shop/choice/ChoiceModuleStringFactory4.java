/*
 * Supplies a String through the module's provideShoppingComeFrom, taking the Activity fresh from
 * its provider on every get.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceModuleStringFactory4 implements Factory<String> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleStringFactory4(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        // As with the other String factories here, only this module call separates it from its
        // siblings, since they all share the same Factory<String> type.
        return module.provideShoppingComeFrom(activityProvider.get());
    }

    public static Factory<String> create(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleStringFactory4(module, activityProvider);
    }
}
