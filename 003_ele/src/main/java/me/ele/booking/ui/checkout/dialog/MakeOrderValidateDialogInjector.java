/*
 * Fills the three service fields of a MakeOrderValidateDialog from providers fixed at
 * construction. create or the constructor stores the providers, and injectMembers or injectDialog
 * takes one value from each provider and assigns it to the dialog. Each injection makes a fresh
 * get() call, so whether dialogs share instances depends on the providers.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

public final class MakeOrderValidateDialogInjector implements MembersInjector<MakeOrderValidateDialog> {
    private final Provider<CheckoutManager> bizProvider;
    private final Provider<BookingService> bookingServiceProvider;
    private final Provider<UserService> serviceProvider;

    @Override
    public void injectMembers(Object o) {
        injectDialog((MakeOrderValidateDialog) o);
    }

    public MakeOrderValidateDialogInjector(Provider<CheckoutManager> bizProvider, Provider<BookingService> bookingServiceProvider, Provider<UserService> serviceProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is stored
        // and fails later, during injection.
        assert bizProvider != null;
        this.bizProvider = bizProvider;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    public void injectDialog(MakeOrderValidateDialog dialog) {
        // A null dialog is rejected before any provider is called.
        if (dialog == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        dialog.checkoutManager = (CheckoutManager) this.bizProvider.get();
        dialog.verificationService = (BookingService) this.bookingServiceProvider.get();
        dialog.sessionManager = (UserService) this.serviceProvider.get();
    }

    public static MembersInjector<MakeOrderValidateDialog> create(Provider<CheckoutManager> bizProvider, Provider<BookingService> bookingServiceProvider, Provider<UserService> serviceProvider) {
        return new MakeOrderValidateDialogInjector(bizProvider, bookingServiceProvider, serviceProvider);
    }
}
