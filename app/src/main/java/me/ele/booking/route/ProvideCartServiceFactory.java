/*
 * Wraps a PindanModule as a Dagger Factory for me.ele.CartService, forwarding every get call to
 * the module's provideCartService lookup without keeping the result.
 */
package me.ele.booking.route;

import dagger.internal.Factory;

import me.ele.CartService;

public final class ProvideCartServiceFactory implements Factory<CartService> {
    private final PindanModule module;

    public ProvideCartServiceFactory(PindanModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return provideCartService();
    }

    public CartService provideCartService() {
        return module.provideCartService();
    }

    /**
     * This static entry point matches the constructor and adds no checks beyond its assert.
     */
    public static Factory<CartService> create(PindanModule module) {
        return new ProvideCartServiceFactory(module);
    }
}
