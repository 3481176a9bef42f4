/*
 * Supplies the ShopDataService binding by calling the module's provideShopService on each get,
 * with no caching, so instance sharing is decided entirely inside the module.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ChoiceModuleShopBizFactory implements Factory<ShopDataService> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleShopBizFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return module.provideShopService();
    }

    public static Factory<ShopDataService> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleShopBizFactory(module);
    }
}
