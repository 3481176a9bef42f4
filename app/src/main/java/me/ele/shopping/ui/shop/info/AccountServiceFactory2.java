/*
 * Supplies UserService to Dagger from the activity-level ShopInfoActivityModule, calling
 * provideAccountService again on each get() instead of storing the first result.
 */
package me.ele.shopping.ui.shop.info;

import dagger.internal.Factory;

import me.ele.UserService;

public final class AccountServiceFactory2 implements Factory<UserService> {
    private final ShopInfoActivityModule module;

    public AccountServiceFactory2(ShopInfoActivityModule module) {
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

    public static Factory<UserService> create(ShopInfoActivityModule module) {
        return new AccountServiceFactory2(module);
    }
}
