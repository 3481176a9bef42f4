/*
 * Adapts AccountModule to a Dagger Factory of SnsLauncher: get and provideAccount both delegate to
 * the module on every call, so any reuse of instances depends on the module.
 */
package me.ele.component.webcontainer.plugin;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class AccountProviderFactory implements Factory<SnsLauncher> {

    private final AccountModule module;

    public AccountProviderFactory(AccountModule accountModule) {
        // This check runs only when assertions are enabled.
        assert accountModule != null;

        this.module = accountModule;
    }

    @Override
    public SnsLauncher get() {
        return provideAccount();
    }

    public SnsLauncher provideAccount() {
        return module.provideAccount();
    }

    public static Factory<SnsLauncher> create(AccountModule accountModule) {
        return new AccountProviderFactory(accountModule);
    }
}
