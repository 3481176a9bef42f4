/*
 * Dagger factory whose get() asks CartModule.provideLocator for the UserService2 each time.
 * CartServiceMembersInjector reads such a provider once per injection.
 */
package me.ele.booking.biz.biz;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class CartLocatorFactory implements Factory<UserService2> {

    private final CartModule module;

    public CartLocatorFactory(CartModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService2 provideLocator() {
        return module.provideLocator();
    }

    @Override
    public UserService2 get() {
        return provideLocator();
    }

    public static Factory<UserService2> create(CartModule module) {
        return new CartLocatorFactory(module);
    }
}
