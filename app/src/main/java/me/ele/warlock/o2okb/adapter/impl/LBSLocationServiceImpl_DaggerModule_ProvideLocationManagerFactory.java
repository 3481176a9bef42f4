/*
 * Adapts the module's provideLocationManager to Dagger's Factory interface so that the component
 * can hand it to the members injector as a Provider.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.internal.Factory;

import me.ele.address.location.LocationManager2;

public final class LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory implements
        Factory<LocationManager2> {
    private final LBSLocationServiceImpl_DaggerModule module;

    public LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory(
            LBSLocationServiceImpl_DaggerModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Delegates on every call without caching, so the result is exactly what the module returns
     * right then.
     */
    @Override
    public LocationManager2 get() {
        return module.provideLocationManager();
    }

    public static Factory<LocationManager2> create(LBSLocationServiceImpl_DaggerModule module) {
        return new LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory(module);
    }
}
