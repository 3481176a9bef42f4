/*
 * Builds AddressDialogComponent by hand. Builder collects the required HomeAddressDialogModule,
 * build creates the component, and initialize turns the module into providers for the booking,
 * checkout and address services. BookingMembersInjector combines those providers into one members
 * injector, and inject hands each AddressSelectPopup to it so its fields get filled. Calls go in
 * the order builder(), homeAddressDialog_DaggerModule(module), build(), then inject(popup).
 */
package me.ele.address.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.address.AddressService;
import me.ele.service.booking.BookingSession;
import me.ele.service.echeckout.BatchOrderStore;

public final class DaggerAddressDialogComponent implements AddressDialogComponent {
    /**
     * When this hook supports a method's id, that method forwards its call to it and skips its own
     * body.
     */
    private static transient IpChange $ipChange = null;
    private Provider<AddressService> addressServiceProvider;
    private Provider<BookingSession> bookingServiceProvider;
    private Provider<BatchOrderStore> echeckoutServiceProvider;
    /**
     * Set once in initialize and used only by inject.
     */
    private MembersInjector<AddressSelectPopup> membersInjector;

    public static final class Builder {
        private static transient IpChange $ipChange = null;
        private HomeAddressDialogModule homeAddressDialog_DaggerModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException if the module setter was never called, so no component
         * exists without its module.
         */
        public AddressDialogComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89735")) {
                return (AddressDialogComponent) ipChange.ipc$dispatch("89735", new Object[]{this});
            } else if (this.homeAddressDialog_DaggerModule != null) {
                return new DaggerAddressDialogComponent(this);
            } else {
                throw new IllegalStateException("homeAddressDialog_DaggerModule must be set");
            }
        }

        /**
         * Rejects null at once with a NullPointerException naming the parameter, instead of
         * failing later in build; returns the builder for chaining.
         */
        public Builder homeAddressDialog_DaggerModule(HomeAddressDialogModule homeAddressDialog_DaggerModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89737")) {
                return (Builder) ipChange.ipc$dispatch("89737", new Object[]{this, homeAddressDialog_DaggerModule});
            } else if (homeAddressDialog_DaggerModule == null) {
                throw new NullPointerException("homeAddressDialog_DaggerModule");
            } else {
                this.homeAddressDialog_DaggerModule = homeAddressDialog_DaggerModule;
                return this;
            }
        }
    }

    /**
     * Private; instances come only from Builder.build, which has already checked the module.
     */
    private DaggerAddressDialogComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89714")) {
            return (Builder) ipChange.ipc$dispatch("89714", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89720")) {
            ipChange.ipc$dispatch("89720", new Object[]{this, builder});
            return;
        }
        // All three providers wrap the same module instance and are created before the injector,
        // which takes them as arguments.
        this.bookingServiceProvider = BookingServiceFactory.create(builder.homeAddressDialog_DaggerModule);
        this.echeckoutServiceProvider = EcheckoutServiceFactory.create(builder.homeAddressDialog_DaggerModule);
        this.addressServiceProvider = AddressServiceFactory.create(builder.homeAddressDialog_DaggerModule);
        this.membersInjector = BookingMembersInjector.create(this.bookingServiceProvider, this.echeckoutServiceProvider, this.addressServiceProvider);
    }

    @Override
    public void inject(AddressSelectPopup addressSelectPopup) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89724")) {
            ipChange.ipc$dispatch("89724", new Object[]{this, addressSelectPopup});
        } else {
            // Each popup passed in is filled through the same injector and providers.
            this.membersInjector.injectMembers(addressSelectPopup);
        }
    }
}
