/*
 * Supplies CartManager by forwarding each get() to CateListModule.provideCartService, which looks
 * it up in the service registry; nothing is cached in between.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.cart.CartManager;

public final class CateListCartServiceFactory implements Factory<CartManager> {

    private final CateListModule module;

    public CateListCartServiceFactory(CateListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartManager get() {
        return provideCartService();
    }

    public CartManager provideCartService() {
        // Each call repeats the registry lookup in the module rather than reusing an earlier
        // result.
        return module.provideCartService();
    }

    public static Factory<CartManager> create(CateListModule module) {
        return new CateListCartServiceFactory(module);
    }
}
