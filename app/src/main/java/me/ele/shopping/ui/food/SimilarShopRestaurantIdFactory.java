/*
 * Dagger factory for the restaurant_id String: each get() obtains an Activity from the injected
 * provider and hands it to SimilarShopModule.provideRestaurantId, returning the String the
 * module's scope produces.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimilarShopRestaurantIdFactory implements Factory<String> {
    private final SimilarShopModule module;
    private final Provider<Activity> activityProvider;

    public SimilarShopRestaurantIdFactory(SimilarShopModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideRestaurantId();
    }

    public String provideRestaurantId() {
        // Both the provider and the module are hit on every call; the factory stores no result, so
        // repeated gets repeat the whole lookup.
        return module.provideRestaurantId(activityProvider.get());
    }

    public static Factory<String> create(SimilarShopModule module, Provider<Activity> activityProvider) {
        return new SimilarShopRestaurantIdFactory(module, activityProvider);
    }

}
