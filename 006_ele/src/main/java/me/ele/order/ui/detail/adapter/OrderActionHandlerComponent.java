/*
 * Dagger component that fills the injected members of an OrderActionAdapter. A Builder must
 * receive an ActionAdapterModule before build is called. initialize turns that one module into two
 * providers, one for OrderBizApi and one for UserService2. It combines them into a single members
 * injector, which inject then reuses on every adapter passed in.
 */
package me.ele.order.ui.detail.adapter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

public final class OrderActionHandlerComponent implements ActionAdapterComponent {
    private Provider<OrderBizApi> orderRepositoryProvider;
    private Provider<UserService2> handlerProvider;
    private MembersInjector<OrderActionAdapter> membersInjector;

    private OrderActionHandlerComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.orderRepositoryProvider = ActionAdapterModuleProvideOrderServiceFactory.create(builder.orderActionHandler_DaggerModule);

        this.handlerProvider = ActionAdapterModuleProvideUserManagerFactory.create(builder.orderActionHandler_DaggerModule);

        this.membersInjector = ActionAdapterMembersInjector.create(this.orderRepositoryProvider, this.handlerProvider);
    }

    @Override
    public void inject(OrderActionAdapter h) {
        membersInjector.injectMembers(h);
    }

    public static final class Builder {
        private ActionAdapterModule orderActionHandler_DaggerModule;

        private Builder() {
        }

        public ActionAdapterComponent build() {
            // build refuses to run until module has been called, so initialize never receives a
            // null module.
            if (orderActionHandler_DaggerModule == null) {
                throw new IllegalStateException("orderActionHandler_DaggerModule must be set");
            }
            return new OrderActionHandlerComponent(this);
        }

        /**
         * Null is rejected here at once, so the failure points at the caller rather than showing
         * up later in build.
         */
        public Builder module(ActionAdapterModule orderActionHandlerDaggerModule) {
            if (orderActionHandlerDaggerModule == null) {
                throw new NullPointerException("orderActionHandler_DaggerModule");
            }
            this.orderActionHandler_DaggerModule = orderActionHandlerDaggerModule;
            return this;
        }
    }
}
