/*
 * Serves UserService values for the validate dialog as a Factory. get and provideService forward
 * to the module's provideAppService on every call, and nothing is cached here.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.internal.Factory;

import me.ele.UserService;

public final class ValidateServiceFactory implements Factory<UserService> {
    private final MakeOrderValidateDialogModule module;

    @Override
    public Object get() {
        return provideService();
    }

    public ValidateServiceFactory(MakeOrderValidateDialogModule module) {
        // This check runs only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    public UserService provideService() {
        return this.module.provideAppService();
    }

    public static Factory<UserService> create(MakeOrderValidateDialogModule module) {
        return new ValidateServiceFactory(module);
    }
}
