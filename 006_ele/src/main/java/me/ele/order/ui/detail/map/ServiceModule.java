/*
 * Dagger module used by MarkerViewComponentFactory; it resolves UserService from the application's
 * ServiceLocator on each provideApiService call and casts the service manager's result.
 */
package me.ele.order.ui.detail.map;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.UserService;
import me.ele.ServiceLocator;

@Module
public class ServiceModule {
    protected final ServiceLocator serviceLocator;

    public ServiceModule(Application application) {
        serviceLocator = ServiceLocator.from(application);
    }

    @Provides
    public UserService provideApiService() {
        return (UserService) serviceLocator.getServiceManager().getService(UserService.class);
    }
}
