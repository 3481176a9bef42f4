/*
 * Dagger members injector that fills the three `@Inject` service fields of `CheckoutPayController`
 * from providers. `create` wraps the providers; `injectMembers` delegates to `injectMemberFields`,
 * which calls each provider's `get()` once per injection. Whether instances are shared therefore
 * depends on the providers.
 */
package me.ele.booking.ui.checkout.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;
import me.ele.booking.biz.biz.BookingService;

public final class CheckoutPayControllerMembersInjector implements MembersInjector<CheckoutPayController> {
    private final Provider<OrderActionService> orderActionServiceProvider;
    private final Provider<UserService> userServiceProvider;
    private final Provider<BookingService> bizProvider;

    @Override
    public void injectMembers(CheckoutPayController instance) {
        injectMemberFields(instance);
    }

    public CheckoutPayControllerMembersInjector(
            Provider<OrderActionService> orderActionServiceProvider, Provider<UserService> userServiceProvider, Provider<BookingService> bizProvider) {
        // These checks run only when assertions are enabled; otherwise a null provider is stored
        // and fails later at `get()`.
        assert orderActionServiceProvider != null;
        this.orderActionServiceProvider = orderActionServiceProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
        assert bizProvider != null;
        this.bizProvider = bizProvider;
    }

    /**
     * A null instance throws before any provider is touched. The fields can be assigned directly
     * because they are protected and this class shares their package.
     */
    public void injectMemberFields(CheckoutPayController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.cartService = orderActionServiceProvider.get();
        instance.userManager = userServiceProvider.get();
        instance.payService = bizProvider.get();
    }

    /**
     * Static entry point that generated components use instead of the constructor.
     */
    public static MembersInjector<CheckoutPayController> create(
            Provider<OrderActionService> orderActionServiceProvider, Provider<UserService> userServiceProvider, Provider<BookingService> bizProvider) {
        return new CheckoutPayControllerMembersInjector(orderActionServiceProvider, userServiceProvider, bizProvider);
    }
}
