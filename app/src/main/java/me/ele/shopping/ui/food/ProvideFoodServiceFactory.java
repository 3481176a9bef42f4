/*
 * Dagger factory that holds no ShopService itself; each get() calls the module's provide method
 * again.
 */
package me.ele.shopping.ui.food;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopService;

public final class ProvideFoodServiceFactory implements Factory<ShopService> {
    private final FoodActivityModule module;

    public ProvideFoodServiceFactory(FoodActivityModule module) {
        // This check runs only when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public ShopService get() {
        return this.module.provideFoodService();
    }

    public static Factory<ShopService> create(FoodActivityModule module) {
        return new ProvideFoodServiceFactory(module);
    }
}
