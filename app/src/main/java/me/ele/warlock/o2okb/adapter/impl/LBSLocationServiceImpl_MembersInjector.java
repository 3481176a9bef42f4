/*
 * Fills the two protected location fields of an LBSLocationServiceImpl. It runs the superclass
 * injector first and then assigns one value from each provider. The component creates it through
 * create, passing the no-op superclass injector and the two factories from the module.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.address.location.LocationManager2;
import me.ele.service.location.LocationService;
import me.ele.warlock.o2okb.location.LBSLocationManagerService;

public final class LBSLocationServiceImpl_MembersInjector implements
        MembersInjector<LBSLocationServiceImpl> {
    private final MembersInjector<LBSLocationManagerService> superInjector;

    private final Provider<LocationService> locationPoiServiceProvider;

    private final Provider<LocationManager2> locationManagerProvider;

    public LBSLocationServiceImpl_MembersInjector(
            MembersInjector<LBSLocationManagerService> superInjector,
            Provider<LocationService> locationPoiServiceProvider,
            Provider<LocationManager2> locationManagerProvider) {
        assert superInjector != null;
        this.superInjector = superInjector;
        assert locationPoiServiceProvider != null;
        this.locationPoiServiceProvider = locationPoiServiceProvider;
        assert locationManagerProvider != null;
        this.locationManagerProvider = locationManagerProvider;
    }

    @Override
    public void injectMembers(LBSLocationServiceImpl instance) {
        // A null target fails at once with NullPointerException, before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass is injected first, so that its members are in place before the subclass
        // fields are assigned.
        superInjector.injectMembers(instance);
        // Direct field assignment works because the fields are protected and this class is in the
        // same package.
        instance.locationPoiService = locationPoiServiceProvider.get();
        instance.locationManager = locationManagerProvider.get();
    }

    public static MembersInjector<LBSLocationServiceImpl> create(
            MembersInjector<LBSLocationManagerService> superInjector,
            Provider<LocationService> locationPoiServiceProvider,
            Provider<LocationManager2> locationManagerProvider) {
        return new LBSLocationServiceImpl_MembersInjector(
                superInjector, locationPoiServiceProvider, locationManagerProvider);
    }
}
