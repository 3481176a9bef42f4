/*
 * Adapts MakeOrderValidateDialogModule to Dagger's Factory for BookingService, as used by
 * DaggerMakeOrderValidateDialogComponent. get calls the module's provideValidationService each
 * time, so every request performs a fresh obtainService lookup.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.booking.biz.biz.BookingService;

public final class ValidationServiceFactory implements Factory<BookingService> {
    private final MakeOrderValidateDialogModule module;

    public ValidationServiceFactory(MakeOrderValidateDialogModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public BookingService get() {
        return provideValidationService();
    }

    public BookingService provideValidationService() {
        return module.provideValidationService();
    }

    public static Factory<BookingService> create(MakeOrderValidateDialogModule module) {
        return new ValidationServiceFactory(module);
    }
}
