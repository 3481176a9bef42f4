/*
 * Builds the injection graph for the menu container. The Builder requires a module, and the
 * constructor turns that module into an OrderBizApi provider and hands it to a members injector.
 * inject() then runs that injector on a container, which fills its orderService field. The
 * parent-class injector is a no-op, so orderService is the only field set.
 */
package me.ele.order.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class DaggerOrderDetailMenuContainerComponent implements OrderDetailMenuContainerComponent {
    private Provider<OrderBizApi> orderServiceProvider;
    private MembersInjector<OrderDetailMenuContainer> orderDetailMenuContainerMembersInjector;

    private DaggerOrderDetailMenuContainerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // OrderServiceFactory calls the module on every get(), so each injection asks the service
        // locator again instead of reusing one instance.
        this.orderServiceProvider = OrderServiceFactory.create(builder.module);

        this.orderDetailMenuContainerMembersInjector = OrderDetailMenuContainerMembersInjector.create((MembersInjector) MembersInjectors.noOp(), orderServiceProvider);

    }

    @Override
    public void inject(OrderDetailMenuContainer orderDetailMenuContainer) {
        orderDetailMenuContainerMembersInjector.injectMembers(orderDetailMenuContainer);
    }

    public static final class Builder {
        private OrderDetailMenuContainerModule module;

        private Builder() {
        }

        /**
         * setModule already rejects null, so this check only catches a Builder whose setModule was
         * never called.
         */
        public OrderDetailMenuContainerComponent build() {
            if (module == null) {
                throw new IllegalStateException("orderDetailMenuContainer_DaggerModule must be set");
            }
            return new DaggerOrderDetailMenuContainerComponent(this);
        }

        public Builder setModule(OrderDetailMenuContainerModule module) {
            if (module == null) {
                throw new NullPointerException("orderDetailMenuContainer_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
