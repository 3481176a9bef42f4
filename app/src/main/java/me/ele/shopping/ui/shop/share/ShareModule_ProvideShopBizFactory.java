/*
 * Dagger Factory wrapping ShareModule.provideShopBiz; get delegates to provideShopBiz and then to
 * the module on every call, with no caching here, so each request asks the ServiceLocator again.
 */
package me.ele.shopping.ui.shop.share;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopDataService;

public final class ShareModule_ProvideShopBizFactory implements Factory<ShopDataService> {

    private final ShareModule module;

    @Override
    public ShopDataService get() {
        return provideShopBiz();
    }

    public ShareModule_ProvideShopBizFactory(ShareModule module) {
        // Active only with assertions enabled.
        assert module != null;
        this.module = module;
    }

    public ShopDataService provideShopBiz() {
        return module.provideShopBiz();
    }

    public static Factory<ShopDataService> create(ShareModule module) {
        return new ShareModule_ProvideShopBizFactory(module);
    }
}
