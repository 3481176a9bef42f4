/*
 * Dagger factory whose get() delegates to CartTrackerModule.provideCartStore(), repeating the
 * module's registry lookup for a CartService on every call.
 */
package me.ele.shopping.utils.cart;

import dagger.internal.Factory;

import me.ele.CartService;

public final class CartStoreFactory implements Factory<CartService> {
    private final CartTrackerModule module;

    public CartStoreFactory(CartTrackerModule module) {
        // Checked only when assertions are enabled; otherwise a null module fails at get().
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return provideCartStore();
    }

    public CartService provideCartStore() {
        return module.provideCartStore();
    }

    public static Factory<CartService> create(CartTrackerModule module) {
        return new CartStoreFactory(module);
    }
}
