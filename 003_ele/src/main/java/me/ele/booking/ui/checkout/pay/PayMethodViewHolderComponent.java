/*
 * Builds a PayMethodComponent that fills the injected fields of PayMethodViewHolder. Its builder
 * must be given a PayMethodModule before build(). From that module, initialize creates providers
 * for the checkout manager, the user service and the order cache, and wraps them in one members
 * injector. inject hands each view holder to that injector, which is how the holder obtains the
 * services its tap handling uses.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class PayMethodViewHolderComponent implements PayMethodComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<UserService> paymentServiceProvider;
    private Provider<OrderCache> orderCacheProvider;
    private MembersInjector<PayMethodViewHolder> injector;

    private PayMethodViewHolderComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.bookingServiceProvider = ProvidePayServiceFactory.create(builder.module);
        this.paymentServiceProvider = ProvidePayMethodUserServiceFactory.create(builder.module);
        this.orderCacheProvider = ProvideOrderCacheFactory.create(builder.module);
        this.injector = PayMethodViewHolderMembersInjector.create(bookingServiceProvider, paymentServiceProvider, orderCacheProvider);
    }

    @Override
    public void inject(PayMethodViewHolder payMethodViewHolder) {
        injector.injectMembers(payMethodViewHolder);
    }

    public static final class Builder {
        private PayMethodModule module;

        private Builder() {
        }

        public PayMethodComponent build() {
            if (module == null) {
                throw new IllegalStateException("payMethodViewHolder_DaggerModule must be set");
            }
            return new PayMethodViewHolderComponent(this);
        }

        /**
         * Rejects null at once with NullPointerException, so a missing module surfaces here rather
         * than inside the provider factories. Calling it again replaces the stored module.
         */
        public Builder setModule(PayMethodModule module) {
            if (module == null) {
                throw new NullPointerException("payMethodViewHolder_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
