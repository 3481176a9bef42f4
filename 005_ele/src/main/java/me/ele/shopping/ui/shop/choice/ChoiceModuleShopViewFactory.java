/*
 * Supplies the ShopOptionsMenuDelegate binding by delegating each get to the module's
 * provideShopViewService. This factory stores nothing beyond the module reference it was
 * constructed with.
 */
package me.ele.shopping.ui.shop.choice;

import dagger.internal.Factory;

import me.ele.shopping.ui.shop.view.ShopOptionsMenuDelegate;

public final class ChoiceModuleShopViewFactory implements Factory<ShopOptionsMenuDelegate> {
    private final ChoiceShopActivityModule module;

    public ChoiceModuleShopViewFactory(ChoiceShopActivityModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopOptionsMenuDelegate get() {
        return module.provideShopViewService();
    }

    public static Factory<ShopOptionsMenuDelegate> create(ChoiceShopActivityModule module) {
        return new ChoiceModuleShopViewFactory(module);
    }
}
