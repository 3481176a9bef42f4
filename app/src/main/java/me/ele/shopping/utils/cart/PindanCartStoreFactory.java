/*
 * Dagger factory whose get() delegates to PindanCartModule.provideCartStore(), so each call looks
 * the CartService up in the registry again, with no caching.
 */
package me.ele.shopping.utils.cart;

import dagger.internal.Factory;

import me.ele.CartService;

public final class PindanCartStoreFactory implements Factory<CartService> {
    private final PindanCartModule module;

    public PindanCartStoreFactory(PindanCartModule module) {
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

    public static Factory<CartService> create(PindanCartModule module) {
        return new PindanCartStoreFactory(module);
    }
}
