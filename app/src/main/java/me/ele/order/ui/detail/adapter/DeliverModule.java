/*
 * Dagger module that supplies UserService by looking it up, on each provide call, in the service
 * manager of the application's ServiceLocator.
 */
package me.ele.order.ui.detail.adapter;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class DeliverModule {

    protected final ServiceLocator serviceRegistry;

    public DeliverModule(Application application) {
        serviceRegistry = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideDeliverPlatform() {
        return (UserService) serviceRegistry.getServiceManager().getService(UserService.class);
    }

}
