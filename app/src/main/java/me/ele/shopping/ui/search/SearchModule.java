/*
 * Dagger module that creates a ServiceLocator from the application when it is constructed and
 * supplies the UserService from that locator's registry wherever one is injected.
 */
package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService;

@Module
public class SearchModule {

    protected final ServiceLocator serviceProvider;

    /**
     * Each module instance creates its own ServiceLocator for the application.
     */
    public SearchModule(Application application) {
        this.serviceProvider = ServiceLocator.create(application);

    }

    @Provides
    public UserService provideService() {
        // The registry is keyed by class, and the entry it returns is cast to UserService on every
        // provision.
        return (UserService) serviceProvider.getRegistry().get(UserService.class);
    }
}
