/*
 * Supplies UserService on each get call by delegating to the module's provideFoodService, which
 * fetches it from the locator's registry.
 */
package me.ele.shopping.ui.shop.search;

import dagger.internal.Factory;

import me.ele.UserService;

public final class UserServiceProviderFactory implements Factory<UserService> {
    private final InsideShopSearchModule module;

    public UserServiceProviderFactory(InsideShopSearchModule module) {
        // This check runs only with assertions enabled; otherwise a null module fails later in
        // get.
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return module.provideFoodService();
    }

    public static Factory<UserService> create(InsideShopSearchModule module) {
        return new UserServiceProviderFactory(module);
    }
}
