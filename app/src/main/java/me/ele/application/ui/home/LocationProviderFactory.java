/*
 * Supplies the LocationProvider binding by forwarding each get call to the HomeModule2 it holds,
 * which fetches it from its service registry each time.
 */
package me.ele.application.ui.home;

import dagger.internal.Factory;

import me.ele.LocationProvider;

public final class LocationProviderFactory implements Factory<LocationProvider> {
    private final HomeModule2 module;

    @Override
    public LocationProvider get() {
        return provideLocationProvider();
    }

    public LocationProviderFactory(HomeModule2 module) {
        // The assert only checks when Java assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public LocationProvider provideLocationProvider() {
        return module.provideLocationProvider();
    }

    public static Factory<LocationProvider> create(HomeModule2 module) {
        return new LocationProviderFactory(module);
    }
}
