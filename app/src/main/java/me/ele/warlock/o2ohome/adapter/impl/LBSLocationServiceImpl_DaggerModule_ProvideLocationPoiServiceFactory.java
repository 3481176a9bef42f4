/*
 * Provider for LocationService that holds one LBSLocationServiceImpl_DaggerModule and forwards
 * each get to its provideLocationPoiService, so every get repeats the module's singleton lookup;
 * the component builds it with create.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.internal.Factory;

import me.ele.service.location.LocationService;

public final class LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory
    implements Factory<LocationService> {
    private final LBSLocationServiceImpl_DaggerModule module;

    public LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory(LBSLocationServiceImpl_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LocationService get() {
        return module.provideLocationPoiService();
    }

    public static Factory<LocationService> create(LBSLocationServiceImpl_DaggerModule module) {
        return new LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory(module);
    }
}
