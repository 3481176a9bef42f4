/*
 * Injects an OrderGotRejectedAlert with a ShopDataService from an OrderGotRejectedAlertModule, as
 * the implementation returned for OrderGotRejectedAlertComponent2. The Builder must receive a
 * module before build(). initialize() turns the module's provideBiz into a factory and passes it
 * to OrderGotRejectedAlert_MembersInjector, which inject() runs to set the alert's orderService
 * field.
 */
package me.ele.shopping.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.shopping.biz.ShopDataService;

public final class OrderGotRejectedAlertComponent implements OrderGotRejectedAlertComponent2 {
    private Provider<ShopDataService> bizProvider;

    private MembersInjector<OrderGotRejectedAlert> injector;

    private OrderGotRejectedAlertComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // This factory calls provideBiz on each get(), so each inject() does a fresh lookup.
        this.bizProvider = OrderGotRejectedAlertModule_ProvideBizFactory.create(builder.module);
        this.injector =
                OrderGotRejectedAlert_MembersInjector.create(
                        MembersInjectors.noOp(), bizProvider);
    }

    @Override
    public void inject(OrderGotRejectedAlert orderGotRejectedAlert) {
        injector.injectMembers(orderGotRejectedAlert);
    }

    public static final class Builder {
        private OrderGotRejectedAlertModule module;

        private Builder() {
        }

        /**
         * Throws IllegalStateException when setModule was skipped.
         */
        public OrderGotRejectedAlertComponent2 build() {
            if (module == null) {
                throw new IllegalStateException("orderGotRejectedAlert_DaggerModule must be set");
            }
            return new OrderGotRejectedAlertComponent(this);
        }

        /**
         * Rejects null immediately with NullPointerException; returns this for chaining.
         */
        public Builder setModule(OrderGotRejectedAlertModule module) {
            if (module == null) {
                throw new NullPointerException("orderGotRejectedAlert_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
