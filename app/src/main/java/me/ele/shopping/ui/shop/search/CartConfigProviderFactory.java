/*
 * Supplies CartConfig on each get call by delegating to the module's provideOrderService, which
 * fetches it from the locator's registry.
 */
package me.ele.shopping.ui.shop.search;

import dagger.internal.Factory;

import me.ele.CartConfig;

public final class CartConfigProviderFactory implements Factory<CartConfig> {
    private final InsideShopSearchModule module;

    public CartConfigProviderFactory(InsideShopSearchModule module) {
        // This check runs only with assertions enabled; otherwise a null module fails later in
        // get.
        assert module != null;
        this.module = module;
    }

    @Override
    public CartConfig get() {
        return module.provideOrderService();
    }

    public static Factory<CartConfig> create(InsideShopSearchModule module) {
        return new CartConfigProviderFactory(module);
    }
}
