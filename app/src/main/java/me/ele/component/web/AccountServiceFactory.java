/*
 * Dagger factory that supplies an SnsLauncher: every get() call delegates to the WebModule's
 * getAccountService(). The module must be non-null, which is checked only when assertions are
 * enabled.
 */
package me.ele.component.web;

import dagger.internal.Factory;

import me.ele.service.account.SnsLauncher;

public final class AccountServiceFactory implements Factory {
    private final WebModule module;

    public AccountServiceFactory(WebModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideAccountService();
    }

    public SnsLauncher provideAccountService() {
        return module.getAccountService();
    }

    public static Factory<SnsLauncher> create(WebModule module) {
        return new AccountServiceFactory(module);
    }
}
