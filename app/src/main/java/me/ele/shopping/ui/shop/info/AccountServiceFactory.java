/*
 * Supplies UserService to Dagger by calling ShopInfoAppModule.provideAccountService on every
 * get(), with no caching here.
 */
package me.ele.shopping.ui.shop.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AccountServiceFactory implements Factory<UserService> {
    private final ShopInfoAppModule module;

    public AccountServiceFactory(ShopInfoAppModule module) {
        // The assert runs only when JVM assertions are enabled. Otherwise a null module shows up
        // later as a NullPointerException in get().
        assert module != null;
        this.module = module;
    }

    public UserService getAccountService() {
        return module.provideAccountService();
    }

    @Override
    public UserService get() {
        return getAccountService();
    }

    public static Factory<UserService> create(ShopInfoAppModule module) {
        return new AccountServiceFactory(module);
    }
}
