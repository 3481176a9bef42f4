/*
 * Wraps ActivityModule.provideAccountService as a Dagger Factory, delegating each get to the
 * module, which asks the application scope for an AccountFacade singleton.
 */
package me.ele.account.oauth;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    private final ActivityModule module;

    public AccountServiceFactory(ActivityModule module) {
        // Enforced only when assertions are on.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(ActivityModule module) {
        return new AccountServiceFactory(module);
    }
}
