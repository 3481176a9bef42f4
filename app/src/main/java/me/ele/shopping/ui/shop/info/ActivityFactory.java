/*
 * Supplies the current Activity to Dagger by asking ShopInfoActivityModule.provideActivity on each
 * get(), so the result tracks the module's activity scope instead of being fixed when the factory
 * is created.
 */
package me.ele.shopping.ui.shop.info;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final ShopInfoActivityModule module;

    public ActivityFactory(ShopInfoActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public Activity getActivity() {
        return module.provideActivity();
    }

    @Override
    public Activity get() {
        return getActivity();
    }

    public static Factory<Activity> create(ShopInfoActivityModule module) {
        return new ActivityFactory(module);
    }
}
