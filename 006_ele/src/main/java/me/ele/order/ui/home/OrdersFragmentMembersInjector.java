/*
 * Dagger members injector for OrdersFragment. injectMembers delegates to injectFragment, which
 * runs the BaseFragment injector first and then fills orderService and userService from their
 * providers. The base step comes first, so supertype members are set before the fragment's own.
 */
package me.ele.order.ui.home;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.BaseFragment;
import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrdersFragmentMembersInjector implements MembersInjector<OrdersFragment> {
    private final MembersInjector<BaseFragment> baseInjector;
    private final Provider<OrderBizApi> orderBizProvider;
    private final Provider<UserService> serviceProvider;

    public void injectMembers(OrdersFragment instance) {
        injectFragment(instance);
    }

    public OrdersFragmentMembersInjector(MembersInjector<BaseFragment> baseInjector, Provider<OrderBizApi> orderBizProvider, Provider<UserService> serviceProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Null is rejected with NullPointerException before anything is touched. Each call asks each
     * provider once, so whether fragments share a service instance depends on the providers.
     */
    public void injectFragment(OrdersFragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(fragment);
        fragment.orderService = (OrderBizApi) this.orderBizProvider.get();
        fragment.userService = (UserService) this.serviceProvider.get();
    }

    public static MembersInjector<OrdersFragment> create(MembersInjector<BaseFragment> injector, Provider<OrderBizApi> orderBizProvider, Provider<UserService> serviceProvider) {
        return new OrdersFragmentMembersInjector(injector, orderBizProvider, serviceProvider);
    }
}
