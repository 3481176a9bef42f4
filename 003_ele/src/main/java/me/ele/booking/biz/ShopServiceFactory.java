/*
 * Wraps CheckoutModule.provideLocationService as a Dagger Factory of UserService, the value
 * assigned to CheckoutManager's locationService field; get is forwarded to the module on every
 * call.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ShopServiceFactory implements Factory<UserService> {
    private final CheckoutModule module;

    public ShopServiceFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return module.provideLocationService();
    }

    public static Factory<UserService> create(CheckoutModule module) {
        return new ShopServiceFactory(module);
    }
}
