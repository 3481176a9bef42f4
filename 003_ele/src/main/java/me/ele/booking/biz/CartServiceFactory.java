/*
 * Wraps CheckoutModule.provideCartService as a Dagger Factory of CartService; get forwards each
 * call to the module, and the constructor's assert runs only with assertions enabled.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.CartService;

public final class CartServiceFactory implements Factory<CartService> {
    private final CheckoutModule module;

    public CartServiceFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartService get() {
        return module.provideCartService();
    }

    public static Factory<CartService> create(CheckoutModule module) {
        return new CartServiceFactory(module);
    }
}
