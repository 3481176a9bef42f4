/*
 * Dagger factory that supplies a UserService2 by forwarding each get() to the module's
 * provideAddressService. Nothing is cached, so every call reaches the module again.
 */
package me.ele.order.ui.im;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class AddressServiceFactory implements Factory<UserService2> {
    private final IMManagerModule module;

    public AddressServiceFactory(IMManagerModule module) {
        // The null check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public UserService2 provideAddressService() {
        return module.provideAddressService();
    }

    @Override
    public UserService2 get() {
        return provideAddressService();
    }

    public static Factory<UserService2> create(IMManagerModule module) {
        return new AddressServiceFactory(module);
    }
}
