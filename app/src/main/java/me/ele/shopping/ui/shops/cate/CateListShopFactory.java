/*
 * Supplies ObjectUuidRegistry by forwarding each get() to CateListModule.provideShop, which
 * fetches it from the service registry each time.
 */
package me.ele.shopping.ui.shops.cate;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class CateListShopFactory implements Factory<ObjectUuidRegistry> {

    private final CateListModule module;

    public CateListShopFactory(CateListModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ObjectUuidRegistry get() {
        return provideShop();
    }

    public ObjectUuidRegistry provideShop() {
        // The name says shop, but the value bound is the ObjectUuidRegistry from the module.
        return module.provideShop();
    }

    public static Factory<ObjectUuidRegistry> create(CateListModule module) {
        return new CateListShopFactory(module);
    }
}
