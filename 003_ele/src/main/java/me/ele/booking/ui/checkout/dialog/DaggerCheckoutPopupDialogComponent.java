/*
 * Implements CheckoutPopupDialogComponent by wrapping the builder's module in a
 * BookingServiceFactory and passing that to a CheckoutPopupDialogMembersInjector. Construction
 * must go through Builder, which refuses to build without a module. injectCheckoutPopupDialog only
 * forwards to that injector.
 */
package me.ele.booking.ui.checkout.dialog;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.booking.biz.CheckoutManager;

public final class DaggerCheckoutPopupDialogComponent implements CheckoutPopupDialogComponent {
    private Provider<CheckoutManager> bookingServiceProvider;
    private MembersInjector<CheckoutPopupDialog> checkoutPopupDialogMembersInjector;

    private DaggerCheckoutPopupDialogComponent(Builder builder) {  
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The factory keeps the module and calls it on each get, so every injection performs a
        // fresh service lookup.
        this.bookingServiceProvider = BookingServiceFactory.create(builder.module);

        // The superclass step is a no-op. The raw cast lets the untyped noOp injector fit the
        // MembersInjector<Dialog> parameter.
        this.checkoutPopupDialogMembersInjector = CheckoutPopupDialogMembersInjector.create((MembersInjector) MembersInjectors.noOp(), bookingServiceProvider);
    }

    @Override
    public void injectCheckoutPopupDialog(CheckoutPopupDialog checkoutPopupDialog) {
        checkoutPopupDialogMembersInjector.injectMembers(checkoutPopupDialog);
    }

    public static final class Builder {
        private CheckoutPopupDialogModule module;

        private Builder() {
        }

        public CheckoutPopupDialogComponent build() {
            // Stops build() from running before setModule, since initialize would otherwise hand a
            // null module to the factory.
            if (module == null) {
                throw new IllegalStateException("checkoutPopupDialog_DaggerModule must be set");
            }
            return new DaggerCheckoutPopupDialogComponent(this);
        }

        public Builder setModule(CheckoutPopupDialogModule module) {
            if (module == null) {
                throw new NullPointerException("checkoutPopupDialog_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
