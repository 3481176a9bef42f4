/*
 * Dagger module that supplies CheckoutManager by looking it up in the app's ServiceLocator.
 */
package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;

@Module
public class CheckoutPopupDialogModule {

    protected final ServiceLocator serviceManager;

    /**
     * The ServiceLocator is fetched from the application once per module instance.
     */
    public CheckoutPopupDialogModule(Application application) {
        this.serviceManager = ServiceLocator.getInstance(application);
    }

    @Provides
    public CheckoutManager provideBookingService() {
        // Looks the service up by class on each call and casts the result. Nothing is cached in
        // the module.
        return (CheckoutManager) this.serviceManager.services().getService(CheckoutManager.class);
    }
}
