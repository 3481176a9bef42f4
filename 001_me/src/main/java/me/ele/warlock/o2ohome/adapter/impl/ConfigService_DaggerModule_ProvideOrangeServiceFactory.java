/*
 * Adapts ConfigService_DaggerModule.provideOrangeService to Dagger's Factory interface. get keeps
 * no cache, so each call asks the module again; the assert on the module only runs when assertions
 * are enabled.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.internal.Factory;

import me.ele.service.b.f;

public final class ConfigService_DaggerModule_ProvideOrangeServiceFactory
    implements Factory<f> {
    private final ConfigService_DaggerModule module;

    public ConfigService_DaggerModule_ProvideOrangeServiceFactory(ConfigService_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public f get() {
        return module.provideOrangeService();
    }

    public static Factory<f> create(ConfigService_DaggerModule module) {
        return new ConfigService_DaggerModule_ProvideOrangeServiceFactory(module);
    }
}
