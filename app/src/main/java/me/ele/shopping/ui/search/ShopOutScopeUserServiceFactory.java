/*
 * Dagger Factory that supplies UserService2 by delegating get() to
 * SearchActivityModule2.provideAccountService on every call, without caching anything in between.
 */
package me.ele.shopping.ui.search;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class ShopOutScopeUserServiceFactory implements Factory<UserService2> {
    private final SearchActivityModule2 module;

    public ShopOutScopeUserServiceFactory(SearchActivityModule2 module) {
        // Checked only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideUserService();
    }

    public static Factory<UserService2> create(SearchActivityModule2 module) {
        return new ShopOutScopeUserServiceFactory(module);
    }

    public UserService2 provideUserService() {
        return module.provideAccountService();
    }
}
