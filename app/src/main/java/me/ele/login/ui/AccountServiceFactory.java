/*
 * Supplies UserService by delegating each get call to ActivityModule.provideAccountService, which
 * looks it up through the module's registry; nothing is cached here.
 */
package me.ele.login.ui;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AccountServiceFactory implements Factory<UserService> {
    private final ActivityModule module;

    public AccountServiceFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return module.provideAccountService();
    }

    public static Factory<UserService> create(ActivityModule module) {
        return new AccountServiceFactory(module);
    }
}
