/*
 * Adapts CheckoutPopupDialogModule to Dagger's Factory interface so the popup dialog's component
 * can hand out CheckoutManager instances. Both get and provideBookingService defer to the module
 * on every call, and nothing is cached here.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class BookingServiceFactory implements Factory<CheckoutManager> {
    private final CheckoutPopupDialogModule module;

    public BookingServiceFactory(CheckoutPopupDialogModule module) {  
        assert module != null;
        this.module = module;
    }

    @Override
    public CheckoutManager get() {  
        return provideBookingService();
    }

    public CheckoutManager provideBookingService() {  
        return module.provideBookingService();
    }

    public static Factory<CheckoutManager> create(CheckoutPopupDialogModule module) {  
        return new BookingServiceFactory(module);
    }
}
