/*
 * Supplies an Activity on each get call by delegating to the module's provideActivity; nothing is
 * cached in this class.
 */
package me.ele.shopping.ui.shop.search;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityProviderFactory implements Factory<Activity> {
    private final InsideShopSearchModule module;

    public ActivityProviderFactory(InsideShopSearchModule module) {
        // This check runs only with assertions enabled; otherwise a null module fails later in
        // get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return module.provideActivity();
    }

    public static Factory<Activity> create(InsideShopSearchModule module) {
        return new ActivityProviderFactory(module);
    }
}
