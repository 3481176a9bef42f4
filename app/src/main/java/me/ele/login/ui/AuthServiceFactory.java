/*
 * Supplies UserService2 by delegating each get call to ActivityModule.provideAuthService, which
 * uses the registry's findService; the factory holds no instance of its own.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class AuthServiceFactory implements Factory<UserService2> {
    private final ActivityModule module;

    public AuthServiceFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return module.provideAuthService();
    }

    public static Factory<UserService2> create(ActivityModule module) {
        return new AuthServiceFactory(module);
    }
}
