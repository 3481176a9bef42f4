/*
 * Dagger Factory that supplies ShopFavoritePresenter from
 * ShopOptionsMenuModule.provideShopDelegate; each get call forwards to the module, which looks the
 * presenter up with find among the locator's components, not its services.
 */
package me.ele.shopping.ui.shop.view;

import dagger.internal.Factory;

import me.ele.shopping.ui.shop.ShopFavoritePresenter;

public final class ShopOptionsMenuModule_ProvideShopDelegateFactory implements Factory<ShopFavoritePresenter> {

    private final ShopOptionsMenuModule module;

    @Override
    public ShopFavoritePresenter get() {
        return provideShopDelegate();
    }

    public ShopOptionsMenuModule_ProvideShopDelegateFactory(ShopOptionsMenuModule module) {
        // Assert-based check, skipped unless assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public ShopFavoritePresenter provideShopDelegate() {
        return module.provideShopDelegate();
    }

    public static Factory<ShopFavoritePresenter> create(ShopOptionsMenuModule module) {
        return new ShopOptionsMenuModule_ProvideShopDelegateFactory(module);
    }
}
