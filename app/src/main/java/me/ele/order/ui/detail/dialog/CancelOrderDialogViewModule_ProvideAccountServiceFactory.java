/*
 * Dagger factory that hands out the AccountFacade by forwarding every get call to the module's
 * provider method, so it returns whatever that method returns. create is the static entry point
 * that wraps a module in this factory.
 */
package me.ele.order.ui.detail.dialog;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class CancelOrderDialogViewModule_ProvideAccountServiceFactory implements Factory {
    private final CancelOrderDialogViewModule module;

    @Override // javax.inject.Provider
    public Object get() {
        return provideAccountService();
    }

    public CancelOrderDialogViewModule_ProvideAccountServiceFactory(CancelOrderDialogViewModule module) {
        // The assert only runs when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public AccountFacade provideAccountService() {
        return this.module.provideAccountService();
    }

    public static Factory<AccountFacade> create(CancelOrderDialogViewModule module) {
        return new CancelOrderDialogViewModule_ProvideAccountServiceFactory(module);
    }
}
