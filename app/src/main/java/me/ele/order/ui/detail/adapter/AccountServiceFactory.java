/*
 * Lets the injection framework obtain an AccountFacade from a ServiceModuleV3. Both get and
 * createAccountService call the module's provideAccountService on each request, and nothing is
 * cached here.
 */
package me.ele.order.ui.detail.adapter;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory {
    private static final boolean assertionsDisabled;
    private final ServiceModuleV3 module;

    @Override
    public final Object get() {
        return createAccountService();
    }

    static {
        boolean disabled;
        // The flag is true when assertions are disabled for this class.
        if (!AccountServiceFactory.class.desiredAssertionStatus()) {
            disabled = true;
        } else {
            disabled = false;
        }
        assertionsDisabled = disabled;
    }

    public AccountServiceFactory(ServiceModuleV3 module) {
        // A null module throws AssertionError only when assertions are enabled; otherwise null is
        // stored and fails on the first get.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade createAccountService() {
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(ServiceModuleV3 module) {
        return new AccountServiceFactory(module);
    }
}
