/*
 * Dagger members injector for `PayMethodViewHolder` that fills three fields from providers on each
 * injection. The `CheckoutManager` provider fills `bookingService`, the `UserService` provider
 * fills `paymentService`, and the `OrderCache` provider fills `orderCache`. `injectMembers` simply
 * delegates to `injectMemberFields`.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;

public final class PayMethodViewHolderMembersInjector implements MembersInjector<PayMethodViewHolder> {
    private final Provider<CheckoutManager> payProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<OrderCache> orderCacheProvider;

    @Override
    public void injectMembers(PayMethodViewHolder instance) {
        injectMemberFields(instance);
    }

    public PayMethodViewHolderMembersInjector(
            Provider<CheckoutManager> payProvider, Provider<UserService> userServiceProvider, Provider<OrderCache> orderCacheProvider) {
        // Checked only when assertions are enabled; without them a null provider is kept and fails
        // at the first injection.
        assert payProvider != null;
        this.payProvider = payProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
    }

    /**
     * Rejects a null instance before calling any provider; each call asks every provider for a
     * value again.
     */
    public void injectMemberFields(PayMethodViewHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bookingService = payProvider.get();
        instance.paymentService = userServiceProvider.get();
        instance.orderCache = orderCacheProvider.get();
    }

    /**
     * Static factory that generated components call to obtain this injector.
     */
    public static MembersInjector<PayMethodViewHolder> create(
            Provider<CheckoutManager> payProvider, Provider<UserService> userServiceProvider, Provider<OrderCache> orderCacheProvider) {
        return new PayMethodViewHolderMembersInjector(payProvider, userServiceProvider, orderCacheProvider);
    }
}
