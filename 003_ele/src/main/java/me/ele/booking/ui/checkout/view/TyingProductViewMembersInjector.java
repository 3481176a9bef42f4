/*
 * Sets two service fields of a TyingProductView. injectMembers rejects null and runs the
 * RelativeLayout injector for superclass members, then writes checkoutManager and tyingService
 * from their providers in that order. Both providers are queried anew on every call, so each
 * injected view gets the services the module returns at that moment.
 */
package me.ele.booking.ui.checkout.view;

import android.widget.RelativeLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

public final class TyingProductViewMembersInjector implements MembersInjector<TyingProductView> {
    private final MembersInjector<RelativeLayout> layoutInjector;
    private final Provider<CheckoutManager> bookingServiceProvider;
    private final Provider<BookingService> bizFacadeProvider;

    public TyingProductViewMembersInjector(
            MembersInjector<RelativeLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider, Provider<BookingService> bizFacadeProvider) {

        // Each assert checks its argument only with assertions enabled; a null provider would
        // otherwise throw on first use in injectMembers.
        assert layoutInjector != null;
        this.layoutInjector = layoutInjector;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
        assert bizFacadeProvider != null;
        this.bizFacadeProvider = bizFacadeProvider;
    }

    @Override
    public void injectMembers(TyingProductView instance) {
        // Null is rejected first, so no provider runs for a missing view.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass step runs before either field is written; the component supplies a no-op
        // injector, so this step does nothing.
        layoutInjector.injectMembers(instance);
        // If the CheckoutManager lookup throws, tyingService is left untouched, because the two
        // fields are assigned one after the other.
        instance.checkoutManager = bookingServiceProvider.get();
        instance.tyingService = bizFacadeProvider.get();
    }

    public static MembersInjector<TyingProductView> create(
            MembersInjector<RelativeLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider, Provider<BookingService> bizFacadeProvider) {
        return new TyingProductViewMembersInjector(layoutInjector, bookingServiceProvider, bizFacadeProvider);
    }
}
