/*
 * Fills the injectable fields of an OrderTimelineActivity. The component passes a superclass
 * injector, an order service provider and two String providers. injectFields runs the superclass
 * injector first and then sets orderService from the service provider. It sets orderId from the
 * first String provider and restaurantId from the second. Every injection calls each provider
 * again.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class OrderTimelineActivityInjector implements MembersInjector<OrderTimelineActivity> {
    private final MembersInjector<ContentLoadingActivity> contentLoadingInjector;
    private final Provider<OrderBizApi> orderProvider;
    /**
     * Holds the value for orderId; the timeline component supplies its order-id provider in this
     * position.
     */
    private final Provider<String> firstStringProvider;
    /**
     * Holds the value for restaurantId; the two String providers are told apart only by position.
     */
    private final Provider<String> secondStringProvider;

    @Override
    public void injectMembers(OrderTimelineActivity _activity) {
        this.injectFields(_activity);
    }

    /**
     * Because both String providers share a type, swapping them at a call site compiles but
     * exchanges orderId and restaurantId.
     */
    public OrderTimelineActivityInjector(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderBizApi> orderProvider, Provider<String> firstStringProvider, Provider<String> secondStringProvider) {
        assert contentLoadingInjector != null;

        this.contentLoadingInjector = contentLoadingInjector;
        assert orderProvider != null;

        this.orderProvider = orderProvider;
        assert firstStringProvider != null;

        this.firstStringProvider = firstStringProvider;
        assert secondStringProvider != null;

        this.secondStringProvider = secondStringProvider;
    }

    public void injectFields(OrderTimelineActivity _activity) {
        // A null activity throws NullPointerException before any injection starts, so no field is
        // partly set.
        if(_activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The superclass injector runs first; the timeline component supplies noOp() here, so
            // this call does nothing there.
            this.contentLoadingInjector.injectMembers(_activity);
            _activity.orderService = (OrderBizApi)this.orderProvider.get();
            _activity.orderId = (String)this.firstStringProvider.get();
            _activity.restaurantId = (String)this.secondStringProvider.get();
        }
    }

    public static MembersInjector<OrderTimelineActivity> create(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderBizApi> orderProvider, Provider<String> firstStringProvider, Provider<String> secondStringProvider) {
        return new OrderTimelineActivityInjector(contentLoadingInjector, orderProvider, firstStringProvider, secondStringProvider);
    }
}
