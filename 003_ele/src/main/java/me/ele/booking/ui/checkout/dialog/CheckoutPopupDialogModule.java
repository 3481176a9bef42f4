package me.ele.booking.ui.checkout.dialog;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceManager;
import me.ele.booking.biz.CheckoutManager;

@Module
public class CheckoutPopupDialogModule {

    protected final ServiceManager serviceManager;

    /**
     * The ServiceManager is fetched from the application once per module instance.
     */
    public CheckoutPopupDialogModule(Application application) {
        this.serviceManager = ServiceManager.getInstance(application);
    }

    @Provides
    public CheckoutManager provideBookingService() {
        return (CheckoutManager) this.serviceManager.services().getService(CheckoutManager.class);
    }
}
