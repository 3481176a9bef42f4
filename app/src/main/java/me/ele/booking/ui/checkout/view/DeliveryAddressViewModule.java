/*
 * Dagger module that provides the UserService from the application's service registry; the locator
 * is fetched once at construction and shared by every provide call.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class DeliveryAddressViewModule {

    protected final ServiceLocator serviceLocator;

    public DeliveryAddressViewModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideDeliveryAddressService() {
        // The registry is queried on every call, and this method keeps no cached copy.
        return serviceLocator.getServiceRegistry().getService(UserService.class);
    }
}
