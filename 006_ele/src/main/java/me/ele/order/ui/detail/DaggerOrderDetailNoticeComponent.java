/*
 * Builds the graph for OrderDetailNoticeView from one OrderDetailNoticeModule. Only an OrderBizApi
 * provider is created. It is passed, along with a no-op superclass injector, to
 * OrderDetailNoticeView_MembersInjector. injectView applies that injector to a view. The Builder
 * refuses to build until a non-null module is set.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerOrderDetailNoticeComponent implements OrderDetailNoticeViewComponent {
    private Provider<OrderBizApi> orderProvider;
    private MembersInjector<OrderDetailNoticeView> injector;

    private DaggerOrderDetailNoticeComponent(Builder builder) {
        assert builder != null;

        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The service factory must be created before the members injector, which takes the provider by
     * value at construction.
     */
    private void initialize(final Builder builder) {

        // from orderBizApi
        this.orderProvider = OrderDetailNoticeModuleFactory.create(builder.module);

        // injectors
        this.injector = OrderDetailNoticeView_MembersInjector.create(MembersInjectors.noOp(),
                this.orderProvider);
    }

    @Override
    public void injectView(OrderDetailNoticeView view) {
        this.injector.injectMembers(view);
    }

    public static final class Builder {
        private OrderDetailNoticeModule module;

        private Builder() {
        }

        public OrderDetailNoticeViewComponent build() {
            // Without setModule, build() throws IllegalStateException and never reaches the
            // constructor.
            if (this.module == null) {
                throw new IllegalStateException("orderDetailNoticeView_DaggerModule must be set");
            } else {
                return new DaggerOrderDetailNoticeComponent(this);
            }
        }

        public Builder setModule(OrderDetailNoticeModule module) {
            if (module == null) {
                throw new NullPointerException("orderDetailNoticeView_DaggerModule");
            } else {
                this.module = module;
                return this;
            }
        }
    }
}
