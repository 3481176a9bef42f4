/*
 * Fills the injectable fields of a CancelOrderFeedbackActivity. The component builds this with one
 * superclass injector and three providers. injectMembers passes to injectFields, which first runs
 * the superclass injector and then assigns the order service, order id and restaurant id from
 * their providers. Each injection calls every provider again, so the values reflect whatever the
 * module returns at that moment.
 */
package me.ele.order.ui.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.order.biz.OrderBizApi;

public final class CancelOrderFeedbackActivityInjector implements MembersInjector<CancelOrderFeedbackActivity> {
    /**
     * Injects the members declared on the ContentLoadingActivity superclass; the feedback
     * component passes MembersInjectors.noOp() here, so in that wiring this step does nothing.
     */
    private final MembersInjector<ContentLoadingActivity> contentLoadingInjector;
    private final Provider<OrderBizApi> orderProvider;
    /**
     * Feeds the activity's orderId field; it is kept apart from restaurantIdProvider only by
     * position in the constructor, since both are Provider<String>.
     */
    private final Provider<String> orderIdProvider;
    private final Provider<String> restaurantIdProvider;

    @Override
    public void injectMembers(CancelOrderFeedbackActivity _activity) {
        this.injectFields(_activity);
    }

    /**
     * Parameter order matters: the two String providers share a type, so swapping them at a call
     * site compiles but puts the restaurant id into orderId and the other way round.
     */
    public CancelOrderFeedbackActivityInjector(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderBizApi> orderProvider, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
        assert contentLoadingInjector != null;

        this.contentLoadingInjector = contentLoadingInjector;
        assert orderProvider != null;

        this.orderProvider = orderProvider;
        assert orderIdProvider != null;

        this.orderIdProvider = orderIdProvider;
        assert restaurantIdProvider != null;

        this.restaurantIdProvider = restaurantIdProvider;
    }

    /**
     * The null check throws a NullPointerException with a message before anything is touched, so a
     * null activity never gets partly injected.
     */
    public void injectFields(CancelOrderFeedbackActivity _activity) {
        if(_activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The superclass runs first so that its members are set before this class's own
            // fields.
            this.contentLoadingInjector.injectMembers(_activity);
            _activity.orderService = (OrderBizApi)this.orderProvider.get();
            _activity.orderId = (String)this.orderIdProvider.get();
            _activity.restaurantId = (String)this.restaurantIdProvider.get();
        }
    }

    public static MembersInjector<CancelOrderFeedbackActivity> create(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<OrderBizApi> orderProvider, Provider<String> orderIdProvider, Provider<String> restaurantIdProvider) {
        return new CancelOrderFeedbackActivityInjector(contentLoadingInjector, orderProvider, orderIdProvider, restaurantIdProvider);
    }
}
