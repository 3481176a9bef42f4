/*
 * Fills OrderConfirmView's six service fields. The constructor stores one provider per field, plus
 * an injector for the LinearLayout superclass. injectMembers runs the superclass injector first,
 * then calls each provider's get() once and assigns the result. DaggerOrderConfirmViewComponent
 * reaches this class through create, which passes its arguments straight to the constructor.
 */
package me.ele.booking.ui.checkout;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.CartService;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.biz.BookingService;
import me.ele.booking.ui.pindan.PindanCartRestorer;

public final class OrderConfirmViewMembersInjector implements MembersInjector<OrderConfirmView> {
    /**
     * Runs before the field assignments, so superclass members are injected first.
     */
    private final MembersInjector<LinearLayout> superInjector;
    private final Provider<UserService> userServiceProvider;
    private final Provider<BookingService> bookingServiceProvider;
    private final Provider<UserService2> userService2Provider;
    private final Provider<OrderCache> orderCacheProvider;
    private final Provider<PindanCartRestorer> pindanProvider;
    private final Provider<CartService> cartServiceProvider;
    
    public OrderConfirmViewMembersInjector(
            MembersInjector<LinearLayout> superInjector,
            Provider<UserService> userServiceProvider,
            Provider<BookingService> bookingServiceProvider,
            Provider<UserService2> userService2Provider,
            Provider<OrderCache> orderCacheProvider,
            Provider<PindanCartRestorer> pindanProvider,
            Provider<CartService> cartServiceProvider) {
        // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
        // null provider is stored and fails with a NullPointerException when injectMembers calls
        // it.
        assert superInjector != null;
        this.superInjector = superInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
        assert userService2Provider != null;
        this.userService2Provider = userService2Provider;
        assert orderCacheProvider != null;
        this.orderCacheProvider = orderCacheProvider;
        assert pindanProvider != null;
        this.pindanProvider = pindanProvider;
        assert cartServiceProvider != null;
        this.cartServiceProvider = cartServiceProvider;
    }
    
    @Override
    public void injectMembers(OrderConfirmView instance) {
        // A null view throws at once, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        superInjector.injectMembers(instance);
        // Field names differ from the provider types: UserService goes to accountManager,
        // BookingService to makeOrderService, UserService2 to deliverAddressManager,
        // PindanCartRestorer to pindanManager and CartService to shopCartManager.
        instance.accountManager = userServiceProvider.get();
        instance.makeOrderService = bookingServiceProvider.get();
        instance.deliverAddressManager = userService2Provider.get();
        instance.orderCache = orderCacheProvider.get();
        instance.pindanManager = pindanProvider.get();
        instance.shopCartManager = cartServiceProvider.get();
    }
    
    public static MembersInjector<OrderConfirmView> create(
            MembersInjector<LinearLayout> superInjector,
            Provider<UserService> userServiceProvider,
            Provider<BookingService> bookingServiceProvider,
            Provider<UserService2> userService2Provider,
            Provider<OrderCache> orderCacheProvider,
            Provider<PindanCartRestorer> pindanProvider,
            Provider<CartService> cartServiceProvider) {
        return new OrderConfirmViewMembersInjector(
                superInjector, userServiceProvider, bookingServiceProvider, userService2Provider, orderCacheProvider,
                pindanProvider, cartServiceProvider);
    }
}
