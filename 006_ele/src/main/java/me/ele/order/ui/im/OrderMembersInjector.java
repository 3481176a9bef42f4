/*
 * Fills three fields of an IMManager from stored providers. injectMembers delegates to
 * injectOrderMembers, which rejects a null instance. It then calls get() on the order,
 * UserService2 and UserService providers in that order, once per injection. The same providers are
 * reused for every instance injected.
 */
package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

public final class OrderMembersInjector implements MembersInjector<IMManager> {
    private final Provider<OrderBizApi> orderServiceProvider;
    /**
     * Its value goes to IMManager.addressProvider, not to a session field.
     */
    private final Provider<UserService2> sessionProvider;
    private final Provider<UserService> userSessionProvider;

    @Override
    public void injectMembers(IMManager instance) {
        injectOrderMembers(instance);
    }

    public OrderMembersInjector(Provider<OrderBizApi> orderServiceProvider, Provider<UserService2> sessionProvider, Provider<UserService> userSessionProvider) {
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
    }

    public void injectOrderMembers(IMManager instance) {
        // This check is explicit because the constructor asserts may be disabled; it fails before
        // any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.orderService = (OrderBizApi) this.orderServiceProvider.get();
        instance.addressProvider = (UserService2) this.sessionProvider.get();
        instance.userManager = (UserService) this.userSessionProvider.get();
    }

    public static MembersInjector<IMManager> create(Provider<OrderBizApi> orderServiceProvider, Provider<UserService2> sessionProvider, Provider<UserService> userSessionProvider) {
        return new OrderMembersInjector(orderServiceProvider, sessionProvider, userSessionProvider);
    }
}
