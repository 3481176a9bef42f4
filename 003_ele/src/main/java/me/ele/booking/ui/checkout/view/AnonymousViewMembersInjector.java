/*
 * Fills the CheckoutManager field of an AnonymousView. injectMembers first lets the LinearLayout
 * injector handle superclass members, then asks the provider for a CheckoutManager on each call
 * and stores it in mCheckoutManager, so two injected views may get different instances.
 */
package me.ele.booking.ui.checkout.view;

import android.widget.LinearLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class AnonymousViewMembersInjector implements MembersInjector<AnonymousView> {
    private final MembersInjector<LinearLayout> layoutInjector;
    private final Provider<CheckoutManager> bookingServiceProvider;

    public AnonymousViewMembersInjector(
            MembersInjector<LinearLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider) {

        assert layoutInjector != null;
        this.layoutInjector = layoutInjector;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
    }

    @Override
    public void injectMembers(AnonymousView instance) {
        // A null view is rejected at once, before either the layout injector or the provider is
        // touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are handled first so that the subclass field is written last; with
        // the no-op injector the component supplies, this step does nothing.
        layoutInjector.injectMembers(instance);
        instance.mCheckoutManager = bookingServiceProvider.get();
    }

    public static MembersInjector<AnonymousView> create(
            MembersInjector<LinearLayout> layoutInjector,
            Provider<CheckoutManager> bookingServiceProvider) {
        return new AnonymousViewMembersInjector(layoutInjector, bookingServiceProvider);
    }
}
