/*
 * Adapts CheckoutModule.provideCartApi to Dagger's Factory interface so the component can obtain a
 * CartApi; every get call goes to the module, with nothing cached.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.CartApi;

public final class CartApiFactory implements Factory<CartApi> {
    private final CheckoutModule module;

    public CartApiFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public CartApi get() {
        return module.provideCartApi();
    }

    public static Factory<CartApi> create(CheckoutModule module) {
        return new CartApiFactory(module);
    }
}
