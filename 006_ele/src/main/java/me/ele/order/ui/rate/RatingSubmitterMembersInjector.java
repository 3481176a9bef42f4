/*
 * Sets a RatingSubmitter's orderBiz from a provider fixed at construction; create is a static
 * shorthand for the constructor, and injectMembers forwards to inject.
 */
package me.ele.order.ui.rate;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;

public final class RatingSubmitterMembersInjector implements MembersInjector<RatingSubmitter> {
    private final Provider<OrderBizApi> orderBizProvider;

    @Override
    public void injectMembers(RatingSubmitter instance) {
        inject(instance);
    }

    public RatingSubmitterMembersInjector(Provider<OrderBizApi> orderBizProvider) {
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
    }

    public void inject(RatingSubmitter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // No supertype injector is involved, so only orderBiz is assigned, fetched fresh from the
        // provider on each call.
        instance.orderBiz = (OrderBizApi) orderBizProvider.get();
    }

    public static MembersInjector<RatingSubmitter> create(Provider<OrderBizApi> orderBizProvider) {
        return new RatingSubmitterMembersInjector(orderBizProvider);
    }
}
