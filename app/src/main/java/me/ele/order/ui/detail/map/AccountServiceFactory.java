/*
 * Supplies AccountFacade instances for dependency injection by passing each get() call on to a
 * MapServiceModule, so the module alone decides which instance comes back.
 */
package me.ele.order.ui.detail.map;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    /**
     * True when assertions are off for this class, in which case the constructor skips its null
     * check.
     */
    private static final boolean $assertionsDisabled;

    static {
        boolean z;
        if (AccountServiceFactory.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private final MapServiceModule module;

    public AccountServiceFactory(MapServiceModule module) {
        // With assertions off a null module is stored anyway and only fails later, when get()
        // dereferences it.
        if (!$assertionsDisabled && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return this.module.getAccountService();
    }

    public static Factory<AccountFacade> create(MapServiceModule module) {
        return new AccountServiceFactory(module);
    }
}
