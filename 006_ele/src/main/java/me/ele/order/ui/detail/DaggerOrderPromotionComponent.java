/*
 * Implements OrderDetailPresenterComponent by injecting an OrderDetailPresenter with an
 * OrderBizApi and a UserService. Both come from factories over one OrderDetailPresenterModule.
 * Unlike the other components, the injector is created with only those two providers and no
 * superclass injector. The Builder must receive a non-null module before build, and
 * injectPromotion applies the injector.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class DaggerOrderPromotionComponent implements OrderDetailPresenterComponent {
    private Provider<OrderBizApi> orderProvider;
    private Provider<UserService> userServiceProvider;
    private MembersInjector<OrderDetailPresenter> injector;

    private DaggerOrderPromotionComponent(Builder builder) {
        assert builder != null;

        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both providers are created before the injector because
     * OrderDetailPresenter_MembersInjector.create receives them as arguments and keeps those
     * references.
     */
    private void initialize(final Builder builder) {

        // from orderService
        this.orderProvider = OrderDetailPresenterModuleOrderServiceFactory.create(builder.module);

        // from userService
        this.userServiceProvider = OrderDetailPresenterModuleAccountServiceFactory.create(builder.module);

        // injectors
        this.injector = OrderDetailPresenter_MembersInjector.create(this.orderProvider, this.userServiceProvider);
    }

    @Override
    public void injectPromotion(OrderDetailPresenter promotion) {
        this.injector.injectMembers(promotion);
    }


    public static final class Builder {
        private OrderDetailPresenterModule module;

        private Builder() {
        }

        public OrderDetailPresenterComponent build() {
            // Refuses to build without a module, since initialize reads builder.module for both
            // factories.
            if (this.module == null) {
                throw new IllegalStateException("orderPromotion_DaggerModule must be set");
            } else {
                return new DaggerOrderPromotionComponent(this);
            }
        }

        /**
         * Null is rejected with NullPointerException; otherwise the module is stored and the
         * builder is returned for chaining.
         */
        public Builder setModule(OrderDetailPresenterModule module) {
            if (module == null) {
                throw new NullPointerException("orderPromotion_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
