/*
 * Produces a RebuyFood on each get by resolving the Activity from its provider and passing it to
 * the module's provideRebuyFood.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.RebuyFood;

public final class ChoiceModuleRebuyFoodFactory implements Factory<RebuyFood> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleRebuyFoodFactory(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public RebuyFood get() {
        // The Activity lookup happens per call, so the returned object reflects the Activity the
        // provider holds at that moment, and this factory keeps no copy.
        return module.provideRebuyFood(activityProvider.get());
    }

    public static Factory<RebuyFood> create(ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleRebuyFoodFactory(module, activityProvider);
    }
}
