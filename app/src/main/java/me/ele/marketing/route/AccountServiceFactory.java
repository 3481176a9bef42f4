/*
 * Dagger factory that supplies an AvatarProvider by passing each get() call to
 * ShareRouterModule.provideAccountService(). It keeps no value of its own, and create() is the
 * static way to build it.
 */
package me.ele.marketing.route;

import dagger.internal.Factory;

import me.ele.service.account.AvatarProvider;

public final class AccountServiceFactory implements Factory<AvatarProvider> {

    private final ShareRouterModule module;

    public AccountServiceFactory(ShareRouterModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public AvatarProvider get() {
        return getAccountService();
    }

    public AvatarProvider getAccountService() {
        return module.provideAccountService();
    }

    public static Factory<AvatarProvider> create(ShareRouterModule module) {
        return new AccountServiceFactory(module);
    }
}
