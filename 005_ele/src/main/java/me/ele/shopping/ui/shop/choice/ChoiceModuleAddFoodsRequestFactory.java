/*
 * Builds an AddFoodsRequest on demand: each get first resolves the Activity from its provider and
 * then hands it to the module's provideCartOperations. The result therefore depends on whichever
 * Activity that provider yields at call time.
 */
package me.ele.shopping.ui.shop.choice;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

import me.ele.AddFoodsRequest;

public final class ChoiceModuleAddFoodsRequestFactory implements Factory<AddFoodsRequest> {
    private final ChoiceShopActivityModule module;
    private final Provider<Activity> activityProvider;

    public ChoiceModuleAddFoodsRequestFactory(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null argument is
        // stored and surfaces later in get.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public AddFoodsRequest get() {
        return module.provideCartOperations(activityProvider.get());
    }

    public static Factory<AddFoodsRequest> create(
            ChoiceShopActivityModule module, Provider<Activity> activityProvider) {
        return new ChoiceModuleAddFoodsRequestFactory(module, activityProvider);
    }
}
