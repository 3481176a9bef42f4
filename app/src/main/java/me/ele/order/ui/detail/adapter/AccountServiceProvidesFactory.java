/*
 * Lets the injection framework obtain an AccountFacade from an OrderModule. get forwards to
 * createAccountService, which calls provideAccountService on each request, so the scoping of the
 * result is decided by the module.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceProvidesFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final OrderModule module;

    @Override
    public final Object get() {
        return createAccountService();
    }

    static {
        boolean disabled;
        // The flag is true when assertions are disabled for this class.
        if (!AccountServiceProvidesFactory.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public AccountServiceProvidesFactory(OrderModule module) {
        // A null module is rejected only when assertions are enabled; otherwise it is kept and
        // fails when a service is first requested.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade createAccountService() {
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(OrderModule module) {
        return new AccountServiceProvidesFactory(module);
    }
}
