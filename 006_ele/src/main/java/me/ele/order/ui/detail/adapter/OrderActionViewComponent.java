/*
 * Dagger component that injects an OrderActionView. A Builder must be given an
 * OrderActionViewModule. initialize derives three providers from it, for OrderActionService,
 * UserService and OrderBizApi. It hands them to one members injector, which inject applies to each
 * view passed in.
 */
package me.ele.order.ui.detail.adapter;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrderActionViewComponent implements OrderActionViewComponent2 {
    private Provider<OrderActionService> actionProvider;
    private Provider<UserService> handlerProvider;
    private Provider<OrderBizApi> repositoryProvider;
    private MembersInjector<OrderActionView> membersInjector;

    private OrderActionViewComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        this.actionProvider = OrderActionViewModuleProvideActionServiceFactory.create(builder.orderActionView_DaggerModule);

        this.handlerProvider = OrderActionViewModuleProvideOrderServiceFactory.create(builder.orderActionView_DaggerModule);

        this.repositoryProvider = OrderActionViewModuleProvideActionStoreFactory.create(builder.orderActionView_DaggerModule);

        // A no-op injector is passed for the supertype's members, so only the three providers
        // above are injected; the raw cast is why the method suppresses unchecked warnings.
        this.membersInjector = OrderActionViewMembersInjector.create((MembersInjector) MembersInjectors.noOp(),
                actionProvider, handlerProvider, repositoryProvider);
    }

    @Override
    public void inject(OrderActionView view) {
        membersInjector.injectMembers(view);
    }

    public static final class Builder {
        private OrderActionViewModule orderActionView_DaggerModule;

        private Builder() {
        }

        public OrderActionViewComponent2 build() {
            // build fails with IllegalStateException if module was never called, so the provider
            // factories in initialize never receive null.
            if (orderActionView_DaggerModule == null) {
                throw new IllegalStateException("orderActionView_DaggerModule must be set");
            }
            return new OrderActionViewComponent(this);
        }

        public Builder module(OrderActionViewModule orderActionViewDaggerModule) {
            // A null module is rejected here with NullPointerException rather than left for build
            // to catch.
            if (orderActionViewDaggerModule == null) {
                throw new NullPointerException("orderActionView_DaggerModule");
            }
            this.orderActionView_DaggerModule = orderActionViewDaggerModule;
            return this;
        }
    }
}
