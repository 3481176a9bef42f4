/*
 * Dagger module that hands NewPopupDialog an ActivityRouter2, fetched from the registry of the
 * ServiceLocator tied to the given Application.
 */
package me.ele.marketing.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;

@Module
public class NewPopupDialogModule {

    protected final ServiceLocator services;

    public NewPopupDialogModule(Application application) {
        // The locator is resolved once, when the module is built, but provideUser calls registry()
        // again on every request.
        services = ServiceLocator.of(application);
    }

    @Provides
    public ActivityRouter2 provideUser() {
        return services.registry().get(ActivityRouter2.class);
    }
}
