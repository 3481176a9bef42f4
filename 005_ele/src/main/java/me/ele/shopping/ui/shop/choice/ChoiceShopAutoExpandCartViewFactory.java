/*
 * Adapts ChoiceShopActivityModule.provideAutoExpandCartView to a Factory<Integer> for the
 * generated activity component. Each get asks the activity provider for the current activity and
 * calls the module again, without caching the result.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChoiceShopAutoExpandCartViewFactory implements Factory<Integer> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceShopAutoExpandCartViewFactory(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public Integer get() {
        return provide();
    }

    public Integer provide() {
        // The int returned by the module is boxed into the Integer result.
        return this.module.provideAutoExpandCartView((Activity) this.activityProvider.get());
    }

    public static Factory<Integer> create(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceShopAutoExpandCartViewFactory(module, activityProvider);
    }
}
