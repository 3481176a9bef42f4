/*
 * Dagger factory for the Activity binding that forwards each get() to
 * SimilarShopModule.provideActivity; the order_id and restaurant_id factories take an Activity
 * provider to build their values.
 */
package me.ele.shopping.ui.food;

import android.app.Activity;

import dagger.internal.Factory;

public final class SimilarShopActivityFactory implements Factory<Activity> {
    private final SimilarShopModule module;

    public SimilarShopActivityFactory(SimilarShopModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        // Not cached here, so each call reads the locator's owner again.
        return module.provideActivity();
    }

    public static Factory<Activity> create(SimilarShopModule module) {
        return new SimilarShopActivityFactory(module);
    }

}
