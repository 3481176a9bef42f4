/*
 * Resolves a CheckoutManager for DeliverAddressHintView. The constructor fetches the
 * ServiceLocator from the Application once, and each provide call looks the service up in its
 * registry by class.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;

@Module
public class DeliverAddressHintViewModule {

    protected final ServiceLocator serviceLocator;

    public DeliverAddressHintViewModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public CheckoutManager provideBookingBizService() {
        return serviceLocator.getServiceRegistry().getService(CheckoutManager.class);
    }
}
