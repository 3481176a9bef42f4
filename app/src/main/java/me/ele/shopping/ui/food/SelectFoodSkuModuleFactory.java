/*
 * Dagger factory for CartService that forwards each get() to SelectFoodSkuModule.provideSession
 * and holds nothing but the module, so every call reaches the module's scope lookup again.
 */
package me.ele.shopping.ui.food;

import dagger.internal.Factory;

import me.ele.CartService;

public final class SelectFoodSkuModuleFactory implements Factory<CartService> {
    private final SelectFoodSkuModule module;

    public SelectFoodSkuModuleFactory(SelectFoodSkuModule module) {
        // Java assertions run only when enabled, so without them a null module surfaces later as a
        // NullPointerException from get().
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return provideSession();
    }

    public CartService provideSession() {
        return module.provideSession();
    }

    public static Factory<CartService> create(SelectFoodSkuModule module) {
        return new SelectFoodSkuModuleFactory(module);
    }

}
