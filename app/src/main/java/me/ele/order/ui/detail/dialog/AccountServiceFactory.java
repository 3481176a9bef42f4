/*
 * Wraps an AccountModule as a Dagger Factory so that each get() call forwards to the module's
 * provideAccountService, and create is a static shortcut for the constructor.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    private static final boolean $assertionsOff;
    private final AccountModule module;

    static {
        // Computed once at class load; the module null check runs only when assertions are enabled
        // for this class, otherwise a null module throws a NullPointerException on the first
        // get().
        $assertionsOff = !AccountServiceFactory.class.desiredAssertionStatus();
    }

    public AccountServiceFactory(AccountModule module) {
        if (!$assertionsOff) {
            if (!(module != null)) {
                throw new AssertionError();
            }
        }
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return provideAccountService();
    }

    public static Factory<AccountFacade> create(AccountModule module) {
        return new AccountServiceFactory(module);
    }

    public AccountFacade provideAccountService() {
        return module.provideAccountService();
    }
}
