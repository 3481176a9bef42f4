/*
 * Supplies a UserService under the name provideShopInfo by forwarding each get() to
 * CateActivityModule, with no Activity needed and no caching.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.UserService;

public final class CateActivityShopInfoFactory implements Factory<UserService> {

    private final CateActivityModule module;

    public CateActivityShopInfoFactory(CateActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public UserService get() {
        return provideShopInfo();
    }

    public UserService provideShopInfo() {
        // The returned type is UserService even though the method name says shop info; the binding
        // is by type.
        return module.provideShopInfo();
    }

    public static Factory<UserService> create(CateActivityModule module) {
        return new CateActivityShopInfoFactory(module);
    }
}
