package me.ele.shopping.ui.search;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceManager;
import me.ele.UserService;

@Module
public class SearchModule {

    protected final ServiceManager serviceProvider;

    /**
     * Each module instance creates its own ServiceManager for the application.
     */
    public SearchModule(Application application) {
        this.serviceProvider = ServiceManager.create(application);

    }

    @Provides
    public UserService provideService() {
        return (UserService) serviceProvider.getRegistry().get(UserService.class);
    }
}
