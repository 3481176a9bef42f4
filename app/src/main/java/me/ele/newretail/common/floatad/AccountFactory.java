/*
 * Supplies the account service to the dependency graph. Each get call forwards to the module it
 * was built with, so every request goes back to FloatingAdModule2.provideAccountService.
 */
package me.ele.newretail.common.floatad;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountFactory  implements Factory<AccountFacade> {
    private final FloatingAdModule2 module;

    public AccountFactory(FloatingAdModule2 module) {
        // The module must not be null, but the assert checks this only when the JVM runs with
        // assertions enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public AccountFacade provideAccountService() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(FloatingAdModule2 module) {
        return new AccountFactory(module);
    }
}
