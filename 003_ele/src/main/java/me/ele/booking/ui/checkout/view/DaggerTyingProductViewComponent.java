/*
 * Wires TyingProductView injection with a CheckoutManager and a BookingService. initialize builds
 * both providers from the TyingProductViewModule in the builder and combines them in one members
 * injector, which inject then applies to each view. The component holds no service instances
 * itself; it keeps only providers that go back to the module on each use.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

public final class DaggerTyingProductViewComponent implements TyingProductViewComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<BookingService> bizFacadeProvider;
    private MembersInjector<TyingProductView> viewInjector;

    private DaggerTyingProductViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bookingServiceProvider = TyingProductViewBookingServiceFactory
                .create(builder.tyingProductView_DaggerModule);

        // Both providers come from the same module, which obtains the two services through
        // different registry lookups.
        this.bizFacadeProvider = TyingProductViewBizFacadeFactory
                .create(builder.tyingProductView_DaggerModule);
        // The no-op injector covers the RelativeLayout superclass, so only the two service fields
        // of the view are set.
        this.viewInjector = TyingProductViewMembersInjector.create(MembersInjectors.noOp(), bookingServiceProvider, bizFacadeProvider);
    }

    @Override
    public void inject(TyingProductView view) {
        viewInjector.injectMembers(view);
    }

    public static final class Builder {
        private TyingProductViewModule tyingProductView_DaggerModule;

        private Builder() {
        }

        public TyingProductViewComponent build() {
            // A missing module is reported here with IllegalStateException before initialize runs.
            if (tyingProductView_DaggerModule == null) {
                throw new IllegalStateException("tyingProductView_DaggerModule must be set");
            }
            return new DaggerTyingProductViewComponent(this);
        }

        public Builder setModule(TyingProductViewModule module) {
            if (module == null) {
                throw new NullPointerException("tyingProductView_DaggerModule");
            }
            this.tyingProductView_DaggerModule = module;
            return this;
        }
    }
}
