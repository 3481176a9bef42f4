/*
 * Dagger-style component that injects OrderListAdapter2 instances. The Builder must receive an
 * OrderListModule. build then creates a provider of OrderBizApi from that module and wires it into
 * a members injector, and inject hands each adapter to that injector.
 */
package me.ele.order.ui.home.adapter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class OrderListAdapterComponent implements OrderListComponent {
    private Provider<OrderBizApi> orderServiceProvider;

    private MembersInjector<OrderListAdapter2> orderListAdapter2MembersInjector;

    private OrderListAdapterComponent(Builder builder) {
        // This is checked only when JVM assertions are enabled; the constructor is reached only
        // through build, which has already checked the module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.orderServiceProvider =
                OrderServiceFactory.create(builder.orderListAdapter_DaggerModule);

        this.orderListAdapter2MembersInjector =
                OrderListAdapterMembersInjector.create(
                        MembersInjectors.noOp(), orderServiceProvider);
    }

    @Override
    public void inject(OrderListAdapter2 orderListAdapter) {
        orderListAdapter2MembersInjector.injectMembers(orderListAdapter);
    }

    public static final class Builder {
        private OrderListModule orderListAdapter_DaggerModule;

        private Builder() {
        }

        public OrderListComponent build() {
            // build fails with IllegalStateException until setModule has been called, and
            // setModule itself rejects null with NullPointerException.
            if (orderListAdapter_DaggerModule == null) {
                throw new IllegalStateException("orderListAdapter_DaggerModule must be set");
            }
            return new OrderListAdapterComponent(this);
        }

        /**
         * Returns this so the calls can chain, as in builder().setModule(module).build().
         */
        public Builder setModule(OrderListModule orderListAdapter_DaggerModule) {
            if (orderListAdapter_DaggerModule == null) {
                throw new NullPointerException("orderListAdapter_DaggerModule");
            }
            this.orderListAdapter_DaggerModule = orderListAdapter_DaggerModule;
            return this;
        }
    }
}
