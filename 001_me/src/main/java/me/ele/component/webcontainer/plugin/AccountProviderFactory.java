/*
 * Dagger-style factory that supplies the ThirdPartyLoginApi built by an AccountModule. get
 * delegates to provideAccount, which asks the module again on every call, so whether repeated
 * calls share an instance depends only on the module.
 */
package me.ele.component.webcontainer.plugin;

import dagger.internal.Factory;

import me.ele.service.account.ThirdPartyLoginApi;

public final class AccountProviderFactory implements Factory<ThirdPartyLoginApi> {

    private final AccountModule module;

    public AccountProviderFactory(AccountModule accountModule) {
        // Java only checks an assert when assertions are enabled, so a null module can be stored
        // and fail later on get.
        assert accountModule != null;

        this.module = accountModule;
    }

    @Override
    public ThirdPartyLoginApi get() {
        return provideAccount();
    }

    public ThirdPartyLoginApi provideAccount() {
        return module.provideAccount();
    }

    public static Factory<ThirdPartyLoginApi> create(AccountModule accountModule) {
        return new AccountProviderFactory(accountModule);
    }
}
