/*
 * Dagger component that fills MapViewPool instances with an AddressManager. A ServiceModule must
 * be given to the builder before build(). Construction then wires a provider from that module into
 * a members injector, and each inject() call hands its target to that injector.
 */
package me.ele.order.ui.detail.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;

public final class MapViewProviderComponent implements MapViewComponent {
    private static final boolean $assertionsDisabled;

    static {
        boolean z;
        if (MapViewProviderComponent.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    private Provider<AddressManager> serviceProvider;
    private MembersInjector<MapViewPool> membersInjector;

    private MapViewProviderComponent(MapViewProviderBuilder builder) {
        // Initialization runs when assertions are off or the builder is present; it throws only
        // with assertions on and a null builder.
        if ($assertionsDisabled || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static MapViewProviderBuilder builder() {
        return new MapViewProviderBuilder();
    }

    private void initialize(MapViewProviderBuilder builder) {
        // The provider is created first because the injector is built from it, and both stay fixed
        // for the life of the component.
        this.serviceProvider = ServiceProviderFactory.create(builder.daggerModule);
        this.membersInjector = MapViewMembersInjector.create(this.serviceProvider);
    }

    @Override
    public void inject(MapViewPool mapMarkerPresenter) {
        this.membersInjector.injectMembers(mapMarkerPresenter);
    }


    public static final class MapViewProviderBuilder {
        private ServiceModule daggerModule;

        private MapViewProviderBuilder() {
        }

        public MapViewComponent build() {
            if (this.daggerModule != null) {
                return new MapViewProviderComponent(this);
            }
            // Together with the null check in setDaggerModule, this ensures every built component
            // has a non-null module.
            throw new IllegalStateException("mapViewProvider_DaggerModule must be set");
        }

        public MapViewProviderBuilder setDaggerModule(ServiceModule daggerModule) {
            if (daggerModule != null) {
                this.daggerModule = daggerModule;
                return this;
            }
            throw new NullPointerException("mapViewProvider_DaggerModule");
        }
    }
}
