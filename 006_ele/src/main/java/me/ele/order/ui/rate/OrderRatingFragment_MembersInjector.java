/*
 * Fills the injected fields of an OrderRatingFragment. It first runs the injector for
 * BaseRatingFragment, then sets orderBiz and userManager from their providers. The providers are
 * asked on every injection, so whether instances are shared is up to them.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.order.biz.OrderBizApi;

public final class OrderRatingFragment_MembersInjector implements MembersInjector<OrderRatingFragment> {
    private final MembersInjector<BaseRatingFragment> baseInjector;

    private final Provider<OrderBizApi> orderServiceProvider;

    private final Provider<UserService> sessionProvider;

    @Override
    public void injectMembers(OrderRatingFragment instance) {
        injectFields(instance);
    }

    /**
     * The null checks use assert, so they only fire when the JVM runs with assertions enabled.
     */
    public OrderRatingFragment_MembersInjector(MembersInjector<BaseRatingFragment> baseInjector, Provider<OrderBizApi> orderServiceProvider, Provider<UserService> sessionProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
    }

    public void injectFields(OrderRatingFragment instance) {
        // A null instance throws before any provider or the base injector is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are injected before the subclass fields.
        baseInjector.injectMembers(instance);
        instance.orderBiz = orderServiceProvider.get();
        instance.userManager = sessionProvider.get();
    }

    public static MembersInjector<OrderRatingFragment> create(MembersInjector<BaseRatingFragment> baseInjector, Provider<OrderBizApi> orderServiceProvider, Provider<UserService> sessionProvider) {
        return new OrderRatingFragment_MembersInjector(baseInjector, orderServiceProvider, sessionProvider);
    }
}
