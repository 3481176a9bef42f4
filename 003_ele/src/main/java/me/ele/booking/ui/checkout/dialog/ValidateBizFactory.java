/*
 * Serves CheckoutManager values for the validate dialog as a Factory. get and provideBiz both
 * forward to the module's provideBookingService on every call, and nothing is cached here.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.booking.biz.CheckoutManager;

public final class ValidateBizFactory implements Factory<CheckoutManager> {
    private final MakeOrderValidateDialogModule module;

    @Override
    public Object get() {
        return provideBiz();
    }

    public ValidateBizFactory(MakeOrderValidateDialogModule module) {
        assert module != null;
        this.module = module;
    }

    public CheckoutManager provideBiz() {
        return this.module.provideBookingService();
    }

    public static Factory<CheckoutManager> create(MakeOrderValidateDialogModule module) {
        return new ValidateBizFactory(module);
    }
}
