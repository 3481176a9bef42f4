/*
 * Dagger factory that returns ShopBizModule.provideAccountService on every get and keeps no
 * instance itself; ShopBizComponentImpl creates one per component.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class AccountServiceFactory implements Factory<AccountFacade> {
    private final ShopBizModule module;

    public AccountServiceFactory(ShopBizModule module) {
        // The assert runs only when assertions are enabled, so a null module otherwise fails
        // later, in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public AccountFacade get() {
        AccountFacade provided = module.provideAccountService();
        return provided;
    }

    public static Factory<AccountFacade> create(ShopBizModule module) {
        return new AccountServiceFactory(module);
    }
}
