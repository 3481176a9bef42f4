/*
 * Wires DeliveryAddressView injection with a UserService. The Builder must be given a
 * DeliveryAddressViewModule, initialize builds the UserService factory and the members injector
 * from it once, and inject applies that injector to each view. Each injection fetches the service
 * from the module afresh.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class DaggerDeliveryAddressViewComponent implements DeliveryAddressViewComponent {
    private Provider<UserService> addressProvider;
    private MembersInjector<DeliveryAddressView> viewInjector;

    private DaggerDeliveryAddressViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The factory delegates to the module's provideDeliveryAddressService, and its result ends
        // up in the view's addressService field.
        this.addressProvider = DeliveryAddressViewAddressServiceFactory
                .create(builder.deliveryAddressView_DaggerModule);

        this.viewInjector = DeliveryAddressViewMembersInjector
                .create(MembersInjectors.noOp(), addressProvider);
    }

    @Override
    public void inject(DeliveryAddressView view) {
        viewInjector.injectMembers(view);
    }

    public static final class Builder {
        private DeliveryAddressViewModule deliveryAddressView_DaggerModule;

        private Builder() {
        }

        public DeliveryAddressViewComponent build() {
            // build fails with IllegalStateException if setModule was skipped; setModule(null)
            // throws NullPointerException before that can happen.
            if (deliveryAddressView_DaggerModule == null) {
                throw new IllegalStateException("deliveryAddressView_DaggerModule must be set");
            }
            return new DaggerDeliveryAddressViewComponent(this);
        }

        public Builder setModule(DeliveryAddressViewModule module) {
            if (module == null) {
                throw new NullPointerException("deliveryAddressView_DaggerModule");
            }
            this.deliveryAddressView_DaggerModule = module;
            return this;
        }
    }
}
