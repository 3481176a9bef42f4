/*
 * Builds the order-detail graph from one OrderDetailModule and injects OrderDetailActivity.
 * initialize wraps each module provider method in its own factory. The activity provider is
 * created before the four factories that depend on it: order id, shop id, is_old and pay result
 * code. All ten providers then go positionally into OrderDetailActivity_MembersInjector. The
 * Builder requires a module before build, and injectActivity applies the assembled injector. The
 * providers are unscoped here, so every injection calls the module again.
 */
package me.ele.order.ui.detail;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.ui.detail.adapter.OrderActionAdapter;
import me.ele.order.utils.PendingCallbackHolder;

public final class DaggerOrderDetailComponent implements OrderDetailComponent {
    /**
     * Every provider field is assigned exactly once in initialize and never changes afterwards.
     */
    private Provider<PendingCallbackHolder> utilsProvider;
    private Provider<OrderBizApi> orderProvider;
    private Provider<UserService> userServiceProvider;
    private Provider<UserService2> userService2Provider;
    private Provider<OrderActionAdapter> adapterProvider;
    /**
     * Shared by the four activity-dependent factories, so all of them read the same host activity.
     */
    private Provider<Activity> activityProvider;
    private Provider<String> orderIdProvider;
    private Provider<String> shopIdProvider;
    private Provider<Boolean> isOldProvider;
    private Provider<Integer> payResultCodeProvider;
    private MembersInjector<OrderDetailActivity> injector;

    private DaggerOrderDetailComponent(Builder builder) {
        assert builder != null;

        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * activityProvider has to exist before the order-id, shop-id, is_old and pay-result-code
     * factories are created, because each captures it at creation; moving it later would pass them
     * null.
     */
    private void initialize(final Builder builder) {

        // from utils
        this.utilsProvider = OrderDetailUtilsFactory.create(builder.module);

        // from orderService
        this.orderProvider = OrderDetailOrderFactory.create(builder.module);

        // from userService
        this.userServiceProvider = OrderDetailUserServiceFactory.create(builder.module);

        // from userService2
        this.userService2Provider = OrderDetailUserService2Factory.create(builder.module);

        // from adapter
        this.adapterProvider = OrderDetailAdapterFactory.create(builder.module);

        // from activity
        this.activityProvider = OrderDetailActivityFactory.create(builder.module);

        // from orderId
        this.orderIdProvider = OrderDetailOrderIdFactory.create(builder.module, this.activityProvider);

        // from shopId
        this.shopIdProvider = OrderDetailShopIdFactory.create(builder.module, this.activityProvider);

        // from is_old
        this.isOldProvider = OrderDetailIsOldFactory.create(builder.module, this.activityProvider);

        // from payResultCodeProvider
        this.payResultCodeProvider = OrderDetailPayResultCodeFactory.create(builder.module, this.activityProvider);

        // injectors
        this.injector = OrderDetailActivity_MembersInjector.create(MembersInjectors.noOp(),
                this.utilsProvider,
                this.orderProvider,
                this.userServiceProvider,
                this.userService2Provider,
                this.adapterProvider,
                this.orderIdProvider,
                this.shopIdProvider,
                this.isOldProvider,
                this.payResultCodeProvider);
    }

    @Override
    public void injectActivity(OrderDetailActivity activity) {
        this.injector.injectMembers(activity);
    }

    public static final class Builder {
        private OrderDetailModule module;

        private Builder() {
        }

        public OrderDetailComponent build() {
            // Prevents building a component without a module, which would otherwise reach every
            // factory as null.
            if (this.module == null) {
                throw new IllegalStateException("orderDetailActivity_DaggerModule must be set");
            } else {
                return new DaggerOrderDetailComponent(this);
            }
        }

        /**
         * A null module throws NullPointerException at once; a valid one is stored and this is
         * returned for chaining.
         */
        public Builder setModule(OrderDetailModule module) {
            if (module == null) {
                throw new NullPointerException("orderDetailActivity_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }


}
