/*
 * Obtains the CheckoutManager through the ServiceLocator built from the Application. The locator
 * is resolved once in the constructor, and each provide call queries its service registry again.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.booking.biz.CheckoutManager;

@Module
public class AnonymousViewModule {

    protected final ServiceLocator serviceLocator;

    public AnonymousViewModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public CheckoutManager provideBookingBizService() {
        return serviceLocator.getServiceRegistry().getService(CheckoutManager.class);
    }
}
