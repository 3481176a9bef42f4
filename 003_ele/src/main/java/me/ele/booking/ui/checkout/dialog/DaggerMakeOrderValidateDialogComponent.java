/*
 * Implements MakeOrderValidateDialogComponent by creating providers for CheckoutManager,
 * BookingService and UserService from one MakeOrderValidateDialogModule. It hands them to
 * MakeOrderValidateDialogInjector to fill a MakeOrderValidateDialog. The Builder must receive a
 * non-null module before build, and injectMakeOrderValidateDialog only forwards to the injector.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.biz.BookingService;

public final class DaggerMakeOrderValidateDialogComponent implements MakeOrderValidateDialogComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private Provider<BookingService> validationServiceProvider;
    private Provider<UserService> appServiceProvider;
    private MembersInjector<MakeOrderValidateDialog> makeOrderValidateDialogMembersInjector;

    private DaggerMakeOrderValidateDialogComponent(Builder builder) {  
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // All three factories are created from the same module instance.
        this.bookingServiceProvider = ValidateBizFactory.create(builder.module);

        // ValidationServiceFactory calls the module's provideValidationService on every get, so no
        // BookingService is kept here.
        this.validationServiceProvider = ValidationServiceFactory.create(builder.module);

        this.appServiceProvider = ValidateServiceFactory.create(builder.module);

        // The argument order must match the injector's create parameters: booking service, then
        // validation service, then app service.
        this.makeOrderValidateDialogMembersInjector = MakeOrderValidateDialogInjector.create(bookingServiceProvider, validationServiceProvider, appServiceProvider);
    }

    @Override
    public void injectMakeOrderValidateDialog(MakeOrderValidateDialog makeOrderValidateDialog) {
        makeOrderValidateDialogMembersInjector.injectMembers(makeOrderValidateDialog);
    }

    public static final class Builder {
        private MakeOrderValidateDialogModule module;

        private Builder() {
        }

        public MakeOrderValidateDialogComponent build() {
            // build refuses to run without a module because every factory in initialize is created
            // from it.
            if (module == null) {
                throw new IllegalStateException("makeOrderValidateDialog_DaggerModule must be set");
            }
            return new DaggerMakeOrderValidateDialogComponent(this);
        }

        public Builder setModule(MakeOrderValidateDialogModule module) {
            if (module == null) {
                throw new NullPointerException("makeOrderValidateDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
