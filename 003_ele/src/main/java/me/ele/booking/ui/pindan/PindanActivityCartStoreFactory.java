/*
 * Dagger factory that supplies CartService by delegating each get() to
 * PindanActivityModule.provideCartStore. The module is fixed at construction, and its null check
 * is an assert that runs only when assertions are enabled.
 */
package me.ele.booking.ui.pindan;

import dagger.internal.Factory;

import me.ele.CartService;

public final class PindanActivityCartStoreFactory implements Factory<CartService> {
    private final PindanActivityModule module;

    public PindanActivityCartStoreFactory(PindanActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return module.provideCartStore();
    }

    public static Factory<CartService> create(PindanActivityModule module) {
        return new PindanActivityCartStoreFactory(module);
    }
}
