/*
 * Factory<CartManager> over ShopViewHolderModule: get() goes through provide() to
 * module.provideCartService(), the get-based lookup, with nothing stored between calls.
 */
package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.cart.CartManager;

public final class ShopViewHolderModule_ProvideCartServiceFactory implements Factory<CartManager> {
    private final ShopViewHolderModule module;

    @Override
    public CartManager get() {
        return provide();
    }

    public ShopViewHolderModule_ProvideCartServiceFactory(ShopViewHolderModule module) {
        // Skipped unless assertions are on, so a null module is caught here only in such runs.
        assert module != null;
        this.module = module;
    }

    public CartManager provide() {
        return module.provideCartService();
    }

    public static Factory<CartManager> create(ShopViewHolderModule module) {
        return new ShopViewHolderModule_ProvideCartServiceFactory(module);
    }
}
