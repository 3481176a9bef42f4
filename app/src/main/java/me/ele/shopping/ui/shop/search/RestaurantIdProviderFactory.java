/*
 * Supplies the restaurant id by first asking activityProvider for the Activity and then passing it
 * to the module's provideRestaurantId, so each get resolves the Activity again.
 */
package me.ele.shopping.ui.shop.search;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantIdProviderFactory implements Factory<String> {
    private final InsideShopSearchModule module;

    private final Provider<Activity> activityProvider;

    public RestaurantIdProviderFactory(InsideShopSearchModule module, Provider<Activity> activityProvider) {
        // Both checks run only with assertions enabled; otherwise a null here surfaces later in
        // get.
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return module.provideRestaurantId(activityProvider.get());
    }

    public static Factory<String> create(InsideShopSearchModule module, Provider<Activity> activityProvider) {
        return new RestaurantIdProviderFactory(module, activityProvider);
    }
}
