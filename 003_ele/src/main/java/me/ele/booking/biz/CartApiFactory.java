package me.ele.booking.biz;

import dagger.internal.Factory;
import me.ele.service.cart.ServerCartService;


/**
 * Dagger factory for ServerCartService. Every get() delegates to provideCartApi and performs a fresh
 * registry lookup.
 */
public final class CartApiFactory implements Factory<ServerCartService> {
    private final CheckoutModule module;

    public CartApiFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ServerCartService get() {
        return module.provideCartApi();
    }

    public static Factory<ServerCartService> create(CheckoutModule module) {
        return new CartApiFactory(module);
    }
}
