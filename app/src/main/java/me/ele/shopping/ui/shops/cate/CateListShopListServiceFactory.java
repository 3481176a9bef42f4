/*
 * Supplies UserService2 by forwarding each get() to CateListModule.provideShopListService, which
 * resolves it through the service registry on every call.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class CateListShopListServiceFactory implements Factory<UserService2> {

    private final CateListModule module;

    public CateListShopListServiceFactory(CateListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService2 get() {
        return provideShopListService();
    }

    public UserService2 provideShopListService() {
        // Nothing is cached, so each request reaches the registry through the module again.
        return module.provideShopListService();
    }

    public static Factory<UserService2> create(CateListModule module) {
        return new CateListShopListServiceFactory(module);
    }
}
