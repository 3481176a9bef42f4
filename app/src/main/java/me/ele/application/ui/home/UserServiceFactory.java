/*
 * Supplies the UserService2 binding by forwarding each get call to the HomeModule2 it holds, which
 * fetches it from the service registry; this class keeps no instance.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class UserServiceFactory implements Factory<UserService2> {
    private final HomeModule2 module;

    @Override
    public UserService2 get() {
        return provideUserService();
    }

    public UserServiceFactory(HomeModule2 module) {
        assert module != null;
        this.module = module;
    }

    public UserService2 provideUserService() {
        return module.provideUserService();
    }

    public static Factory<UserService2> create(HomeModule2 module) {
        return new UserServiceFactory(module);
    }
}
