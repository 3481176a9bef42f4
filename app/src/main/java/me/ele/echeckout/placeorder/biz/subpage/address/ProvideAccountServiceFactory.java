/*
 * Dagger factory that yields an AccountFacade by calling provideAccountService on the module it
 * holds, on every get call; create is the static entry point.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ProvideAccountServiceFactory implements Factory<AccountFacade> {
    private final AddressListModule module;

    public ProvideAccountServiceFactory(AddressListModule module) {
        // This null check only runs when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(AddressListModule module) {
        return new ProvideAccountServiceFactory(module);
    }
}
