/*
 * Fills an OrdersAdapter's injected order API from an OrdersModule. The builder requires the
 * module, initialize creates the single provider from it and then a members injector around that
 * provider, and inject runs the injector on the given adapter.
 */
package me.ele.order.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerUnratedOrdersAdapterComponent implements OrdersComponent {

    private Provider<OrderBizApi> orderServiceProvider;

    private MembersInjector<OrdersAdapter> membersInjector;
    private DaggerUnratedOrdersAdapterComponent(DaggerUnratedOrdersAdapterComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerUnratedOrdersAdapterComponentBuilder builder() {
        return new DaggerUnratedOrdersAdapterComponentBuilder();
    }

    private void initialize(final DaggerUnratedOrdersAdapterComponentBuilder builder) {
        // Made first because the members injector below needs it as an argument.
        this.orderServiceProvider =
            OrdersServiceFactory.create(builder.module);

        // The no-op injector leaves supertype fields alone; only the order API provider is
        // injected.
        this.membersInjector =
            OrdersAdapterMembersInjector.create(
                MembersInjectors.noOp(),
                orderServiceProvider);
    }

    @Override
    public void inject(OrdersAdapter ordersAdapter) {
        membersInjector.injectMembers(ordersAdapter);
    }

    public static final class DaggerUnratedOrdersAdapterComponentBuilder {
        private OrdersModule module;

        private DaggerUnratedOrdersAdapterComponentBuilder() {}

        /**
         * Fails with IllegalStateException unless setModule ran first.
         */
        public OrdersComponent build() {
            if (module == null) {
                throw new IllegalStateException("unratedOrdersAdapter_DaggerModule must be set");
            }
            return new DaggerUnratedOrdersAdapterComponent(this);
        }

        /**
         * Null throws NullPointerException at once instead of failing later inside build. Returns
         * this for chaining.
         */
        public DaggerUnratedOrdersAdapterComponentBuilder setModule(OrdersModule module) {
            if (module == null) {
                throw new NullPointerException("unratedOrdersAdapter_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
