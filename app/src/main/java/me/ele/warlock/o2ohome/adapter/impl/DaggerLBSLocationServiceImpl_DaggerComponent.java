/*
 * Concrete LBSLocationServiceImpl_DaggerComponent that wires two providers from
 * LBSLocationServiceImpl_DaggerModule, one for LocationService and one for LocationManager2, into
 * a members injector for LBSLocationServiceImpl. The Builder takes the module, build checks it was
 * set, and inject passes an instance to the injector, which fills both fields.
 */
package me.ele.warlock.o2ohome.adapter.impl;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.address.location.LocationManager2;
import me.ele.service.location.LocationService;

public final class DaggerLBSLocationServiceImpl_DaggerComponent implements
        LBSLocationServiceImpl_DaggerComponent {
    private Provider<LocationService> provideLocationPoiServiceProvider;

    private Provider<LocationManager2> provideLocationManagerProvider;

    private MembersInjector<LBSLocationServiceImpl> lBSLocationServiceImplMembersInjector;

    private DaggerLBSLocationServiceImpl_DaggerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // Both factories share the same module object, so both lookups go through the one
        // OKProvider that module fetched at construction.
        this.provideLocationPoiServiceProvider =
                LBSLocationServiceImpl_DaggerModule_ProvideLocationPoiServiceFactory.create(
                        builder.lBSLocationServiceImpl_DaggerModule);

        this.provideLocationManagerProvider =
                LBSLocationServiceImpl_DaggerModule_ProvideLocationManagerFactory.create(
                        builder.lBSLocationServiceImpl_DaggerModule);

        // The supertype injector is a no-op, so injecting LBSLocationManagerService members does
        // nothing here; the argument order must match the injector's constructor: supertype, then
        // LocationService, then LocationManager2.
        this.lBSLocationServiceImplMembersInjector =
                LBSLocationServiceImpl_MembersInjector.create(
                        MembersInjectors.noOp(),
                        provideLocationPoiServiceProvider,
                        provideLocationManagerProvider);
    }

    @Override
    public void inject(LBSLocationServiceImpl lBSLocationServiceImpl) {
        lBSLocationServiceImplMembersInjector.injectMembers(lBSLocationServiceImpl);
    }

    public static final class Builder {
        private LBSLocationServiceImpl_DaggerModule lBSLocationServiceImpl_DaggerModule;

        private Builder() {
        }

        public LBSLocationServiceImpl_DaggerComponent build() {
            // Calling build without first setting the module throws IllegalStateException; the
            // setter itself throws NullPointerException for a null module.
            if (lBSLocationServiceImpl_DaggerModule == null) {
                throw new IllegalStateException("lBSLocationServiceImpl_DaggerModule must be set");
            }
            return new DaggerLBSLocationServiceImpl_DaggerComponent(this);
        }

        public Builder lBSLocationServiceImpl_DaggerModule(
                LBSLocationServiceImpl_DaggerModule module) {
            if (module == null) {
                throw new NullPointerException("lBSLocationServiceImpl_DaggerModule");
            }
            this.lBSLocationServiceImpl_DaggerModule = module;
            return this;
        }
    }
}
