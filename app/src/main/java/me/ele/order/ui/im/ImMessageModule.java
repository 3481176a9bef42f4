/*
 * Dagger module that looks up the ServiceLocator for the Application once, at construction, and
 * fetches UserService from its service manager on each provide call.
 */
package me.ele.order.ui.im;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class ImMessageModule {

    protected final ServiceLocator serviceHub;

    public ImMessageModule(Application application) {
        serviceHub = ServiceLocator.getInstance(application);
    }

    @Provides
    public UserService provideUserService() {
        return serviceHub.getServiceManager().getService(UserService.class);
    }

}
