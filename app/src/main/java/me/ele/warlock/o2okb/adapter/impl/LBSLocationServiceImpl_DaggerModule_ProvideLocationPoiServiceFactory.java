/*
 * Adapts the module's provideLocationPoiService to Dagger's Factory interface so that the
 * component can supply LocationService to the members injector as a Provider.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.internal.Factory;

import me.ele.service.location.LocationService;

public final class LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory
        implements Factory<LocationService> {
    private final LBSLocationServiceImpl_DaggerModule module;

    public LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory(
            LBSLocationServiceImpl_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * No value is held here; each get calls the module again, which in turn reads the
     * application-scope singleton.
     */
    @Override
    public LocationService get() {
        return module.provideLocationPoiService();
    }

    public static Factory<LocationService> create(LBSLocationServiceImpl_DaggerModule module) {
        return new LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory(module);
    }
}
