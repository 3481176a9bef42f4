/*
 * Wires DeliverAddressHintView injection. The Builder must hold a DeliverAddressHintViewModule,
 * initialize turns it into a CheckoutManager factory and a members injector once per component,
 * and inject runs that injector on each view passed in. No result is cached, so every inject asks
 * the module again.
 */
package me.ele.booking.ui.checkout.view;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class DaggerDeliverAddressHintViewComponent implements DeliverAddressHintViewComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private MembersInjector<DeliverAddressHintView> viewInjector;

    private DaggerDeliverAddressHintViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bookingServiceProvider = DeliverAddressHintViewBookingServiceFactory
                .create(builder.deliverAddressHintView_DaggerModule);

        // MembersInjectors.noOp() fills the superclass step, which does nothing, so only the
        // checkoutManager field of the view is written.
        this.viewInjector = DeliverAddressHintViewMembersInjector
                .create(MembersInjectors.noOp(), bookingServiceProvider);
    }

    @Override
    public void inject(DeliverAddressHintView view) {
        viewInjector.injectMembers(view);
    }

    public static final class Builder {
        private DeliverAddressHintViewModule deliverAddressHintView_DaggerModule;

        private Builder() {
        }

        public DeliverAddressHintViewComponent build() {
            // A missing module is reported here as IllegalStateException, while setModule(null)
            // has already thrown NullPointerException, so no component is ever built without a
            // module.
            if (deliverAddressHintView_DaggerModule == null) {
                throw new IllegalStateException("deliverAddressHintView_DaggerModule must be set");
            }
            return new DaggerDeliverAddressHintViewComponent(this);
        }

        public Builder setModule(DeliverAddressHintViewModule module) {
            if (module == null) {
                throw new NullPointerException("deliverAddressHintView_DaggerModule");
            }
            this.deliverAddressHintView_DaggerModule = module;
            return this;
        }
    }
}
