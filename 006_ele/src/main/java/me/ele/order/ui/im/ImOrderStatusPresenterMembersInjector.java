package me.ele.order.ui.im;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

/**
 * Sets the presenter's orderService and userService fields, overwriting any values already there.
 */
public final class ImOrderStatusPresenterMembersInjector implements MembersInjector<ImOrderStatusPresenter> {
    private final Provider<OrderBizApi> orderServiceProvider;
    private final Provider<UserService> userServiceProvider;

    /**
     * The null checks are asserts, active only when assertions are enabled.
     */
    public ImOrderStatusPresenterMembersInjector(Provider<OrderBizApi> orderServiceProvider, Provider<UserService> userServiceProvider) {
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(ImOrderStatusPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.orderService = orderServiceProvider.get();
        instance.userService = userServiceProvider.get();
    }

    public static MembersInjector<ImOrderStatusPresenter> create(Provider<OrderBizApi> orderServiceProvider, Provider<UserService> userServiceProvider) {
        return new ImOrderStatusPresenterMembersInjector(orderServiceProvider, userServiceProvider);
    }
}
