package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

/**
 * Fills ImActionHandler's orderService and session fields from the two providers.
 */
public final class ImConsumerMembersInjector implements MembersInjector<ImActionHandler> {
    private final Provider<OrderBizApi> orderServiceProvider;
    private final Provider<UserService> userServiceProvider;

    /**
     * The null checks are asserts, which run only when assertions are enabled. Otherwise a null
     * provider only fails once injectMembers runs.
     */
    public ImConsumerMembersInjector(Provider<OrderBizApi> orderServiceProvider, Provider<UserService> userServiceProvider) {
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(ImActionHandler instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.orderService = orderServiceProvider.get();
        instance.session = userServiceProvider.get();
    }

    public static MembersInjector<ImActionHandler> create(Provider<OrderBizApi> orderServiceProvider, Provider<UserService> userServiceProvider) {
        return new ImConsumerMembersInjector(orderServiceProvider, userServiceProvider);
    }
}
