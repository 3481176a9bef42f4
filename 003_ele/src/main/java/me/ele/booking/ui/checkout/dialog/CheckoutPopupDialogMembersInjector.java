/*
 * Fills a CheckoutPopupDialog's injected fields by first running the injector for the Dialog
 * superclass and then assigning orderCacheService from the CheckoutManager provider.
 * DaggerCheckoutPopupDialogComponent creates it with a no-op superclass injector and with
 * BookingServiceFactory as the provider.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class CheckoutPopupDialogMembersInjector implements MembersInjector<CheckoutPopupDialog> {
    private final MembersInjector<Dialog> superMembersInjector;
    private final Provider<CheckoutManager> bookingServiceProvider;
    public CheckoutPopupDialogMembersInjector(MembersInjector<Dialog> superMembersInjector,
                                              Provider<CheckoutManager> bookingServiceProvider) {
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
    }

    @Override
    public void injectMembers(CheckoutPopupDialog instance) {  
        if (instance == null) {
            // A null target is rejected up front, so no injection step runs on it.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are handled first, so the subclass field is set last.
        superMembersInjector.injectMembers(instance);
        // The provider is asked on every injection, so each dialog gets whatever the module
        // returns at that moment.
        instance.orderCacheService = bookingServiceProvider.get();
    }

    public static MembersInjector<CheckoutPopupDialog> create(MembersInjector<Dialog> superMembersInjector,
                                                          Provider<CheckoutManager> bookingServiceProvider) {
        return new CheckoutPopupDialogMembersInjector(superMembersInjector, bookingServiceProvider);
        }

}
