/*
 * Adapts ShopModule.provideActivity to Dagger's Factory interface. Each get call goes straight to
 * the module and keeps nothing here.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import dagger.internal.Factory;

public final class ShopModuleActivityFactory implements Factory<Activity> {
    private final ShopModule module;

    public ShopModuleActivityFactory(ShopModule module) {
        // The null check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity();
    }

    public Activity provideActivity() {
        return this.module.provideActivity();
    }

    public static Factory<Activity> create(ShopModule module) {
        return new ShopModuleActivityFactory(module);
    }
}
