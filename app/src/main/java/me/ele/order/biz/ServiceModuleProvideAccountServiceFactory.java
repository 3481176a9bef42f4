/*
 * Dagger factory wrapping ServiceModule.provideAccountService as a Provider; each get asks the
 * module again, so whether one shared AccountFacade results depends on getSingleton, not on this
 * class.
 */
package me.ele.order.biz;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ServiceModuleProvideAccountServiceFactory implements Factory<AccountFacade> {
    private final ServiceModule module;

    public ServiceModuleProvideAccountServiceFactory(ServiceModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(ServiceModule module) {
        return new ServiceModuleProvideAccountServiceFactory(module);
    }
}
