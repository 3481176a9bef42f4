/*
 * Supplies UserService2 to Dagger through ShopInfoActivityModule.provideCartService, repeating the
 * registry lookup on every get() without caching.
 */
package me.ele.shopping.ui.shop.info;

import dagger.internal.Factory;

import me.ele.UserService2;

public final class CartServiceFactory implements Factory<UserService2> {
    private final ShopInfoActivityModule module;

    public CartServiceFactory(ShopInfoActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public UserService2 getCartService() {
        return module.provideCartService();
    }

    @Override
    public UserService2 get() {
        return getCartService();
    }

    public static Factory<UserService2> create(ShopInfoActivityModule module) {
        return new CartServiceFactory(module);
    }
}
