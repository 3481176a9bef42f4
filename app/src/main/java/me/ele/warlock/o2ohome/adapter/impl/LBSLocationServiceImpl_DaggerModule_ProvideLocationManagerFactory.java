/*
 * Provider for LocationManager2 that holds one LBSLocationServiceImpl_DaggerModule and forwards
 * each get to its provideLocationManager, so every get repeats the module's singleton lookup; the
 * component builds it with create.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.internal.Factory;

import me.ele.address.location.LocationManager2;

public final class LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory
    implements Factory<LocationManager2> {
    private final LBSLocationServiceImpl_DaggerModule module;

    public LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory(LBSLocationServiceImpl_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public LocationManager2 get() {
        return module.provideLocationManager();
    }

    public static Factory<LocationManager2> create(LBSLocationServiceImpl_DaggerModule module) {
        return new LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory(module);
    }
}
