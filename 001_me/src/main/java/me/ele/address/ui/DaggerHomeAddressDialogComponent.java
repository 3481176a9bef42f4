/*
 * Builds the member injector for AddressSelectDialog from a HomeAddressDialogModule. A module must
 * be passed to the Builder through setModule before build is called. build then creates this
 * component, whose initialize wraps the module in three service providers and combines them into
 * one MembersInjector. inject hands the dialog to that injector, which fills the dialog's @Inject
 * fields.
 */
package me.ele.address.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.service.booking.BookingService;
import me.ele.service.echeckout.AddressCache;

public final class DaggerHomeAddressDialogComponent implements HomeAddressDialogComponent {

    private Provider<BookingService> bookingServiceProvider;

    private Provider<AddressCache> checkoutServiceProvider;

    private Provider<AddressManager> addressServiceProvider;

    private MembersInjector<AddressSelectDialog> addressSelectDialogMembersInjector;

    private DaggerHomeAddressDialogComponent(Builder builder) {
        // Java assertions are off by default, so this check runs only when they are enabled; build
        // already rejects a missing module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        this.bookingServiceProvider =
                BookingServiceFactory.create(builder.homeAddressDialogModule);

        this.checkoutServiceProvider =
                CheckoutServiceFactory.create(builder.homeAddressDialogModule);

        this.addressServiceProvider =
                ProvideAddressServiceFactory.create(builder.homeAddressDialogModule);

        // The three providers are passed in booking, checkout, address order.
        this.addressSelectDialogMembersInjector =
                ServiceMembersInjector.create(
                        bookingServiceProvider, checkoutServiceProvider, addressServiceProvider);
    }

    @Override
    public void inject(AddressSelectDialog addressSelectDialog) {
        addressSelectDialogMembersInjector.injectMembers(addressSelectDialog);
    }

    public static final class Builder {
        private HomeAddressDialogModule homeAddressDialogModule;

        private Builder() {
        }

        public HomeAddressDialogComponent build() {
            // Building without a module fails here with IllegalStateException, and setModule
            // rejects null with NullPointerException, so a built component always has a module.
            if (homeAddressDialogModule == null) {
                throw new IllegalStateException("homeAddressDialog_DaggerModule must be set");
            }
            return new DaggerHomeAddressDialogComponent(this);
        }

        public Builder setModule(HomeAddressDialogModule module) {
            if (module == null) {
                throw new NullPointerException("homeAddressDialog_DaggerModule");
            }
            this.homeAddressDialogModule = module;
            return this;
        }
    }
}
