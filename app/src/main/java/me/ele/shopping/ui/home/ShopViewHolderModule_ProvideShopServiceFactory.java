/*
 * Factory<ObjectUuidRegistry> that wraps ShopViewHolderModule.provideShopService; get() and
 * provide() return the same result, and each call asks the module afresh.
 */
package me.ele.shopping.ui.home;

import dagger.internal.Factory;

import me.ele.shopping.ObjectUuidRegistry;

public final class ShopViewHolderModule_ProvideShopServiceFactory
        implements Factory<ObjectUuidRegistry> {

    private final ShopViewHolderModule module;

    @Override
    public ObjectUuidRegistry get() {
        return provide();
    }


    public ShopViewHolderModule_ProvideShopServiceFactory(ShopViewHolderModule module) {
        assert module != null;
        this.module = module;
    }

    public ObjectUuidRegistry provide() {
        // The module method is named for a shop service but returns the registry type this factory
        // serves.
        return module.provideShopService();
    }

    public static Factory<ObjectUuidRegistry> create(ShopViewHolderModule module) {
        return new ShopViewHolderModule_ProvideShopServiceFactory(module);
    }
}
