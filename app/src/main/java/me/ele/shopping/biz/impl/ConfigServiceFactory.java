/*
 * Dagger factory that returns ShopBizModule.provideConfigService on every get and keeps no
 * instance itself; ShopBizComponentImpl creates one per component.
 */
package me.ele.shopping.biz.impl;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

public final class ConfigServiceFactory implements Factory<ConfigProvider2> {
    private final ShopBizModule module;

    public ConfigServiceFactory(ShopBizModule module) {
        // Active only with assertions enabled; otherwise a null module fails later, in get.
        assert module != null;
        this.module = module;
    }

    @Override
    public ConfigProvider2 get() {
        ConfigProvider2 provided = module.provideConfigService();
        return provided;
    }

    public static Factory<ConfigProvider2> create(ShopBizModule module) {
        return new ConfigServiceFactory(module);
    }
}
