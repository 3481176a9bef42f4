/*
 * Fills the injectable fields of a RemarksActivity. injectMembers delegates to injectFields, which
 * first runs the parent-class injector and then pulls one value from each provider. Each provider
 * is asked again on every injection, so no value is held here between activity instances. The
 * static create method is how the generated component builds this injector.
 */
package me.ele.booking.ui.checkout.note;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.component.ContentLoadingActivity;

public final class RemarksActivityMembersInjector implements MembersInjector<RemarksActivity> {
    private final MembersInjector<ContentLoadingActivity> parentInjector;

    private final Provider<BookingService> bizServiceProvider;

    private final Provider<CheckoutManager> checkoutManagerProvider;

    private final Provider<OrderCache> orderCacheProvider;

    private final Provider<String> restaurantIdProvider;

    @Override
    public void injectMembers(RemarksActivity instance) {
        injectFields(instance);
    }

    public RemarksActivityMembersInjector(
            MembersInjector<ContentLoadingActivity> parentInjector,
            Provider<BookingService> bizServiceProvider,
            Provider<CheckoutManager> checkoutManagerProvider,
            Provider<OrderCache> orderCacheProvider,
            Provider<String> restaurantIdProvider) {
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert bizServiceProvider != null;
        this.bizServiceProvider = bizServiceProvider;
        assert checkoutManagerProvider != null;
        this.checkoutManagerProvider = checkoutManagerProvider;
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
        assert restaurantIdProvider != null;
        this.restaurantIdProvider = restaurantIdProvider;
    }

    /**
     * A null target fails fast with NullPointerException before any provider is touched.
     */
    public void injectFields(RemarksActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent fields are set first and subclass fields last. The component passes a no-op
        // parent injector.
        parentInjector.injectMembers(instance);
        instance.checkoutBiz = bizServiceProvider.get();
        instance.checkoutManager = checkoutManagerProvider.get();
        instance.orderCache = orderCacheProvider.get();
        instance.restaurantId = restaurantIdProvider.get();
    }

    public static MembersInjector<RemarksActivity> create(
            MembersInjector<ContentLoadingActivity> parentInjector,
            Provider<BookingService> bizServiceProvider,
            Provider<CheckoutManager> checkoutManagerProvider,
            Provider<OrderCache> orderCacheProvider,
            Provider<String> restaurantIdProvider) {
        return new RemarksActivityMembersInjector(
                parentInjector,
                bizServiceProvider,
                checkoutManagerProvider,
                orderCacheProvider,
                restaurantIdProvider);
    }
}
