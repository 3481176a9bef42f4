/*
 * Supplies the restaurant id string to Dagger. Each get() first pulls an Activity from the
 * injected provider and then passes it to ShopInfoActivityModule.provideRestaurantId, so a fresh
 * lookup runs every time.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RestaurantIdFactory implements Factory<String> {
    private final ShopInfoActivityModule module;

    private final Provider<Activity> activityProvider;

    public RestaurantIdFactory(ShopInfoActivityModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public String getRestaurantId() {
        // The activity is fetched at call time rather than at construction, so the provider is not
        // touched until an id is requested.
        return module.provideRestaurantId(activityProvider.get());
    }

    @Override
    public String get() {
        return getRestaurantId();
    }

    public static Factory<String> create(ShopInfoActivityModule module, Provider<Activity> activityProvider) {
        return new RestaurantIdFactory(module, activityProvider);
    }
}
