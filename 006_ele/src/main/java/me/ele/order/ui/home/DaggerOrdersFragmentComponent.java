/*
 * Wires an OrdersFragment's injected fields from an OrdersFragmentModule. The builder insists on a
 * module, the constructor turns that module into one provider for the order API and one for the
 * user service, and inject hands a fragment to a members injector that reads from those providers.
 * The providers are built once per component and reused by every inject call.
 */
package me.ele.order.ui.home;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class DaggerOrdersFragmentComponent implements OrdersFragmentComponent {

    private Provider<OrderBizApi> orderServiceProvider;

    private Provider<UserService> userManagerProvider;

    private MembersInjector<OrdersFragment> membersInjector;
    /**
     * Only reached through the builder's build, which has already rejected a missing module, so
     * the assert can hold.
     */
    private DaggerOrdersFragmentComponent(DaggerOrdersFragmentComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static DaggerOrdersFragmentComponentBuilder builder() {
        return new DaggerOrdersFragmentComponentBuilder();
    }

    private void initialize(final DaggerOrdersFragmentComponentBuilder builder) {
        this.orderServiceProvider =
            OrdersFragmentModule_ProvideOrderServiceFactory.create(builder.module);

        this.userManagerProvider =
            OrderServiceFactory.create(builder.module);

        // The no-op injector means nothing is filled for the fragment's supertypes here; only the
        // two providers above feed the fragment.
        this.membersInjector =
            OrdersFragmentMembersInjector.create(
                MembersInjectors.noOp(),
                orderServiceProvider,
                userManagerProvider);
    }

    @Override
    public void inject(OrdersFragment fragment) {
        membersInjector.injectMembers(fragment);
    }

    public static final class DaggerOrdersFragmentComponentBuilder {
        private OrdersFragmentModule module;

        private DaggerOrdersFragmentComponentBuilder() {}

        /**
         * Throws IllegalStateException if setModule was never called, so a component never exists
         * without its module.
         */
        public OrdersFragmentComponent build() {
            if (module == null) {
                throw new IllegalStateException("ordersFragment_DaggerModule must be set");
            }
            return new DaggerOrdersFragmentComponent(this);
        }

        /**
         * Rejects null at once. Calling it again replaces the module, and build uses the last one
         * set.
         */
        public DaggerOrdersFragmentComponentBuilder setModule(OrdersFragmentModule module) {
            if (module == null) {
                throw new NullPointerException("ordersFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
