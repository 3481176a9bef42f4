/*
 * Sets the checkoutManager field of a DeliverAddressHintView. injectMembers checks for null, runs
 * the LinearLayout injector on the view, and then writes a CheckoutManager obtained from the
 * provider at that moment, so the field reflects the provider's answer at injection time.
 */
package me.ele.booking.ui.checkout.view;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class DeliverAddressHintViewMembersInjector implements MembersInjector<DeliverAddressHintView> {
    private final MembersInjector<LinearLayout> layoutInjector;
    private final Provider<CheckoutManager> bookingServiceProvider;

    public DeliverAddressHintViewMembersInjector(
            MembersInjector<LinearLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider) {

        assert layoutInjector != null;
        this.layoutInjector = layoutInjector;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
    }

    @Override
    public void injectMembers(DeliverAddressHintView instance) {
        // The null check comes first, so neither the layout injector nor the provider is called
        // for a null view.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The superclass step runs before the field is written; the component passes a no-op
        // injector here, so nothing happens in this step.
        layoutInjector.injectMembers(instance);
        instance.checkoutManager = bookingServiceProvider.get();
    }

    public static MembersInjector<DeliverAddressHintView> create(
            MembersInjector<LinearLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider) {
        return new DeliverAddressHintViewMembersInjector(layoutInjector, bookingServiceProvider);
    }
}
