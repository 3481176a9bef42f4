package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.booking.ui.checkout.CheckoutAppModule;

@Module
public class InvoiceViewModule extends CheckoutAppModule {
    public InvoiceViewModule(Application context) {
        super(context);
    }

    /**
     * Unscoped, so every provide call asks the locator for UserService again.
     */
    @Provides
    public UserService provideService() {
        return locator.getServiceManager().getService(UserService.class);
    }
}
