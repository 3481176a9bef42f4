/*
 * Supplies a UserService to Dagger by looking it up through a ServiceLocator that is built once
 * from the Application in the constructor and kept for later calls.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;

@Module
public class OverlayServiceModule {
    protected final ServiceLocator serviceContainer;

    public OverlayServiceModule(Application application) {
        serviceContainer = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideApiService() {
        // The cast throws ClassCastException if the object registered under UserService.class is
        // not a UserService.
        return (UserService) serviceContainer.getServiceManager().getService(UserService.class);
    }
}
