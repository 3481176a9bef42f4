/*
 * Dagger factory for the order_id String: each get() takes an Activity from the injected provider
 * and passes it to SimilarShopModule.provideOrderId, returning whatever the module's scope yields.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimilarShopOrderIdFactory implements Factory<String> {
    private final SimilarShopModule module;
    private final Provider<Activity> activityProvider;

    public SimilarShopOrderIdFactory(SimilarShopModule module, Provider<Activity> activityProvider) {
        assert module != null;
        this.module = module;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override
    public String get() {
        return provideOrderId();
    }

    public String provideOrderId() {
        // The Activity is requested on every call rather than in the constructor, so the provider
        // is not consulted until a value is needed.
        return module.provideOrderId(activityProvider.get());
    }

    public static Factory<String> create(SimilarShopModule module, Provider<Activity> activityProvider) {
        return new SimilarShopOrderIdFactory(module, activityProvider);
    }

}
