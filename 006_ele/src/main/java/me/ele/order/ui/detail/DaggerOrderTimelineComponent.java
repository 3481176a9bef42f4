/*
 * Wires the order timeline graph from one OrderTimelineModule. It mirrors the cancel-feedback
 * component: an activity provider is created first and feeds the order-id and restaurant-id
 * factories. Those, with the order service provider, go into OrderTimelineActivityInjector. The
 * Builder requires setModule before build, and injectActivity applies the injector to an
 * OrderTimelineActivity.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerOrderTimelineComponent implements OrderTimelineComponent {
    private Provider<OrderBizApi> orderProvider;
    private Provider<Activity> activityProvider;
    private Provider<String> orderIdProvider;
    private Provider<String> restaurantIdProvider;
    private MembersInjector<OrderTimelineActivity> injector;

    private DaggerOrderTimelineComponent(Builder builder) {
        assert builder != null;

        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * activityProvider is assigned before the two id factories because they capture it when
     * created; in the reverse order they would receive null.
     */
    private void initialize(final Builder builder) {
        this.orderProvider = OrderTimelineModuleOrderServiceFactory.create(builder.module);
        this.activityProvider = OrderTimelineModuleActivityFactory.create(builder.module);
        this.orderIdProvider = OrderTimelineModuleOrderIdFactory.create(builder.module, this.activityProvider);
        this.restaurantIdProvider = OrderTimelineRestaurantIdFactory.create(builder.module, this.activityProvider);
        // Position decides the fields: orderIdProvider lands in the injector's first String slot,
        // which fills orderId, and restaurantIdProvider lands in the second, which fills
        // restaurantId.
        this.injector = OrderTimelineActivityInjector.create(MembersInjectors.noOp(), this.orderProvider, this.orderIdProvider, this.restaurantIdProvider);
    }

    @Override
    public void injectActivity(OrderTimelineActivity activity) {
        this.injector.injectMembers(activity);
    }

    public static final class Builder {
        private OrderTimelineModule module;

        private Builder() {
        }

        public OrderTimelineComponent build() {
            // build() fails with IllegalStateException until a module has been set.
            if(this.module == null) {
                throw new IllegalStateException("orderTimelineActivity_DaggerModule must be set");
            } else {
                return new DaggerOrderTimelineComponent(this);
            }
        }

        /**
         * Null is rejected at once; otherwise the module is stored and the builder is returned for
         * chaining.
         */
        public Builder setModule(OrderTimelineModule module) {
            if(module == null) {
                throw new NullPointerException("orderTimelineActivity_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
