/*
 * Dagger module exposing ActivityRouter2 from the Application's ServiceLocator registry, following
 * the same lookup pattern as the other dialog modules in this package.
 */
package me.ele.marketing.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;

@Module
public class PopupDialogModule {

    protected final ServiceLocator services;

    public PopupDialogModule(Application application) {
        // The locator is resolved once here, and provideUser repeats the registry query on every
        // call.
        this.services = ServiceLocator.of(application);
    }

    @Provides
    public ActivityRouter2 provideUser() {
        return services.registry().get(ActivityRouter2.class);
    }
}
