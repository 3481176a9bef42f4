/*
 * Dagger module for NewUserFoldHongbaoDialog that provides ActivityRouter2 by looking it up in the
 * Application's ServiceLocator registry.
 */
package me.ele.marketing.ui;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ActivityRouter2;
import me.ele.ServiceLocator;

@Module
public class NewUserFoldHongbaoDialogModule {

    protected final ServiceLocator services;

    public NewUserFoldHongbaoDialogModule(Application application) {
        // The locator is fixed at construction, and each provideUser call then repeats the
        // registry lookup on it.
        services = ServiceLocator.of(application);
    }

    @Provides
    public ActivityRouter2 provideUser() {
        return services.registry().get(ActivityRouter2.class);
    }
}
