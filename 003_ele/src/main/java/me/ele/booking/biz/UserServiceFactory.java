/*
 * Wraps CheckoutModule.provideUserService as a Dagger Factory of UserService2, assigned to
 * CheckoutManager's userService field; each get is forwarded to the module with nothing cached.
 */
package me.ele.booking.biz;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserServiceFactory implements Factory<UserService2> {
    private final CheckoutModule module;

    public UserServiceFactory(CheckoutModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return module.provideUserService();
    }

    public static Factory<UserService2> create(CheckoutModule module) {
        return new UserServiceFactory(module);
    }
}
