/*
 * Dagger factory that supplies an AccountFacade by passing every get() call to the held
 * AddressModule's provideAccountService, so it returns whatever that module's application-scope
 * lookup gives.
 */
package me.ele.echeckout.placeorder.biz.subpage.address;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AddressModuleAccountFactory implements Factory<AccountFacade> {
    private final AddressModule module;

    public AddressModuleAccountFactory(AddressModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        return module.provideAccountService();
    }

    public static Factory<AccountFacade> create(AddressModule module) {
        return new AddressModuleAccountFactory(module);
    }
}
