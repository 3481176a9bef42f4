/*
 * Dagger module that supplies UserService2 by looking it up in the ServiceLocator obtained from
 * the Application passed at construction.
 */
package me.ele.shopping.ui.home.toolbar;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.UserService2;

@Module
public class HomeFragmentToolbarModule {

    protected final ServiceLocator serviceLocator;

    public HomeFragmentToolbarModule(Application application) {
        this.serviceLocator = ServiceLocator.of(application);
    }

    @Provides
    public UserService2 provideService() {
        // Each call repeats the container lookup; only the locator itself is kept in the field.
        return serviceLocator.getContainer().get(UserService2.class);
    }
}
