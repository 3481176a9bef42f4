/*
 * Wires the cancel-order feedback graph from a single CancelOrderFeedbackModule. The Builder
 * requires setModule before build, and the private constructor then runs initialize. initialize
 * creates the activity provider first and passes it into the order-id and restaurant-id factories.
 * Those providers, together with the order service provider, go into
 * CancelOrderFeedbackActivityInjector. injectActivity applies that injector. None of the providers
 * cache, so each injection calls back into the module.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerCancelOrderFeedbackComponent implements CancelOrderFeedbackComponent {
    private Provider<OrderBizApi> orderProvider;
    private Provider<Activity> activityProvider;
    private Provider<String> orderIdProvider;
    private Provider<String> restaurantIdProvider;
    private MembersInjector<CancelOrderFeedbackActivity> injector;

    private DaggerCancelOrderFeedbackComponent(Builder builder) {
        assert builder != null;

        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: activityProvider must be assigned before the two id factories are created,
     * because they capture the field's current value; created earlier, they would hold null.
     */
    private void initialize(final Builder builder) {
        this.orderProvider = CancelOrderFeedbackOrderFactory.create(builder.module);
        this.activityProvider = CancelOrderFeedbackActivityFactory.create(builder.module);
        this.orderIdProvider = CancelOrderFeedbackOrderIdFactory.create(builder.module, this.activityProvider);
        this.restaurantIdProvider = CancelOrderFeedbackRestaurantIdFactory.create(builder.module, this.activityProvider);
        // MembersInjectors.noOp() stands in for the ContentLoadingActivity superclass injector, so
        // only this class's three fields receive values.
        this.injector = CancelOrderFeedbackActivityInjector.create(MembersInjectors.noOp(), this.orderProvider, this.orderIdProvider, this.restaurantIdProvider);
    }

    @Override
    public void injectActivity(CancelOrderFeedbackActivity activity) {
        this.injector.injectMembers(activity);
    }

    public static final class Builder {
        private CancelOrderFeedbackModule module;

        private Builder() {
        }

        public CancelOrderFeedbackComponent build() {
            // The module is mandatory; calling build() without setModule fails here with
            // IllegalStateException rather than later with a null module.
            if(this.module == null) {
                throw new IllegalStateException("cancelOrderFeedbackActivity_DaggerModule must be set");
            } else {
                return new DaggerCancelOrderFeedbackComponent(this);
            }
        }

        /**
         * Rejects null immediately and returns this so that calls can be chained, as in
         * builder().setModule(m).build().
         */
        public Builder setModule(CancelOrderFeedbackModule module) {
            if(module == null) {
                throw new NullPointerException("cancelOrderFeedbackActivity_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
