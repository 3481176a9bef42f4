/*
 * Builds the Dagger component that fills the two location fields of LBSLocationServiceImpl. A
 * Builder requires a module, and initialize wraps the module's two provide methods in factories.
 * It then combines those factories into one members injector, which inject runs against each
 * target.
 */
package me.ele.warlock.o2okb.adapter.impl;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.address.location.LocationManager2;
import me.ele.service.location.LocationService;

public final class DaggerLBSLocationServiceImpl_DaggerComponent implements
        LBSLocationServiceImpl_DaggerComponent {
    private Provider<LocationManager2> locationManagerProvider;

    private Provider<LocationService> locationPoiServiceProvider;

    private MembersInjector<LBSLocationServiceImpl> membersInjector;

    /**
     * The constructor is reached only through Builder.build, which has already rejected a missing
     * module.
     */
    private DaggerLBSLocationServiceImpl_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The providers are created before the injector because the injector captures them. None is
     * cached, so each inject asks the module again.
     */
    private void initialize(final Builder builder) {

        this.locationPoiServiceProvider = LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory
                .create(builder.module);

        this.locationManagerProvider = LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory
                .create(builder.module);

        // A no-op injector stands in for the LBSLocationManagerService superclass, so injection
        // touches only the two fields declared on LBSLocationServiceImpl.
        this.membersInjector = LBSLocationServiceImpl_MembersInjector.create(
                MembersInjectors.noOp(),
                locationPoiServiceProvider,
                locationManagerProvider);
    }

    @Override
    public void inject(LBSLocationServiceImpl target) {
        // Each call fetches fresh values from both providers and overwrites both fields on the
        // target.
        membersInjector.injectMembers(target);
    }

    public static final class Builder {
        private LBSLocationServiceImpl_DaggerModule module;

        private Builder() {
        }

        /**
         * Fails fast with IllegalStateException when lBSLocationServiceImpl_DaggerModule was never
         * called, so a component never exists without a module.
         */
        public LBSLocationServiceImpl_DaggerComponent build() {
            if (module == null) {
                throw new IllegalStateException("lBSLocationServiceImpl_DaggerModule must be set");
            }
            return new DaggerLBSLocationServiceImpl_DaggerComponent(this);
        }

        /**
         * A null module is rejected right away with NullPointerException rather than at build
         * time. Calling this again replaces the module set earlier.
         */
        public Builder lBSLocationServiceImpl_DaggerModule(
                LBSLocationServiceImpl_DaggerModule lBSLocationServiceImpl_DaggerModule) {
            if (lBSLocationServiceImpl_DaggerModule == null) {
                throw new NullPointerException("lBSLocationServiceImpl_DaggerModule");
            }
            this.module = lBSLocationServiceImpl_DaggerModule;
            return this;
        }
    }
}
