/*
 * Builds a PayComponent that fills the injected fields of a CheckoutPayController. The builder
 * must be given a PayModule before build(). From that module, initialize creates one provider each
 * for the order action service, the user service and the booking service, and combines them into a
 * single members injector. inject applies that injector to each controller passed in. The
 * providers are created once per component, so every controller it injects draws from the same
 * factories.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;
import me.ele.booking.biz.biz.BookingService;

public final class DirectPayHelperComponent implements PayComponent {
    private Provider<OrderActionService> orderActionServiceProvider;
    private Provider<UserService> paymentServiceProvider;
    private Provider<BookingService> bizProvider;
    private MembersInjector<CheckoutPayController> injector;

    private DirectPayHelperComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.orderActionServiceProvider = ProvideOrderActionServiceFactory.create(builder.module);
        this.paymentServiceProvider = ProvideCheckoutUserServiceFactory.create(builder.module);
        this.bizProvider = ProvideBizServiceFactory.create(builder.module);
        this.injector = CheckoutPayControllerMembersInjector.create(orderActionServiceProvider, paymentServiceProvider, bizProvider);
    }

    @Override
    public void inject(CheckoutPayController payHelper) {
        injector.injectMembers(payHelper);
    }

    public static final class Builder {
        private PayModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when setModule was never called, so initialize never runs
         * with a null module.
         */
        public PayComponent build() {
            if (module == null) {
                throw new IllegalStateException("directPayHelper_DaggerModule must be set");
            }
            return new DirectPayHelperComponent(this);
        }

        public Builder setModule(PayModule module) {
            if (module == null) {
                throw new NullPointerException("directPayHelper_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
