/*
 * Injects LBSLocationServiceImpl by first running the supertype injector for
 * LBSLocationManagerService members and then assigning locationPoiService and locationManager from
 * their providers. The component creates one injector and uses it for every instance it injects.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.address.location.LocationManager2;
import me.ele.service.location.LocationService;
import me.ele.warlock.o2ohome.location.LBSLocationManagerService;

public final class LBSLocationServiceImpl_MembersInjector implements
        MembersInjector<LBSLocationServiceImpl> {
    private final MembersInjector<LBSLocationManagerService> supertypeInjector;
    private final Provider<LocationService> locationPoiServiceProvider;
    private final Provider<LocationManager2> locationManagerProvider;

    public LBSLocationServiceImpl_MembersInjector(
            MembersInjector<LBSLocationManagerService> supertypeInjector,
            Provider<LocationService> locationPoiServiceProvider,
            Provider<LocationManager2> locationManagerProvider) {
        // The asserts only run with assertions enabled, so a null argument may otherwise fail
        // later, in injectMembers.
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert locationPoiServiceProvider != null;
        this.locationPoiServiceProvider = locationPoiServiceProvider;
        assert locationManagerProvider != null;
        this.locationManagerProvider = locationManagerProvider;
    }

    @Override
    public void injectMembers(LBSLocationServiceImpl instance) {
        // A null instance throws NullPointerException before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Supertype members are injected first so superclass fields are set before the subclass's
        // own; each get call then fetches a value anew for this instance.
        supertypeInjector.injectMembers(instance);
        instance.locationPoiService = locationPoiServiceProvider.get();
        instance.locationManager = locationManagerProvider.get();
    }

    public static MembersInjector<LBSLocationServiceImpl> create(
            MembersInjector<LBSLocationManagerService> supertypeInjector,
            Provider<LocationService> locationPoiServiceProvider,
            Provider<LocationManager2> locationManagerProvider) {
        return new LBSLocationServiceImpl_MembersInjector(supertypeInjector,
                                        locationPoiServiceProvider,
                                        locationManagerProvider);
    }
}
