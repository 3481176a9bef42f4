/*
 * Dagger Factory for the CartConfig binding of ShopOptionsMenuModule, whose provider method is
 * named provideFavoriteManager; get delegates to that method on each call, and the instance
 * returned is whatever the ServiceLocator yields.
 */
package me.ele.shopping.ui.shop.view;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class ShopOptionsMenuModule_ProvideFavoriteManagerFactory implements Factory<CartConfig> {

    private final ShopOptionsMenuModule module;

    @Override
    public CartConfig get() {
        return provideFavoriteManager();
    }

    public ShopOptionsMenuModule_ProvideFavoriteManagerFactory(ShopOptionsMenuModule module) {
        assert module != null;
        this.module = module;
    }

    public CartConfig provideFavoriteManager() {
        return module.provideFavoriteManager();
    }

    public static Factory<CartConfig> create(ShopOptionsMenuModule module) {
        return new ShopOptionsMenuModule_ProvideFavoriteManagerFactory(module);
    }
}
