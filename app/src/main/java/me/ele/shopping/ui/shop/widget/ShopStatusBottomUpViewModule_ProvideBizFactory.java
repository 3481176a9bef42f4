/*
 * Lets Dagger obtain ShopDataService from ShopStatusBottomUpViewModule: create() wraps the module,
 * and each get() forwards through provideBiz() to the module's registry lookup.
 */
package me.ele.shopping.ui.shop.widget;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShopStatusBottomUpViewModule_ProvideBizFactory implements Factory<ShopDataService> {
    private final ShopStatusBottomUpViewModule module;

    public ShopStatusBottomUpViewModule_ProvideBizFactory(ShopStatusBottomUpViewModule module) {
        // Checked only when Java assertions are on; otherwise a null module throws a
        // NullPointerException when get() is first called.
        assert module != null;
        this.module = module;
    }

    @Override
    public ShopDataService get() {
        return provideBiz();
    }

    public ShopDataService provideBiz() {
        return this.module.provideBiz();
    }

    public static Factory<ShopDataService> create(ShopStatusBottomUpViewModule module) {
        return new ShopStatusBottomUpViewModule_ProvideBizFactory(module);
    }
}
