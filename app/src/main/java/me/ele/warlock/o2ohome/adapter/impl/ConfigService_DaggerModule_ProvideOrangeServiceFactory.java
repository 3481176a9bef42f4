/*
 * Provider adapter over ConfigService_DaggerModule: each get call delegates to
 * provideOrangeService and so repeats its singleton lookup, and create is the entry the component
 * uses to build one.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.internal.Factory;

import me.ele.service.address.ConfigProvider2;

public final class ConfigService_DaggerModule_ProvideOrangeServiceFactory
    implements Factory<ConfigProvider2> {
    private final ConfigService_DaggerModule module;

    public ConfigService_DaggerModule_ProvideOrangeServiceFactory(ConfigService_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ConfigProvider2 get() {
        return module.provideOrangeService();
    }

    public static Factory<ConfigProvider2> create(ConfigService_DaggerModule module) {
        return new ConfigService_DaggerModule_ProvideOrangeServiceFactory(module);
    }
}
